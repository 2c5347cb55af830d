/*
 * Connects a native-side interstitial request to the Google Mobile Ads InterstitialAd.
 * startRequest posts this object to the activity's Cocos2dxHandler, so run builds and loads the ad
 * on that handler's thread. As the listener, it reports back through native methods:
 * didFinishRequest on load success or failure, and willContinue when the ad closes. jni_alloc in
 * the constructor and jni_dealloc in finalize bracket the native handle held in m_instance.
 */
package com.cytezo.ad;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cytezo.annotation.Keep;
import com.cytezo.app.AppController;

import org.cocos2dx.lib.Cocos2dxHandler;

import unnamed.InterstitialShowTask;

@Keep
public final class GoogleInterstitialAd extends AdListener implements Runnable
{
	/**
	 * Null from construction until run creates it; each run replaces it with a new ad.
	 */
	public InterstitialAd	interstitial;
	
	// Handle owned by the native side.
	@Keep	public long	m_instance;
@Keep
	public GoogleInterstitialAd()
	{
		super();
		jni_alloc();
		this.interstitial	= null;
	}
	
	@Override
	protected final void finalize() throws Throwable
	{
		jni_dealloc();
		super.finalize();
	}
	
	public final native void jni_alloc();
	public final native void jni_dealloc();
	
	public final native void didFinishRequest(final boolean isSucceeded);
	public final native void willContinue();
	
	public final void showAd()
	{
		// Showing runs later on the handler's thread, as loading does.
		AppController.getInstance().getHandler().post(new InterstitialShowTask(this));
		return;
	}
@Keep
	public final void startRequest()
	{
		final AppController c	= AppController.getInstance();
		
		// With no activity or no handler the request is dropped, so no didFinishRequest callback
		// ever follows it.
		if (c != null)
		{
			final Cocos2dxHandler handler	= c.getHandler();
			
			if (handler != null)
			{
				handler.post(this);
			}
		}
	}
	@Override
	public final void	run()
	{
		final AppController	c	= AppController.getInstance();
		
		// Without an activity nothing is created and no listener callback will arrive.
		if (c != null)
		{
			this.interstitial	= new InterstitialAd(c);
			this.interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			// Registering this object routes load and close events to the native callbacks below.
			this.interstitial.setAdListener(this);
	
			final AdRequest.Builder	builder	= new AdRequest.Builder();
	
			this.interstitial.loadAd(builder.build());
		}
	}
	@Override
@Keep
	public final void	onAdClosed()
	{
		willContinue();
		return;
	}
	@Override
@Keep
	public final void	onAdFailedToLoad(final int errorCode)
	{
		// The error code is not forwarded; the native side only learns that loading failed.
		didFinishRequest(false);
		return;
	}
	@Override
@Keep
	public final void	onAdLeftApplication()
	{
		return;
	}
	@Override
@Keep
	public final void	onAdLoaded()
	{
		didFinishRequest(true);
		return;
	}
	@Override
@Keep
	public final void	onAdOpened()
	{
		return;
	}
}
