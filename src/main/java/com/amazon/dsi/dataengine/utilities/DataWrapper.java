package com.amazon.dsi.dataengine.utilities;

/**
 * Holds a value that a metadata source hands out, for the caller to read back.
 */
public class DataWrapper
{
	/** The character value held, or null. */
	private String m_varChar;

	/**
	 * Returns the character value held.
	 *
	 * @return the value, or null
	 */
	public String getVarChar()
	{
		return m_varChar;
	}

	/**
	 * Holds a character value.
	 *
	 * @param value
	 *            the value, or null
	 */
	public void setVarChar(String value)
	{
		// Each call replaces the earlier value, so a reused wrapper holds only the last one put.
		m_varChar = value;
	}
}
