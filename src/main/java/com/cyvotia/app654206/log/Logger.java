/*
 * Abstract logger with debug, info, warn and error methods; warn and error also take a Throwable.
 * The enabled checks let callers test debug and info before building messages.
 */
package com.cyvotia.app654206.log;

/**
 * Simple logging facade.
 * 
 *
 */
public abstract class Logger {
	public abstract boolean isDebugEnabled();

	public abstract boolean isInfoEnabled();

	public abstract void debug(String msg);

	public abstract void error(String msg);

	public abstract void error(String msg, Throwable err);

	public abstract void info(String msg);

	public abstract void warn(String msg);

	public abstract void warn(String msg, Throwable err);
}
