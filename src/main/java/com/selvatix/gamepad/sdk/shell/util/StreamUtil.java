/*
 * Copies a stream through an 8192-byte buffer until read returns -1.
 */
package com.selvatix.gamepad.sdk.shell.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

	/**
	 * Copies all of in to out; the caller closes both.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Flushing happens only after a complete copy; an exception skips it.
		out.flush();
	}

}
