/*
 * Static pass-throughs to android.util.Log at debug, info, warning and error level, keeping the
 * same tag and message.
 */
package com.ixvadex.mobilerisecommonlibrary;

/**
 * Logging of the ixvadex libraries; hands every call on to android.util.Log.
 */
public class Log
{
	public static void d(String tag, String message)
	{
		android.util.Log.d(tag, message);
	}

	public static void i(String tag, String message)
	{
		android.util.Log.i(tag, message);
	}

	public static void w(String tag, String message)
	{
		android.util.Log.w(tag, message);
	}

	public static void e(String tag, String message)
	{
		android.util.Log.e(tag, message);
	}

	/**
	 * Passes the throwable on so its stack trace is logged too.
	 */
	public static void e(String tag, String message, Throwable throwable)
	{
		android.util.Log.e(tag, message, throwable);
	}
}
