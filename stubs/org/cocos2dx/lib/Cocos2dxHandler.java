/*
 * Stand-in for the Cocos2d-x engine's handler: runs what the game posts on the main looper.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike Cocos2d-x, no handleMessage override, so posted messages show no dialogs.
 */
public class Cocos2dxHandler extends Handler
{
	public Cocos2dxHandler(final Cocos2dxActivity activity)
	{
		super(Looper.getMainLooper());
	}
}
