/*
 * Reads tables from standard input, hands them one at a time to a metadata source, and prints the
 * asked columns of each row it yields, tab-separated. All input is read first; an iterator over it
 * then backs the helper that the source pulls tables from. Function entrances are logged to
 * standard error.
 */
import com.amazon.dsi.dataengine.interfaces.IMetadataSource;
import com.amazon.dsi.dataengine.utilities.DataWrapper;
import com.amazon.dsi.dataengine.utilities.MetadataSourceColumnTag;
import com.amazon.sqlengine.dsiext.dataengine.IMetadataHelper;
import com.amazon.sqlengine.dsiext.dataengine.Identifier;
import com.amazon.sqlengine.dsiext.dataengine.metadata.DSIExtCatalogSchemasOnlyMetadataSource;
import com.amazon.sqlengine.dsiext.dataengine.metadata.DSIExtCatalogsOnlyMetadataSource;
import com.amazon.sqlengine.dsiext.dataengine.metadata.DSIExtSchemasOnlyMetadataSource;
import com.amazon.support.ILogger;
import com.amazon.support.exceptions.ErrorException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs a metadata source as its caller does: over the tables read from standard input, one a line
 * as catalog.schema (an empty part is null), it prints the given columns of each row.
 *
 * Usage: java -cp target/classes example/MetadataSourceExample.java
 *            catalogs|schemas|catalogschemas COLUMN[,COLUMN] [TAG=VALUE ...] < example/tables.txt
 */
public class MetadataSourceExample
{
	/**
	 * Builds the source, walks its rows and prints them; exits with 1 when it refuses a column.
	 */
	public static void main(String[] args) throws Exception
	{
		List<String[]> tables = new ArrayList<String[]>();
		for (String line : new BufferedReader(new InputStreamReader(System.in)).lines().toList())
		{
			int dot = line.indexOf('.');
			// Splits at the first dot: "sales." gives catalog sales and a null schema, and ".dbo"
			// gives a null catalog and schema dbo.
			tables.add(new String[] { emptyToNull(line.substring(0, dot)), emptyToNull(line.substring(dot + 1)) });
		}
		Iterator<String[]> tableIterator = tables.iterator();
		IMetadataHelper helper = new IMetadataHelper()
		{
			public boolean getNextTable(Identifier identifier)
			{
				// Returning false tells the source that no table is left.
				if (!tableIterator.hasNext())
				{
					return false;
				}
				String[] table = tableIterator.next();
				identifier.setCatalog(table[0]);
				identifier.setSchema(table[1]);
				return true;
			}
		};
		ILogger logger = new ILogger()
		{
			public void logFunctionEntrance(String className, String methodName, Object[] arguments)
			{
				System.err.println(className + "." + methodName + " " + Arrays.toString(arguments));
			}
		};

		Map<MetadataSourceColumnTag, String> restrictions =
			new EnumMap<MetadataSourceColumnTag, String>(MetadataSourceColumnTag.class);
		for (int i = 2; i < args.length; i++)
		{
			// The limit of 2 keeps any later '=' in the value, so "SCHEMA_NAME=a=b" restricts to
			// "a=b"; valueOf throws on an unknown tag.
			String[] restriction = args[i].split("=", 2);
			restrictions.put(MetadataSourceColumnTag.valueOf(restriction[0]), restriction[1]);
		}
		IMetadataSource source;
		// Any first argument other than catalogs or schemas picks the catalog-schema source; only
		// the catalogs source takes no restrictions.
		switch (args[0])
		{
			case "catalogs":
				source = new DSIExtCatalogsOnlyMetadataSource(logger, helper);
				break;
			case "schemas":
				source = new DSIExtSchemasOnlyMetadataSource(logger, restrictions, helper);
				break;
			default:
				source = new DSIExtCatalogSchemasOnlyMetadataSource(logger, restrictions, helper);
		}

		int status = 0;
		try
		{
			DataWrapper data = new DataWrapper();
			String[] columns = args[1].split(",");
			while (source.moveToNextRow())
			{
				List<String> values = new ArrayList<String>();
				for (String column : columns)
				{
					// Offset 0 with the largest length asks for the whole value in one call, so
					// the flag for remaining characters is not read.
					source.getMetadata(MetadataSourceColumnTag.valueOf(column), 0, Long.MAX_VALUE, data);
					// A null value prints as "null".
					values.add(String.valueOf(data.getVarChar()));
				}
				System.out.println(String.join("\t", values));
			}
		}
		catch (ErrorException e)
		{
			// A refused column ends the walk here, with its message on standard error and exit
			// status 1.
			System.err.println(e.getMessage());
			status = 1;
		}
		finally
		{
			// Runs before the exit below, on success or failure alike.
			source.close();
		}
		System.exit(status);
	}

	/**
	 * Returns null for an empty name, else the name.
	 */
	private static String emptyToNull(String name)
	{
		return name.isEmpty() ? null : name;
	}
}
