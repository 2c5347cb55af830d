/*
 * Holds stream and file helpers; copy adds the closing of both streams on top of StreamUtil.copy,
 * which leaves them open.
 */
package com.selvatix.gamepad.sdk.shell.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtil {

	/**
	 * Copies all of in to out, then closes both.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			StreamUtil.copy(in, out);
		} finally {
			try {
				in.close();
			} finally {
				out.close();
			}
		}
	}

	/**
	 * Makes the parent folders first.
	 */
	public static FileOutputStream createOutputStream(String path) throws IOException {
		File file = new File(path);
		// The path needs a folder part, or getParentFile is null; if mkdirs fails, the
		// FileOutputStream constructor throws.
		file.getParentFile().mkdirs();
		return new FileOutputStream(file);
	}

	/**
	 * The file's md5 in lower-case hex.
	 */
	public static String computeMd5(File file) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			// Masking with 0xff turns a byte such as -1 into 255, printed ff, and %02x pads 10 to
			// 0a, so a 16-byte digest always gives 32 characters.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

}
