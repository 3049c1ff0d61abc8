package com.amazon.support;

/**
 * The logger that the caller hands in.
 */
public interface ILogger
{
	/**
	 * Logs that a method was entered.
	 *
	 * @param className
	 *            the class of the method
	 * @param methodName
	 *            the name of the method
	 * @param args
	 *            the arguments logged with the entrance
	 */
	void logFunctionEntrance(String className, String methodName, Object[] args);
}
