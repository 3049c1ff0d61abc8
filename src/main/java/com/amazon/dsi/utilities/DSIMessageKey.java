package com.amazon.dsi.utilities;

/**
 * The keys of the layer's error messages.
 */
public enum DSIMessageKey
{
	/** A metadata source was asked for a column that it does not give. */
	INVALID_METADATA_COLUMN_TAG
}
