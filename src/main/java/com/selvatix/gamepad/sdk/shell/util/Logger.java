/*
 * Sends shell messages to logcat under one tag, text at debug level and exceptions at warning
 * level.
 */
package com.selvatix.gamepad.sdk.shell.util;

import android.util.Log;

public class Logger {

	private static final String TAG = "Shell";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void log(Throwable t) {
		Log.w(TAG, t);
	}

}
