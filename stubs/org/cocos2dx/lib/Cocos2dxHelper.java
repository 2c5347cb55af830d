/*
 * Stand-in for the Cocos2d-x engine's helper. The engine is not part of this project, so ending it
 * has nothing to release.
 */
package org.cocos2dx.lib;

public final class Cocos2dxHelper
{
	public static void end()
	{
		// Cocos2d-x's end() stops music and sound effects; this does nothing.
		return;
	}
}
