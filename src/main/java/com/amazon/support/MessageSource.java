package com.amazon.support;

import com.amazon.support.exceptions.ErrorException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Makes exceptions whose messages are read from a messages resource by key.
 */
public class MessageSource
{
	/** The messages, by key. */
	private ResourceBundle m_messages;

	/**
	 * Constructor.
	 *
	 * @param bundleName
	 *            the name of the messages resource
	 */
	public MessageSource(String bundleName)
	{
		// The bundle is loaded once here; a missing resource throws at construction, not at first
		// use.
		m_messages = ResourceBundle.getBundle(bundleName);
	}

	/**
	 * Makes an exception whose message is the text for key with param filled in.
	 *
	 * @param key
	 *            the key of the message
	 * @param param
	 *            the value put in the message
	 * @return the exception
	 */
	public ErrorException createGeneralException(String key, String param)
	{
		// An unknown key throws; param fills the {0} placeholder.
		return new ErrorException(MessageFormat.format(m_messages.getString(key), param));
	}
}
