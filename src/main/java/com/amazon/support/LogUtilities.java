package com.amazon.support;

/**
 * Logs through an ILogger what its callers do.
 */
public class LogUtilities
{
	/**
	 * Logs that the calling method was entered: its class and name, taken from the stack, and args.
	 *
	 * @param logger
	 *            the logger
	 * @param args
	 *            the arguments to log
	 */
	public static void logFunctionEntrance(ILogger logger, Object... args)
	{
		// Index 0 is this method and 1 its caller; calling through a wrapper would log the
		// wrapper.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		logger.logFunctionEntrance(caller.getClassName(), caller.getMethodName(), args);
	}
}
