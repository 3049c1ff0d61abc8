package com.amazon.sqlengine.dsiext.dataengine;

/**
 * Yields the tables from which metadata is taken; the caller hands one in.
 */
public interface IMetadataHelper
{
	/**
	 * Fills identifier with the next table's catalog and schema.
	 *
	 * @param identifier
	 *            receives the next table's names
	 * @return true if a table was given, false when no table is left
	 */
	boolean getNextTable(Identifier identifier);
}
