/*
 * Stand-in for the Cocos2d-x engine's Java activity. The engine and its renderer are not part of
 * this project: this keeps the context, the handler and the GL view the game's activity builds on,
 * and draws nothing.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class Cocos2dxActivity extends Activity
{
	private static Context	sContext;
	
	protected Cocos2dxGLSurfaceView	mGLSurfaceView;
	protected Cocos2dxHandler		mHandler;
	protected ViewGroup				m_layout;
	
	public static Context getContext()
	{
		return	sContext;
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sContext	= this;
		mHandler	= new Cocos2dxHandler(this);
		init();
		return;
	}
	
	/**
	 * Abstract here; in Cocos2d-x, init() itself builds the layout and GL view.
	 */
	public abstract void init();
	
	public Cocos2dxGLSurfaceView onCreateView()
	{
		return	new Cocos2dxGLSurfaceView(this);
	}
}
