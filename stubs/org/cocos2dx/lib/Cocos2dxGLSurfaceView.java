/*
 * Stand-in for the Cocos2d-x engine's GL view: a GLSurfaceView that keeps its renderer but starts
 * no GL thread, since the engine that would render is not part of this project.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
	private Cocos2dxRenderer	mRenderer;
	
	public Cocos2dxGLSurfaceView(final Context context)
	{
		super(context);
	}
	
	public void setCocos2dxRenderer(final Cocos2dxRenderer renderer)
	{
		// Only stored; Cocos2d-x passes the renderer to setRenderer, which starts drawing.
		mRenderer	= renderer;
		return;
	}
	
	public void onDestroy(final Activity activity)
	{
		mRenderer	= null;
		return;
	}
}
