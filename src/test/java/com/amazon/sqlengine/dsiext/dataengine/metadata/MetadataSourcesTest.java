package com.amazon.sqlengine.dsiext.dataengine.metadata;

import static com.amazon.dsi.dataengine.utilities.MetadataSourceColumnTag.CATALOG_NAME;
import static com.amazon.dsi.dataengine.utilities.MetadataSourceColumnTag.SCHEMA_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.dsi.dataengine.interfaces.IMetadataSource;
import com.amazon.dsi.dataengine.utilities.DataWrapper;
import com.amazon.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.amazon.sqlengine.dsiext.dataengine.IMetadataHelper;
import com.amazon.sqlengine.dsiext.dataengine.Identifier;
import com.amazon.support.ILogger;
import com.amazon.support.exceptions.ErrorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Tests the three metadata sources as a caller uses them, over a list-backed helper and a logger
 * that keeps what it is given.
 */
public class MetadataSourcesTest
{
	/** Each entrance logged, as "Class.method[args]". */
	private List<String> m_logged = new ArrayList<String>();

	/** The logger handed to the sources; it keeps each entrance in {@link #m_logged}. */
	private ILogger m_logger = new ILogger()
	{
		public void logFunctionEntrance(String className, String methodName, Object[] args)
		{
			// Only the simple class name is kept, and a constructor shows as <init>, so asserts
			// read "DSIExtCatalogsOnlyMetadataSource.<init>[]".
			m_logged.add(className.substring(className.lastIndexOf('.') + 1) + "." + methodName +
				Arrays.toString(args));
		}
	};

	/**
	 * Returns a helper over the tables named as catalog, schema, catalog, schema and so on.
	 */
	private static IMetadataHelper helper(String... names)
	{
		// Names are taken in pairs, so an odd count throws NoSuchElementException on the last
		// table.
		Iterator<String> nameIterator = Arrays.asList(names).iterator();
		return new IMetadataHelper()
		{
			public boolean getNextTable(Identifier identifier)
			{
				if (!nameIterator.hasNext())
				{
					return false;
				}
				identifier.setCatalog(nameIterator.next());
				identifier.setSchema(nameIterator.next());
				return true;
			}
		};
	}

	/**
	 * Walks every row of source and returns the whole values of the columns, row after row.
	 */
	private static List<String> rows(IMetadataSource source, MetadataSourceColumnTag... columns)
		throws ErrorException
	{
		List<String> values = new ArrayList<String>();
		DataWrapper data = new DataWrapper();
		while (source.moveToNextRow())
		{
			for (MetadataSourceColumnTag column : columns)
			{
				// With the largest length the whole value fits, so nothing may remain.
				assertFalse(source.getMetadata(column, 0, Long.MAX_VALUE, data));
				values.add(data.getVarChar());
			}
		}
		return values;
	}

	/**
	 * Returns restrictions on the catalog and the schema; a null one is left out.
	 */
	private static Map<MetadataSourceColumnTag, String> restrictions(String catalog, String schema)
	{
		Map<MetadataSourceColumnTag, String> restrictions =
			new EnumMap<MetadataSourceColumnTag, String>(MetadataSourceColumnTag.class);
		// A null argument leaves the tag out rather than mapping it to null.
		if (null != catalog)
		{
			restrictions.put(CATALOG_NAME, catalog);
		}
		if (null != schema)
		{
			restrictions.put(SCHEMA_NAME, schema);
		}
		return restrictions;
	}

	/** The catalogs of several tables come once each, sorted with null first, and the walk ends. */
	@Test
	public void catalogsAreDistinctAndSortedWithNullFirst() throws ErrorException
	{
		IMetadataSource source = new DSIExtCatalogsOnlyMetadataSource(m_logger,
			helper("sales", "dbo", null, "web", "hr", "dbo", "sales", "hr", null, "x"));
		// Rows are reported before the first move.
		assertTrue(source.hasMoreRows());
		assertEquals(Arrays.asList(null, "hr", "sales"), rows(source, CATALOG_NAME));
		assertFalse(source.hasMoreRows());
		assertFalse(source.moveToNextRow());
		source.closeCursor();
		source.close();
	}

