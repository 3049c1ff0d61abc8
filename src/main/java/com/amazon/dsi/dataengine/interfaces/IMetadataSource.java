package com.amazon.dsi.dataengine.interfaces;

import com.amazon.dsi.dataengine.utilities.DataWrapper;
import com.amazon.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.amazon.support.exceptions.ErrorException;

/**
 * A source of metadata rows: the caller walks the rows and reads the columns of the current one.
 */
public interface IMetadataSource
{
	/**
	 * Releases what the source holds.
	 */
	void close();

	/**
	 * Closes the cursor over the rows.
	 *
	 * @throws ErrorException
	 *            if the cursor cannot be closed
	 */
	void closeCursor() throws ErrorException;

	/**
	 * Puts the value of a column of the current row into data, in parts if asked so.
	 *
	 * @param columnTag
	 *            the column to read
	 * @param offset
	 *            the number of characters to skip
	 * @param length
	 *            the greatest number of characters to put
	 * @param data
	 *            receives the value
	 * @return true if characters remain after those put, false otherwise
	 * @throws ErrorException
	 *            if the source does not give the column
	 */
	boolean getMetadata(MetadataSourceColumnTag columnTag, long offset, long length, DataWrapper data)
			throws ErrorException;

	/**
	 * Tells whether a row follows the current one.
	 *
	 * @return true if a row follows, false otherwise
	 * @throws ErrorException
	 *            if the rows cannot be read
	 */
	boolean hasMoreRows() throws ErrorException;

	/**
	 * Moves to the next row.
	 *
	 * @return true if there is a row to read, false past the last one
	 */
	boolean moveToNextRow();
}
