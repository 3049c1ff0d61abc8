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
import java.util.Set;
import java.util.TreeSet;

/**
 * This class is an implementation of IMetadataSource. It provides the catalog
 * names of all tables in the cache.
 */
public class DSIExtCatalogsOnlyMetadataSource implements IMetadataSource
{
	/** Logger for working with DSI logging. Cannot be null. */
	private ILogger m_logger;
	/**
	 * The metadata helper that provides access to the list of tables from which
	 * metadata will be extracted.
	 */
	private IMetadataHelper m_metadataHelper;
	/**
	 * The list of unique catalog names in the helper.
	 */
	private List<String> m_catalogNames;
	/**
	 * The index of the current row in {@link #m_catalogNames} to
	 * retrieve metadata from.
	 */
	private int m_currRow = -1;

	/**
	 * Constructor.
	 *
	 * @param logger
	 *            used to "log" information
	 * @param metadataHelper
	 * 			  helper containing tables from which metadata values will be extracted
	 */
	public DSIExtCatalogsOnlyMetadataSource(ILogger logger, IMetadataHelper metadataHelper)
	{
		LogUtilities.logFunctionEntrance(logger);
		m_logger = logger;
		m_metadataHelper = metadataHelper;

		// All catalog names are collected once here, so rows reflect the helper's tables at
		// construction time.
		findCatalogs();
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
	 * source only returns data for catalog columns, all others throw an
	 * exception.
	 */
	public boolean getMetadata(MetadataSourceColumnTag columnTag, long offset,
			long length, DataWrapper data) throws ErrorException
	{
		LogUtilities.logFunctionEntrance(m_logger, columnTag, offset, length);

		switch (columnTag)
		{
			case CATALOG_NAME:
				// Valid only after moveToNextRow has returned true; at -1 or at the list size the
				// get call throws.
				return DSITypeUtilities.outputVarCharStringData(
							m_catalogNames.get(m_currRow), data, offset, length);

			default:
				throw DSIDriver.s_DSIMessages.createGeneralException(
						DSIMessageKey.INVALID_METADATA_COLUMN_TAG.name(), columnTag.name());
		}
	}

	/** {@inheritDoc} */
	public boolean hasMoreRows() throws ErrorException
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// With three catalogs this is true at indexes -1, 0 and 1 and false at 2; an empty list
		// gives false at once.
		return (m_currRow < (m_catalogNames.size() - 1)) ? true : false;
	}

	/** {@inheritDoc} */
	public boolean moveToNextRow()
	{
		LogUtilities.logFunctionEntrance(m_logger);
		// Capping the index at the list size keeps repeated calls past the end returning false.
		if (m_currRow < m_catalogNames.size())
		{
			m_currRow++;
		}
		return (m_currRow < m_catalogNames.size()) ? true : false;
	}

	/**
	 * Obtains the set of catalog names from the metadata helper and sorts them
	 * (including NULL values).
	 */
	private void findCatalogs()
	{
		LogUtilities.logFunctionEntrance(m_logger);

		Identifier tableIdentifier = new Identifier();
		// The null-safe comparator lets tables with a null catalog count as one sorted entry
		// instead of throwing, and the set drops repeated names.
		Set<String> catalogs = new TreeSet<String>(new NullSafeStringComparator());
		while (m_metadataHelper.getNextTable(tableIdentifier))
		{
			catalogs.add(tableIdentifier.getCatalog());
		}

		m_catalogNames = Collections.unmodifiableList(new ArrayList<String>(catalogs));
	}
}
