/*
 * Defines a single step, execute, that an update action runs.
 */
package com.selvatix.gamepad.sdk.shell.update;

public interface Updatable {

	void execute();

}
