/*
 * Stand-in for the Cocos2d-x engine's renderer. The engine is not part of this project, so it
 * renders nothing.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class Cocos2dxRenderer
{
	public Cocos2dxRenderer(final Activity activity, final GLSurfaceView view)
	{
	}
}
