/*
 * Sets ShellGlobal.mContext before anything else, because the update's path and version lookups
 * read that context; the update then runs synchronously inside onCreate on the main thread.
 */
package com.selvatix.gamepad.sdk.shell;

import android.app.Application;

import com.selvatix.gamepad.sdk.shell.update.UpdateManager;

/**
 * Brings the update files in place and loads their dex before any activity starts.
 */
public class ShellApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ShellGlobal.mContext = getApplicationContext();
		UpdateManager.getInstance().update();
	}

}
