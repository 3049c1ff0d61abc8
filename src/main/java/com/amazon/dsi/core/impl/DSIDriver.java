package com.amazon.dsi.core.impl;

import com.amazon.support.MessageSource;

/**
 * The driver of the data-access layer.
 */
public class DSIDriver
{
	/** The source of the layer's error messages. */
	public static final MessageSource s_DSIMessages = new MessageSource("com.amazon.dsi.core.impl.DSIMessages");
}
