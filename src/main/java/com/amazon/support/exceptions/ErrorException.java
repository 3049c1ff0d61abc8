package com.amazon.support.exceptions;

/**
 * An error of the data-access layer, carrying a message.
 */
public class ErrorException extends Exception
{
	/** The version of the serialized form. */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 *
	 * @param message
	 *            the message
	 */
	public ErrorException(String message)
	{
		// The message is what getMessage returns; the tests look for the column name in it.
		super(message);
	}
}
