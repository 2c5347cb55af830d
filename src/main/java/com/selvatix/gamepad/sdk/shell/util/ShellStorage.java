/*
 * Keeps the shell's version and checksum on disk under a per-channel directory, seeding missing
 * files from the bundled assets kyx_version and kyx_md5. getVersion caches the version in
 * cachedVersion, and baseDir and the res paths are built from it, so saveVersion moves all of them
 * at once. Failures are swallowed and a default is returned instead: 0, the cached value, null,
 * false or -1.
 */
package com.selvatix.gamepad.sdk.shell.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ShellStorage {

	/**
	 * Stays -1 until a positive version is read or saved; getVersion only trusts values above
	 * zero, so a stored 0 is reread on every call.
	 */
	public static int cachedVersion = -1;

	public static String baseDir() {
		// For example, version 4 gives channelDir() + "/4".
		return channelDir() + "/" + getVersion(ShellGlobal.mContext);
	}

	public static String channelDir() {
		return PathUtil.channelPath(getChannel(ShellGlobal.mContext));
	}

	/**
	 * Hashes the first signature's character form with String.hashCode, and returns -1 when the
	 * lookup fails.
	 */
	public static int getSignatureHash(Context context) {
		int hashCode = -1;
		try {
			Signature s = context.getPackageManager()
				.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures[0];
			hashCode = s.toCharsString().hashCode();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return hashCode;
	}

	/**
	 * Sources are tried in order: ChannelReader, then the kyx_channel meta-data entry, then a
	 * fixed default, so the result is never empty.
	 */
	public static String getChannel(Context context) {
		String channel = ChannelReader.readChannel(context);
		if (TextUtils.isEmpty(channel)) {
			try {
				ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle md = appInfo.metaData;
				if (null != md && md.size() > 0) {
					channel = md.getString("kyx_channel");
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(channel)) {
			channel = "xiaomi_ad";
		}
		return channel;
	}

	public static synchronized int readAssetVersion(Context context) {
		ObjectInputStream inputStream = null;
		try {
			// The asset is parsed as a Java serialization stream holding one int, the same form
			// saveVersion writes.
			inputStream = new ObjectInputStream(context.getAssets().open("kyx_version"));
			return inputStream.readInt();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	public static synchronized int getVersion(Context context) {
		if (cachedVersion > 0) {
			return cachedVersion;
		}

		ObjectInputStream inputStream = null;
		FileInputStream fileStream = null;
		try {
			String versionPath = channelDir() + "/version";
			File versionFile = new File(versionPath);
			// A missing version file is seeded with a byte copy of the asset; since
			// readAssetVersion parses that asset with ObjectInputStream too, the copy stays
			// readable here.
			if (!versionFile.exists()) {
				FileUtil.copy(context.getAssets().open("kyx_version"),
					FileUtil.createOutputStream(versionPath));
			}
			fileStream = new FileInputStream(versionPath);
			inputStream = new ObjectInputStream(fileStream);
			cachedVersion = inputStream.readInt();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Closing the object stream also closes fileStream; the else branch covers a failure
			// in the ObjectInputStream constructor, when only fileStream was open.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return cachedVersion;
	}

	public static synchronized void saveVersion(int version) {
		// Set before writing, so this process uses the new version even if the file write fails.
		cachedVersion = version;
		ObjectOutputStream outputStream = null;
		try {
			outputStream = new ObjectOutputStream(
				FileUtil.createOutputStream(channelDir() + "/version"));
			outputStream.writeInt(version);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static synchronized void saveConfigVersion() {
		ObjectOutputStream outputStream = null;
		try {
			// Uses the same int format as the version file, written under the config path with the
			// current cached version.
			outputStream = new ObjectOutputStream(
				FileUtil.createOutputStream(PathUtil.resolve("config/version")));
			outputStream.writeInt(getVersion(ShellGlobal.mContext));
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static synchronized String readAssetMd5(Context context) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open("kyx_md5");
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			byte[] arr = new byte[1024];
			int n;
			while ((n = inputStream.read(arr)) != -1) {
				byteOutputStream.write(arr, 0, n);
			}
			return new String(byteOutputStream.toByteArray(), "UTF-8");
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static synchronized String readMd5(Context context) {
		FileInputStream inputStream = null;
		try {
			// The file lives inside the version directory, so after saveVersion this reads the new
			// version's md5, seeding it from kyx_md5 if it is absent.
			String md5Path = baseDir() + "/md5";
			File file = new File(md5Path);
			if (!file.exists()) {
				FileUtil.copy(context.getAssets().open("kyx_md5"),
					FileUtil.createOutputStream(md5Path));
			}
			inputStream = new FileInputStream(md5Path);
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			byte[] arr = new byte[1024];
			int n;
			while ((n = inputStream.read(arr)) != -1) {
				byteOutputStream.write(arr, 0, n);
			}
			return new String(byteOutputStream.toByteArray(), "UTF-8");
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@SuppressLint("DefaultLocale")
	public static boolean checkMd5(String filePath, String oldMd5) {
		try {
			String actualMd5 = FileUtil.computeMd5(new File(filePath));
			// The comparison ignores case; a null oldMd5 or a failed hash lands in the catch and
			// returns false.
			return oldMd5.toLowerCase().equals(actualMd5.toLowerCase());
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	public static synchronized void saveMd5(String md5) {
		FileOutputStream fileOutputStream = null;
		try {
			// Written under baseDir(), so it follows whatever version getVersion returns at that
			// moment.
			fileOutputStream = FileUtil.createOutputStream(baseDir() + "/md5");
			fileOutputStream.write(md5.getBytes("UTF-8"));
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static synchronized String getPackPath(Context context) {
		// For example, version 4 resolves "res/4/pack"; the dex.jar and dextemp paths below follow
		// the same scheme.
		return PathUtil.resolve("res/" + getVersion(context) + "/pack");
	}

	public static synchronized String getDexJarPath(Context context) {
		return PathUtil.resolve("res/" + getVersion(context) + "/dex.jar");
	}

	public static synchronized String getDexTempDir(Context context) {
		return PathUtil.resolve("res/" + getVersion(context) + "/dextemp/");
	}

}
