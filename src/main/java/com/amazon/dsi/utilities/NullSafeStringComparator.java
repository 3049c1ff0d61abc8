package com.amazon.dsi.utilities;

import java.util.Comparator;

/**
 * Compares names without throwing on null: null orders before every other name, the rest in
 * natural order.
 */
public class NullSafeStringComparator implements Comparator<String>
{
	/** The null-first natural order that this comparator applies. */
	private static final Comparator<String> s_order = Comparator.nullsFirst(Comparator.naturalOrder());

	/** {@inheritDoc} */
	public int compare(String first, String second)
	{
		// Two nulls compare equal; the natural order is case-sensitive, so "SALES" sorts before
		// "sales".
		return s_order.compare(first, second);
	}
}
