/*
 * Checks the shell's resource update under Robolectric. The update extracts the bundled kyx_data
 * and kyx_md5 assets under the channel's version directory and saves the version for the channel
 * and in config. It also copies the data to res/<version>/pack and produces a dex.jar. The
 * application has already run one update before each test, so tests inspect those files or run
 * ResourceUpdater again on top of them. ShellStorage's channel, version and md5 rules are also
 * tested on their own.
 */
package com.selvatix.gamepad.sdk.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.selvatix.gamepad.sdk.shell.update.ResourceUpdater;
import com.selvatix.gamepad.sdk.shell.util.FileUtil;
import com.selvatix.gamepad.sdk.shell.util.PathUtil;
import com.selvatix.gamepad.sdk.shell.util.ShellStorage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The shell as the application runs it at start (Robolectric creates the application, and with it
 * the update, before each test).
 */
@RunWith(RobolectricTestRunner.class)
public final class ShellTest
{
	private static File file(final String relative)
	{
		// PathUtil resolves the relative path, so tests name files the same way the shell does.
		return	new File(PathUtil.resolve(relative));
	}
	
	private static byte[] asset(final String name) throws Exception
	{
		final InputStream	in	= ShellGlobal.mContext.getAssets().open(name);
		
		try
		{
			return	in.readAllBytes();
		}
		finally
		{
			in.close();
		}
	}
	
	private static int readInt(final File file) throws Exception
	{
		// The version files are Java serialized streams; bytes without the stream header, such as
		// {1, 2}, make this constructor throw.
		final ObjectInputStream	in	= new ObjectInputStream(Files.newInputStream(file.toPath()));
		
		try
		{
			return	in.readInt();
		}
		finally
		{
			in.close();
		}
	}
	
	private static void write(final File file, final byte[] bytes) throws Exception
	{
		FileUtil.copy(new ByteArrayInputStream(bytes), new FileOutputStream(file));
		return;
	}
	
	@Before
	public void forgetVersion()
	{
		// The cache is static and outlives the files of an earlier test.
		ShellStorage.cachedVersion	= -1;
		return;
	}
	
	@Test
	public void firstStartExtractsCopiesAndLoads() throws Exception
	{
		final File	update	= file("channel/xiaomi_ad/2/update");
		
		assertArrayEquals(asset("kyx_data"), Files.readAllBytes(update.toPath()));
		assertEquals(new String(asset("kyx_md5"), "UTF-8"), new String(Files.readAllBytes(file("channel/xiaomi_ad/2/md5").toPath()), "UTF-8"));
		assertEquals(2, readInt(file("channel/xiaomi_ad/version")));
		assertArrayEquals(asset("kyx_data"), Files.readAllBytes(file("res/2/pack").toPath()));
		assertTrue(file("res/2/dex.jar").length() > 0);
		assertEquals(2, readInt(file("config/version")));
		assertTrue(file("res/2/dextemp").isDirectory());
		
		final String	log	= ShadowLog.getLogsForTag("Shell").toString();
		
		// The log must show both the loaded dex path and the finished update for bundled version
		// 2.
		assertTrue(log, log.contains("res/2/dex.jar for version 2"));
		assertTrue(log, log.contains("updated to version 2"));
	}
	
	@Test
	public void laterStartReusesFilesAndExtractsAChangedOneAgain() throws Exception
	{
		final File	pack	= file("res/2/pack");
		final File	update	= file("channel/xiaomi_ad/2/update");
		
		// A pack that already exists is kept even with other contents, while an update file whose
		// contents changed is extracted from the asset again.
		write(pack, new byte[] {7});
		new ResourceUpdater().execute();
		assertArrayEquals(new byte[] {7}, Files.readAllBytes(pack.toPath()));
		assertArrayEquals(asset("kyx_data"), Files.readAllBytes(update.toPath()));
		
		write(update, new byte[] {7});
		new ResourceUpdater().execute();
		assertArrayEquals(asset("kyx_data"), Files.readAllBytes(update.toPath()));
	}
	
