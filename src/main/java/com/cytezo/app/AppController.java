/*
 * Sets up a Cocos2d-x activity base that builds the view tree, hands its parts to other classes
 * and tears it down. init creates the GL surface view and a RelativeLayout that holds it, with a
 * StretchViewGroup laid over it. onPostCreate creates a PaymentHelper, which onActivityResult
 * consults first and onDestroy disposes. Static helpers reach the running activity through
 * getInstance and post work to its handler. layout, stretchLayout and payment are read and cleared
 * under the activity's monitor.
 */
package com.cytezo.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cytezo.annotation.Keep;
import com.cytezo.sell.PaymentHelper;
import com.cytezo.view.StretchViewGroup;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHandler;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

import unnamed.CancelClickListener;
import unnamed.TweetRunnable;
import unnamed.ViewUrlRunnable;

@Keep
public abstract class AppController extends Cocos2dxActivity
{
	protected RelativeLayout	layout;
	protected StretchViewGroup	stretchLayout;
	
	protected PaymentHelper	payment;
	
	/**
	 * The lock lets callers on other threads see the null that onDestroy writes under the same
	 * lock.
	 */
	public final RelativeLayout getLayout()
	{
		synchronized (this)
		{
			return	this.layout;
		}
	}
	
	public final StretchViewGroup getStretchLayout()
	{
		synchronized (this)
		{
			return	this.stretchLayout;
		}
	}
	
	public final Cocos2dxGLSurfaceView getGlSurfaceView()
	{
		return	mGLSurfaceView;
	}

	public final Cocos2dxHandler getHandler()
	{
		return	mHandler;
	}
	
	/**
	 * Each call fills a new Point; below HONEYCOMB_MR2 it reads the older getWidth/getHeight,
	 * otherwise Display.getSize.
	 */
	public static Point getScreenSize()
	{
		final Point	screenSize	= new Point();
		final WindowManager	wm	= (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		final Display		d		= wm.getDefaultDisplay();
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			screenSize.set(d.getWidth(), d.getHeight());
		}
		else
		{
			d.getSize(screenSize);
		}
		return	screenSize;
	}
	
	public static AppController getInstance()
	{
		// The cast succeeds only while the Cocos2dx context is an AppController.
		return	(AppController)getContext();
	}
	
	@Override
	public void init()
	{
		final Cocos2dxGLSurfaceView	glSurfaceView;
		
		// An existing surface view is reused, but it is configured again on every call.
		if (mGLSurfaceView == null)
		{
			mGLSurfaceView	= onCreateView();
		}
		glSurfaceView	= mGLSurfaceView;
		// Id 1 is what PseudoAdView uses for ALIGN_BOTTOM against the GL view.
		glSurfaceView.setId(1);
		glSurfaceView.setEGLContextClientVersion(2);
		glSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer(this, glSurfaceView));
		
		// Only the first init with a null layout builds the tree, so later calls add no duplicate
		// views; m_layout gets the same layout.
		if (this.layout == null)
		{
			m_layout		= this.layout	= new RelativeLayout(this);
			
			final RelativeLayout.LayoutParams	params	= new RelativeLayout.LayoutParams
			(
			        RelativeLayout.LayoutParams.WRAP_CONTENT,
			        RelativeLayout.LayoutParams.WRAP_CONTENT
			);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			
			this.layout.addView(glSurfaceView, params);
			// ViewLoader's views go into the stretch layout, which lies over the GL view.
			final RelativeLayout.LayoutParams	stretchParams	= new RelativeLayout.LayoutParams(params.width, params.height);
			stretchParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			
			this.stretchLayout	= new StretchViewGroup(this);
			this.layout.addView(this.stretchLayout, stretchParams);
			setContentView(this.layout);
		}
		return;
	}
	
	protected native boolean applicationDidReceiveMemoryWarning();
	protected native void applicationWillTerminate();
	protected native void applicationDidTerminate();
	
	public abstract void onDestroyProperly();
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data)
	{
		// PaymentHelper gets first claim; only results it reports as unhandled reach the
		// superclass.
		if (this.payment.handleActivityResult(requestCode, resultCode, data) == false)
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		return;
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy()
	{
		// The order is: GL view and native side notified, subclass cleanup and clearing under the
		// lock, then applicationDidTerminate, then the superclass.
		if (mGLSurfaceView != null)
		{
			mGLSurfaceView.onDestroy(this);
		}
		applicationWillTerminate();
		Cocos2dxHelper.end();
		synchronized (this)
		{
			onDestroyProperly();
			
			if (this.stretchLayout != null)
			{
				this.stretchLayout.removeAllViews();
				this.stretchLayout	= null;
			}
			if (this.layout != null)
			{
				this.layout.removeAllViews();
				this.layout	= null;
			}
			// Payment is disposed on every destroy; a recreated activity builds its own in
			// onPostCreate.
			if (this.payment != null)
			{
				this.payment.dispose();
				this.payment	= null;
			}
		}
		applicationDidTerminate();
		super.onDestroy();
		// Collecting and running finalizers here lets objects such as GoogleInterstitialAd release
		// their native handles soon after destroy.
		System.gc();
		System.runFinalization();
		return;
	}
	
	@Override
	public void onLowMemory()
	{
		// The native side is told before the dialog appears.
		applicationDidReceiveMemoryWarning();
		
		final AlertDialog.Builder	builder	= new AlertDialog.Builder(this);
		
		builder.setTitle	("LOW MEMORY");
		builder.setMessage	("Please free up memory.");
		
		builder.setNegativeButton("CLOSE", new CancelClickListener(this));
	    
	    builder.setCancelable(true);
	    builder.create().show();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onPostCreate(final Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		payment	= new PaymentHelper(this);
		payment.query_CHECK_BILLING_SUPPORTED();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// While resumed, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Keep
	public static void launchUrl(final String url)
	{
		final AppController	c	= getInstance();
		
		synchronized (c)
		{
			// Only queues the work; the runnable runs later on the handler's thread.
			c.mHandler.post(new ViewUrlRunnable(url));
		}
		return;
	}
	
	@Keep
	public static void launchTwitter(final String imagePath)
	{
		final AppController	c	= getInstance();
		
		synchronized (c)
		{
			c.mHandler.post(new TweetRunnable(imagePath));
		}
		return;
	}
	
	@Keep
	public static String pathForDatabase(final String databaseName)
	{
		final StringBuilder	builder	= new StringBuilder();
		final AppController	c	= getInstance();
		
		try
		{
			final File	databasePath	= c.getDatabasePath(databaseName);
			final File	parentFile		= databasePath.getParentFile();
			
			// Parent directories are created so a database can be opened at the returned path.
			if (!parentFile.exists())
			{
				parentFile.mkdirs();
			}
			builder.append(databasePath.getPath());
		}
		catch (Exception e)
		{
			// Falls back to the default databases directory below.
		}
		// Empty only when the lookup threw; the result is then /data/data/, the package name,
		// /databases/ and the given name.
		if (builder.length() <= 0)
		{
			builder.append("/data/data/");
			builder.append(c.getPackageName());
			builder.append("/databases/");
			builder.append(databaseName);
		}
		return	builder.toString();
	}
	
	@Keep
	public static PaymentHelper paymentHelper()
	{
		final AppController	c	= getInstance();
		
		// Null before onPostCreate and after onDestroy.
		synchronized (c)
		{
			return	c.payment;
		}
	}
}
