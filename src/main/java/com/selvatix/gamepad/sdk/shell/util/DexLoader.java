/*
 * Builds a class loader over one update jar; the version is only logged.
 */
package com.selvatix.gamepad.sdk.shell.util;

import android.content.Context;

import dalvik.system.DexClassLoader;

public class DexLoader {

	/**
	 * A class loader over the update's dex, optimised into dexTempDir and parented on the app's.
	 */
	public static ClassLoader load(Context context, String dexJarPath, String dexTempDir, int version) {
		Logger.log("load " + dexJarPath + " for version " + version);
		// With no library path and the app's loader as parent, a class the app already has is
		// found through the parent before the jar.
		return new DexClassLoader(dexJarPath, dexTempDir, null, context.getClassLoader());
	}

}
