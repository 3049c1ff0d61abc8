package com.amazon.sqlengine.dsiext.dataengine.metadata;

import com.amazon.dsi.core.impl.DSIDriver;
import com.amazon.dsi.dataengine.interfaces.IMetadataSource;
import com.amazon.dsi.dataengine.utilities.DSITypeUtilities;
import com.amazon.dsi.dataengine.utilities.DataWrapper;
import com.amazon.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.amazon.dsi.utilities.DSIMessageKey;
import com.amazon.dsi.utilities.NullSafeStringComparator;
import com.amazon.sqlengine.dsiext.dataengine.IMetadataHelper;
import com.amazon.sqlengine.dsiext.dataengine.Identifier;
import com.amazon.support.ILogger;
import com.amazon.support.LogUtilities;
import com.amazon.support.exceptions.ErrorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class is an implementation of IMetadataSource. It provides schema names
 * of all tables that match the 'catalog' restriction (if present).
 */
public class DSIExtSchemasOnlyMetadataSource implements IMetadataSource
{
	/** Logger for working with DSI logging. Cannot be null. */
	private ILogger m_logger;
	/**
	 * The metadata helper that provides access to the list of tables from which
	 * metadata will be extracted.
	 */
	private IMetadataHelper m_metadataHelper;
	/**
	 * The list of schema names in the metadata helper.
	 */
	private List<String> m_schemaNames;
	/**
	 * The index of the current row in {@link #m_schemaNames} to
	 * retrieve metadata from.
	 */
	private int m_currRow = -1;
	/**
	 * The catalog name restriction to apply to this metadata source, or null
	 * if there is no restriction.
	 */
	private String m_catalogRestriction;

	/**
	 * Constructor.
	 *
	 * @param		logger
	 * 				used to "log" information
	 * @param		restrictions
	 * 				restrictions by column; only the catalog name is used, and a
	 * 				missing value means no restriction
	 * @param		metadataHelper
	 * 				helper containing tables from which metadata values will be extracted
	 */
	public DSIExtSchemasOnlyMetadataSource(ILogger logger,
			Map<MetadataSourceColumnTag, String> restrictions, IMetadataHelper metadataHelper)
	{
		LogUtilities.logFunctionEntrance(logger);
		m_logger = logger;
		m_metadataHelper = metadataHelper;
		m_catalogRestriction = restrictions.get(MetadataSourceColumnTag.CATALOG_NAME);

		// Schema names are gathered once here, filtered only by catalog; any schema restriction in
		// the map is not read.
		findCatalogSchemas();
	}

	/** {@inheritDoc} */
	public void close()
	{
		LogUtilities.logFunctionEntrance(m_logger);
	}

	/** {@inheritDoc} */
	public void closeCursor() throws ErrorException
	{
		LogUtilities.logFunctionEntrance(m_logger);
	}

	/**
	 * Returns the metadata for the column identified by columnTag. This
	 * function only returns data for schema columns.
	 */
	public boolean getMetadata(MetadataSourceColumnTag columnTag, long offset,
			long length, DataWrapper data) throws ErrorException
	{
		LogUtilities.logFunctionEntrance(m_logger, columnTag, offset, length);

		switch (columnTag)
		{
			case SCHEMA_NAME:
				// Valid only after moveToNextRow has returned true; at -1 or at the list size the
				// get call throws.
				return DSITypeUtilities.outputVarCharStringData(
							m_schemaNames.get(m_currRow), data, offset, length);

			default:
				throw DSIDriver.s_DSIMessages.createGeneralException(
						DSIMessageKey.INVALID_METADATA_COLUMN_TAG.name(), columnTag.name());
		}
	}

	/** {@inheritDoc} */
	public boolean hasMoreRows() throws ErrorException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// With two schemas this is true at -1 and 0 and false at 1; an empty list gives false
		// straight away.
		return (m_currRow < (m_schemaNames.size() - 1)) ? true : false;
	}

	/** {@inheritDoc} */
	public boolean moveToNextRow()
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// The index stops at the list size, so extra calls after the last row keep returning
		// false.
		if (m_currRow < m_schemaNames.size())
		{
			m_currRow++;
		}
		return (m_currRow < m_schemaNames.size()) ? true : false;
	}

	/**
	 * Obtains the set of unique schema names from the metadata helper,
	 * filtered by the catalog restriction if present, and sorts it.
	 */
	private void findCatalogSchemas()
	{
		LogUtilities.logFunctionEntrance(m_logger);

		Identifier tableIdentifier = new Identifier();
		// Schemas of the same name in different catalogs collapse into one entry, since only the
		// name is kept in the set.
		Set<String> schemas = new TreeSet<String>(new NullSafeStringComparator());
		while (m_metadataHelper.getNextTable(tableIdentifier))
		{
			// The catalog restriction is matched without regard to case; a null restriction
			// accepts every table.
			if ((null == m_catalogRestriction) ||
				m_catalogRestriction.equalsIgnoreCase(tableIdentifier.getCatalog()))
			{
				schemas.add(tableIdentifier.getSchema());
			}
		}

		m_schemaNames = Collections.unmodifiableList(new ArrayList<String>(schemas));
	}
}
