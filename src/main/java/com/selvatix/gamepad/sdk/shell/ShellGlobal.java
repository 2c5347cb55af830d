/*
 * A static holder for the application context, which is null until ShellApplication.onCreate sets
 * it.
 */
package com.selvatix.gamepad.sdk.shell;

import android.content.Context;

public class ShellGlobal {

	/**
	 * The application context, set when the application is created.
	 */
	public static Context mContext;

}
