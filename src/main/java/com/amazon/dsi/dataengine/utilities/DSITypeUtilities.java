package com.amazon.dsi.dataengine.utilities;

/**
 * Puts values of the data-access layer's types into a DataWrapper.
 */
public class DSITypeUtilities
{
	/**
	 * Puts the characters of value from offset on, at most length of them, into data; a null
	 * value is put as null.
	 *
	 * @param value
	 *            the value, or null
	 * @param data
	 *            receives the characters
	 * @param offset
	 *            the number of characters to skip
	 * @param length
	 *            the greatest number of characters to put
	 * @return true if characters remain after those put, false otherwise
	 */
	public static boolean outputVarCharStringData(String value, DataWrapper data, long offset, long length)
	{
		if (null == value)
		{
			data.setVarChar(null);
			return false;
		}

		// An offset past the end gives an empty string and false.
		int start = (int) Math.min(offset, value.length());
		// Each min is bounded by the string length, so Long.MAX_VALUE casts safely; "warehouse" at
		// offset 8, length 4 gives "e" and false.
		int end = start + (int) Math.min(length, value.length() - start);
		data.setVarChar(value.substring(start, end));
		return end < value.length();
	}
}
