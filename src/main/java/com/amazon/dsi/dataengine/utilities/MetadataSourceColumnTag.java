package com.amazon.dsi.dataengine.utilities;

/**
 * The columns that a metadata source can give, and that restrictions are keyed by.
 */
public enum MetadataSourceColumnTag
{
	/** The name of a catalog. */
	CATALOG_NAME,

	/** The name of a schema. */
	SCHEMA_NAME
}
