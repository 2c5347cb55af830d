/*
 * Prepares the update package and its code, then loads the code. checkUpdate compares the stored
 * version and md5 with the bundled assets and re-extracts the asset into a version folder when it
 * is newer, missing or fails its checksum. If the pack or dex.jar for the current version is
 * absent, it copies the package to the pack path, pulls classes.dex out of it and records the
 * config version. loadDex then hands dex.jar to DexLoader, with paths that follow ShellStorage's
 * cached version.
 */
package com.selvatix.gamepad.sdk.shell.update;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;
import com.selvatix.gamepad.sdk.shell.util.DexLoader;
import com.selvatix.gamepad.sdk.shell.util.FileUtil;
import com.selvatix.gamepad.sdk.shell.util.Logger;
import com.selvatix.gamepad.sdk.shell.util.ShellStorage;
import com.selvatix.gamepad.sdk.shell.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceUpdater implements Updatable {

	private int version;
	private String md5;
	private String resPath;

	@Override
	public void execute() {
		Logger.log(this.getClass().getSimpleName());
		checkUpdate();
		// Runs even when extractAssets only logged an error, but a RuntimeException from
		// copyResource or extractDex skips it.
		UpdateManager.getInstance().notifyUpdated();
	}

	public void checkUpdate() {
		this.version = ShellStorage.getVersion(ShellGlobal.mContext);
		this.md5 = ShellStorage.readMd5(ShellGlobal.mContext);
		this.resPath = ShellStorage.baseDir() + "/update";
		Logger.log("version=" + this.version + ", md5=" + this.md5 + ", resPath=" + this.resPath);

		// For example, with stored version 3 and asset version 4, extractAssets saves 4, so the
		// pack path becomes res/4/pack, which does not exist yet, and the block below runs too.
		if (!new File(this.resPath).exists() || ShellStorage.readAssetVersion(ShellGlobal.mContext) > this.version) {
			this.extractAssets();
		} else if (!ShellStorage.checkMd5(this.resPath, this.md5)) {
			extractAssets();
		}

		if (!isExtracted()) {
			Logger.log("分解resc和dex");
			copyResource();
			extractDex();
			ShellStorage.saveConfigVersion();
		}

		loadDex();
	}

	private void loadDex() {
		Logger.log("加载dex");
		String dexJarPath = ShellStorage.getDexJarPath(ShellGlobal.mContext);
		String dexTempPath = ShellStorage.getDexTempDir(ShellGlobal.mContext);
		new File(dexTempPath).mkdirs();
		DexLoader.load(ShellGlobal.mContext, dexJarPath, dexTempPath, UpdateManager.getInstance().getUpdatedVersion());
	}

	private boolean isExtracted() {
		String packPath = ShellStorage.getPackPath(ShellGlobal.mContext);
		String dexPath = ShellStorage.getDexJarPath(ShellGlobal.mContext);
		File packFile = new File(packPath);
		File dexFile = new File(dexPath);
		if (!packFile.exists() || !dexFile.exists()) { //未抽取资源或者未抽取代码
			return false;
		}

		return true;

	}

	/**
	 * Treats the pack as a zip and writes its classes.dex entry to dex.jar, rethrowing any failure
	 * as RuntimeException. Each stream is closed in its own try, so one failing close does not
	 * skip the others.
	 */
	private void extractDex() {
		InputStream in = null;
		OutputStream out = null;
		ZipFile zip = null;
		try {
			String packPath = ShellStorage.getPackPath(ShellGlobal.mContext);
			String dexPath = ShellStorage.getDexJarPath(ShellGlobal.mContext);
			zip = new ZipFile(new File(packPath));
			final ZipEntry entry = zip.getEntry("classes.dex");
			in = zip.getInputStream(entry);
			out = FileUtil.createOutputStream(dexPath);
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (Throwable t) {
			throw new RuntimeException(t);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (zip != null) {
				try {
					zip.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void copyResource() {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(this.resPath);
			out = FileUtil.createOutputStream(ShellStorage
				.getPackPath(ShellGlobal.mContext));
			StreamUtil.copy(in, out);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void extractAssets() {
		try {
			this.version = ShellStorage.readAssetVersion(ShellGlobal.mContext);
			this.resPath = ShellStorage.channelDir() + "/" + this.version + "/update";
			this.md5 = ShellStorage.readAssetMd5(ShellGlobal.mContext);
			InputStream inputStream = ShellGlobal.mContext.getAssets().open("kyx_data");
			FileOutputStream outputStream = FileUtil.createOutputStream(this.resPath);
			FileUtil.copy(inputStream, outputStream);

			// saveVersion updates the cached version before saveMd5 runs, so the md5 lands in the
			// new version's directory, next to the data just written to resPath.
			ShellStorage.saveVersion(this.version);
			ShellStorage.saveMd5(this.md5);
		} catch (Exception e) {
			Logger.log(e);
		}
	}
}
