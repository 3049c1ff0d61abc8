package com.amazon.sqlengine.dsiext.dataengine;

/**
 * Names a table by its catalog and schema.
 */
public class Identifier
{
	/** The catalog name, or null. */
	private String m_catalog;

	/** The schema name, or null. */
	private String m_schema;

	/**
	 * Returns the catalog name.
	 *
	 * @return the catalog name, or null
	 */
	public String getCatalog()
	{
		return m_catalog;
	}

	/**
	 * Sets the catalog name.
	 *
	 * @param catalog
	 *            the catalog name, or null
	 */
	public void setCatalog(String catalog)
	{
		// Kept as given, with no change of case.
		m_catalog = catalog;
	}

	/**
	 * Returns the schema name.
	 *
	 * @return the schema name, or null
	 */
	public String getSchema()
	{
		return m_schema;
	}

	/**
	 * Sets the schema name.
	 *
	 * @param schema
	 *            the schema name, or null
	 */
	public void setSchema(String schema)
	{
		// The shown helpers set both names for each table, so nothing carries over when one
		// identifier is reused.
		m_schema = schema;
	}
}
