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
import com.amazon.support.Pair;
import com.amazon.support.exceptions.ErrorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class is an implementation of IMetadataSource. It provides the catalog
 * names and schema names of all tables in the cache.
 */
public class DSIExtCatalogSchemasOnlyMetadataSource implements IMetadataSource
{
	/** Logger for working with DSI logging. Cannot be null. */
	private ILogger m_logger;
	/**
	 * The metadata helper that provides access to the list of tables from which
	 * metadata will be extracted.
	 */
	private IMetadataHelper m_metadataHelper;
	/**
	 * The list of unique catalog-schema pairs in the helper. The structure of
	 * the pair is (catalogname, schemaname).
	 */
	private List<Pair<String, String>> m_catalogSchemaPairList;
	/**
	 * The index of the current row in {@link #m_catalogSchemaPairList} to
	 * retrieve metadata from.
	 */
	private int m_currRow = -1;
	/**
	 * The catalog name restriction to apply to this metadata source, or null
	 * if there is no restriction.
	 */
	private String m_catalogRestriction;
	/**
	 * The schema name restriction to apply to this metadata source, or null
	 * if there is no restriction.
	 */
	private String m_schemaRestriction;

	/**
	 * Constructor.
	 *
	 * @param logger
	 *            used to "log" information
	 * @param restrictions
	 * 			  catalog/schema restrictions; a missing value means no restriction
	 * @param metadataHelper
	 * 			  helper containing tables from which metadata values will be extracted
	 */
	public DSIExtCatalogSchemasOnlyMetadataSource(ILogger logger,
			Map<MetadataSourceColumnTag, String> restrictions, IMetadataHelper metadataHelper)
	{
		LogUtilities.logFunctionEntrance(logger);
		m_logger = logger;
		m_metadataHelper = metadataHelper;
		m_catalogRestriction = restrictions.get(MetadataSourceColumnTag.CATALOG_NAME);
		m_schemaRestriction = restrictions.get(MetadataSourceColumnTag.SCHEMA_NAME);

		// The whole result set is built here, once, so later calls only walk a fixed list; tables
		// added to the helper afterwards are not seen.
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

	/** {@inheritDoc} */
	public boolean getMetadata(MetadataSourceColumnTag columnTag, long offset,
			long length, DataWrapper data) throws ErrorException
	{
		LogUtilities.logFunctionEntrance(m_logger, columnTag, offset, length);
		// Only valid after moveToNextRow has returned true; before that the index is -1, and past
		// the end it equals the list size, so get would throw.
		Pair<String, String> catSchemaPair = m_catalogSchemaPairList.get(m_currRow);

		switch (columnTag)
		{
			case CATALOG_NAME:
				return DSITypeUtilities.outputVarCharStringData(
							catSchemaPair.key(), data, offset, length);

			case SCHEMA_NAME:
				return DSITypeUtilities.outputVarCharStringData(
							catSchemaPair.value(), data, offset, length);

			default:
				throw DSIDriver.s_DSIMessages.createGeneralException(
						DSIMessageKey.INVALID_METADATA_COLUMN_TAG.name(), columnTag.name());
		}
	}

	/** {@inheritDoc} */
	public boolean hasMoreRows() throws ErrorException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// The index starts at -1, so with two pairs this is true at -1 and 0 and false at 1; with
		// an empty list it is false from the start.
		return (m_currRow < (m_catalogSchemaPairList.size() - 1)) ? true : false;
	}

	/** {@inheritDoc} */
	public boolean moveToNextRow()
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// The index stops at the list size, so repeated calls past the end keep returning false
		// instead of growing the index.
		if (m_currRow < m_catalogSchemaPairList.size())
		{
			m_currRow++;
		}
		return (m_currRow < m_catalogSchemaPairList.size()) ? true : false;
	}

	/**
	 * Compares pairs of catalog-schema strings. If the catalogs are the same,
	 * compares the schemas and e.g. ("C", "B") is less than ("C", "C"). If the
	 * catalogs are different, compare only the catalogs. e.g. ("D", "B") is
	 * greater than ("C", "C"). Exceptions due to null values in any part of the
	 * pair are avoided by including NULL in the sorting.
	 */
	private void findCatalogSchemas()
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// Orders by catalog first and schema second, e.g. ("C","B") before ("C","C") before
		// ("D","A"); the null-safe comparison keeps null names from throwing.
		Comparator<Pair<String, String>> catalogSchemaComparator = new Comparator<Pair<String, String>>()
		{
			public int compare(Pair<String, String> o1, Pair<String, String> o2)
			{
				NullSafeStringComparator stringComparator = new NullSafeStringComparator();
				int catalogComparison = stringComparator.compare(o1.key(), o2.key());
		        return (catalogComparison == 0) ? stringComparator.compare(o1.value(), o2.value()) : catalogComparison;
			}
		};

		Identifier tableIdentifier = new Identifier();
		// A TreeSet both removes duplicate pairs, since many tables share one catalog and schema,
		// and keeps them sorted with the comparator above.
		Set<Pair<String, String>> catalogsWithSchemas = new TreeSet<Pair<String, String>>(catalogSchemaComparator);
		// The same identifier object is filled in again on each call, so its values are copied
		// into a new pair before the next table is read.
		while (m_metadataHelper.getNextTable(tableIdentifier))
		{
			// Restrictions match without regard to case, and a null restriction lets every value
			// through, so "Sales" matches a table catalog of "SALES".
			if (((null == m_catalogRestriction) || m_catalogRestriction.equalsIgnoreCase(tableIdentifier.getCatalog())) &&
				((null == m_schemaRestriction) || m_schemaRestriction.equalsIgnoreCase(tableIdentifier.getSchema())))
			{
				catalogsWithSchemas.add(new Pair<String, String>(tableIdentifier.getCatalog(), tableIdentifier.getSchema()));
			}
		}

		// The list is fixed for the life of this source, which keeps row indexes stable while a
		// caller walks it.
		m_catalogSchemaPairList = Collections.unmodifiableList(new ArrayList<Pair<String, String>>(catalogsWithSchemas));
	}
}
