/*
 * An eagerly built singleton. update runs a new ResourceUpdater synchronously, and the version
 * comes from ShellStorage through ShellGlobal.mContext, so the context must already be set before
 * either runs.
 */
package com.selvatix.gamepad.sdk.shell.update;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;
import com.selvatix.gamepad.sdk.shell.util.Logger;
import com.selvatix.gamepad.sdk.shell.util.ShellStorage;

/**
 * Runs the resource update and tells what version it brought.
 */
public class UpdateManager {

	private static final UpdateManager instance = new UpdateManager();

	public static UpdateManager getInstance() {
		return instance;
	}

	public void update() {
		new ResourceUpdater().execute();
	}

	/**
	 * Only logs, and it reads the stored version again rather than taking it as an argument.
	 */
	public void notifyUpdated() {
		Logger.log("updated to version " + getUpdatedVersion());
	}

	public int getUpdatedVersion() {
		return ShellStorage.getVersion(ShellGlobal.mContext);
	}

}
