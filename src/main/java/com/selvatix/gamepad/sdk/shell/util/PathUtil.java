/*
 * Builds paths under the kyx folder of the app's files dir, and needs ShellGlobal.mContext to be
 * set first.
 */
package com.selvatix.gamepad.sdk.shell.util;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;

import java.io.File;

/**
 * All of the shell's files live under one root in the app's files dir.
 */
public class PathUtil {

	public static String resolve(String relative) {
		return new File(new File(ShellGlobal.mContext.getFilesDir(), "kyx"), relative).getPath();
	}

	public static String channelPath(String channel) {
		// For example, channel abc resolves to kyx/channel/abc under the files dir.
		return resolve("channel/" + channel);
	}

}