	@Test
	public void olderStoredVersionGivesWayToTheBundledOne() throws Exception
	{
		// Stored version 1 is older than the bundled 2, so the update replaces it, and version 1's
		// directory gets no update file.
		ShellStorage.saveVersion(1);
		new ResourceUpdater().execute();
		assertEquals(2, ShellStorage.getVersion(ShellGlobal.mContext));
		assertEquals(2, readInt(file("channel/xiaomi_ad/version")));
		assertTrue(file("channel/xiaomi_ad/2/update").exists());
		assertFalse(file("channel/xiaomi_ad/1/update").exists());
	}
	
	@Test
	public void channelComesFromTheApkStampElseMetaDataElseDefault() throws Exception
	{
		assertEquals("xiaomi_ad", ShellStorage.getChannel(ShellGlobal.mContext));
		
		final Bundle	metaData	= new Bundle();
		
		metaData.putString("kyx_channel", "store_b");
		// Sets meta-data on the package record that Robolectric's package manager returns, so the
		// shell finds kyx_channel without a manifest change.
		shadowOf(ShellGlobal.mContext.getPackageManager()).getInternalMutablePackageInfo(ShellGlobal.mContext.getPackageName()).applicationInfo.metaData	= metaData;
		assertEquals("store_b", ShellStorage.getChannel(ShellGlobal.mContext));
		
		final File				apk	= new File(RuntimeEnvironment.getApplication().getCacheDir(), "stamped.apk");
		final ZipOutputStream	zip	= new ZipOutputStream(new FileOutputStream(apk));
		
		// A channel named in the APK's zip comment wins over the meta-data: store_a beats store_b,
		// which had beaten the default xiaomi_ad.
		zip.setComment("store_a");
		zip.close();
		ShellGlobal.mContext.getApplicationInfo().sourceDir	= apk.getPath();
		assertEquals("store_a", ShellStorage.getChannel(ShellGlobal.mContext));
	}
	
	@Test
	public void checkMd5IgnoresCaseButNotWhitespace() throws Exception
	{
		final String	path	= file("channel/xiaomi_ad/2/update").getPath();
		final String	md5		= new String(asset("kyx_md5"), "UTF-8");
		
		// Upper-case hex still matches, but a trailing newline does not; a null expected value or
		// a missing file gives false instead of an exception.
		assertTrue(ShellStorage.checkMd5(path, md5.toUpperCase()));
		assertFalse(ShellStorage.checkMd5(path, md5 + "\n"));
		assertFalse(ShellStorage.checkMd5(path, null));
		assertFalse(ShellStorage.checkMd5(path + ".missing", md5));
	}
	
	@Test
	public void versionAndMd5FallBackWhenUnreadable() throws Exception
	{
		final ContextWrapper	noAssets	= new ContextWrapper(ShellGlobal.mContext)
		{
			@Override
			public AssetManager getAssets()
			{
				return	null;
			}
		};
		
		// With no AssetManager, the asset readers fall back to 0 and null instead of throwing.
		assertEquals(0, ShellStorage.readAssetVersion(noAssets));
		assertNull(ShellStorage.readAssetMd5(noAssets));
		
		// An unreadable version file leaves the cache as it was, and a missing md5 file is seeded
		// from the asset unless that fails too.
		write(file("channel/xiaomi_ad/version"), new byte[] {1, 2});
		// Two raw bytes are not a serialized int, so the read fails and getVersion returns the -1
		// that forgetVersion left cached.
		assertEquals(-1, ShellStorage.getVersion(ShellGlobal.mContext));
		ShellStorage.saveVersion(2);
		file("channel/xiaomi_ad/2/md5").delete();
		assertNull(ShellStorage.readMd5(noAssets));
		assertEquals(new String(asset("kyx_md5"), "UTF-8"), ShellStorage.readMd5(ShellGlobal.mContext));
	}
}