	/** The schemas come only from tables whose catalog matches the restriction, case aside. */
	@Test
	public void schemasUnderCatalogRestrictionIgnoringCase() throws ErrorException
	{
		IMetadataSource source = new DSIExtSchemasOnlyMetadataSource(m_logger, restrictions("Sales", "web"),
			helper("SALES", "hr", "sales", null, "other", "web", "sales", "dbo", "Sales", "hr", null, "x"));
		assertEquals(Arrays.asList(null, "dbo", "hr"), rows(source, SCHEMA_NAME));
	}

	/** The pairs match both restrictions; with none, all come sorted by catalog, then schema. */
	@Test
	public void catalogSchemaPairsUnderBothRestrictions() throws ErrorException
	{
		IMetadataSource restricted = new DSIExtCatalogSchemasOnlyMetadataSource(m_logger,
			restrictions("Sales", "hr"),
			helper("sales", "hr", "SALES", "HR", "sales", "dbo", "hr", "hr", "sales", "hr", null, "hr"));
		assertEquals(Arrays.asList("SALES", "HR", "sales", "hr"), rows(restricted, CATALOG_NAME, SCHEMA_NAME));

		IMetadataSource unrestricted = new DSIExtCatalogSchemasOnlyMetadataSource(m_logger,
			restrictions(null, null), helper("D", "A", "C", "C", "C", "B", null, "A", "C", null));
		assertEquals(Arrays.asList(null, "A", "C", null, "C", "B", "C", "C", "D", "A"),
			rows(unrestricted, CATALOG_NAME, SCHEMA_NAME));
	}

	/** A long value is read in parts through the offset and length, up to a very large length. */
	@Test
	public void longValueReadInParts() throws ErrorException
	{
		IMetadataSource source = new DSIExtCatalogsOnlyMetadataSource(m_logger, helper("warehouse", "dbo"));
		DataWrapper data = new DataWrapper();
		assertTrue(source.moveToNextRow());
		// "warehouse" has 9 characters; each read counts its offset from the start of the value.
		assertTrue(source.getMetadata(CATALOG_NAME, 0, 4, data));
		assertEquals("ware", data.getVarChar());
		assertTrue(source.getMetadata(CATALOG_NAME, 4, 4, data));
		assertEquals("hous", data.getVarChar());
		// Offset 8 leaves one character, so this read reaches the end and returns false.
		assertFalse(source.getMetadata(CATALOG_NAME, 8, 4, data));
		assertEquals("e", data.getVarChar());
		assertFalse(source.getMetadata(CATALOG_NAME, 3, Long.MAX_VALUE, data));
		assertEquals("ehouse", data.getVarChar());
	}

	/** A column that a source does not give throws, with a message that names it. */
	@Test
	public void refusedColumnThrowsNamingIt()
	{
		IMetadataSource catalogs = new DSIExtCatalogsOnlyMetadataSource(m_logger, helper("sales", "dbo"));
		IMetadataSource schemas = new DSIExtSchemasOnlyMetadataSource(m_logger, restrictions(null, null),
			helper("sales", "dbo"));
		// Each source refuses the column that the other gives.
		assertRefused(catalogs, SCHEMA_NAME);
		assertRefused(schemas, CATALOG_NAME);
	}

	/**
	 * Asserts that reading column on the first row of source throws ErrorException naming it.
	 */
	private static void assertRefused(IMetadataSource source, MetadataSourceColumnTag column)
	{
		// A row is current first, so the throw comes from the column alone.
		assertTrue(source.moveToNextRow());
		try
		{
			source.getMetadata(column, 0, Long.MAX_VALUE, new DataWrapper());
			// fail throws AssertionError, which the catch below does not take.
			fail("no ErrorException for " + column);
		}
		catch (ErrorException e)
		{
			// The message is passed as the assert text so it shows on failure.
			assertTrue(e.getMessage(), e.getMessage().contains(column.name()));
		}
	}

	/** A method's entrance, with its arguments, reaches the caller's logger. */
	@Test
	public void entranceAndArgumentsReachLogger() throws ErrorException
	{
		IMetadataSource source = new DSIExtCatalogsOnlyMetadataSource(m_logger, helper("sales", "dbo"));
		source.moveToNextRow();
		// The logged arguments are the tag, offset and length, without the wrapper.
		source.getMetadata(CATALOG_NAME, 2, 5, new DataWrapper());
		assertTrue(m_logged.toString(), m_logged.contains("DSIExtCatalogsOnlyMetadataSource.<init>[]"));
		assertTrue(m_logged.toString(), m_logged.contains("DSIExtCatalogsOnlyMetadataSource.getMetadata[CATALOG_NAME, 2, 5]"));
	}
}
