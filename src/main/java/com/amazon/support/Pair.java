package com.amazon.support;

/**
 * Two values kept together.
 *
 * @param <K>
 *            the type of the key
 * @param <V>
 *            the type of the value
 */
public class Pair<K, V>
{
	/** The key. */
	private K m_key;

	/** The value. */
	private V m_value;

	/**
	 * Constructor.
	 *
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public Pair(K key, V value)
	{
		// There are no setters, so neither is changed after construction; either may be null.
		m_key = key;
		m_value = value;
	}

	/**
	 * Returns the key.
	 *
	 * @return the key
	 */
	public K key()
	{
		return m_key;
	}

	/**
	 * Returns the value.
	 *
	 * @return the value
	 */
	public V value()
	{
		return m_value;
	}
}
