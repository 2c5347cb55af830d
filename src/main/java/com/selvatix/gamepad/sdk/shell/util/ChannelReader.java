/*
 * Opens the installed APK as a zip file and reads its comment, closing the file on every path.
 */
package com.selvatix.gamepad.sdk.shell.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.zip.ZipFile;

/**
 * The channel is stamped into the installed APK as its zip comment.
 */
public class ChannelReader {

	/**
	 * Returns null when the APK has no stamp or cannot be read.
	 */
	public static String readChannel(Context context) {
		ZipFile apk = null;
		try {
			apk = new ZipFile(context.getApplicationInfo().sourceDir);
			String channel = apk.getComment();
			// A comment made only of spaces is not empty, so it comes back as an empty string
			// rather than null.
			return TextUtils.isEmpty(channel) ? null : channel.trim();
		} catch (Throwable t) {
			// Throwable is caught, so even an error while opening gives null.
			return null;
		} finally {
			if (apk != null) {
				try {
					apk.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

}
