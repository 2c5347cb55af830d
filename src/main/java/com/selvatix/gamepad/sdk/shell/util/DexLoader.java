package com.selvatix.gamepad.sdk.shell.util;

import android.content.Context;

import dalvik.system.DexClassLoader;

/**
 * Keeps the class loader of the update's dex, made once for each version.
 */
public class DexLoader {

	private static ClassLoader loader;
	private static int loadedVersion;

	public static synchronized ClassLoader load(Context context, String dexJarPath, String dexTempDir, int version) {
		if (loader == null || loadedVersion != version) {
			Logger.log("load " + dexJarPath + " for version " + version);
			loader = new DexClassLoader(dexJarPath, dexTempDir, null, context.getClassLoader());
			loadedVersion = version;
		}
		return loader;
	}

}
