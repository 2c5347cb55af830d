/*
 * Stand-in for the ad service's interstitial. No ad network is reached: loading reports an ad
 * loaded at once, and showing a loaded ad reports it opened, then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd
{
	private String		adUnitId;
	private AdListener	listener;
	private boolean		loaded;
	
	public InterstitialAd(final Context context)
	{
	}
	
	public void setAdUnitId(final String adUnitId)
	{
		this.adUnitId	= adUnitId;
		return;
	}
	
	public void setAdListener(final AdListener listener)
	{
		this.listener	= listener;
		return;
	}
	
	public void loadAd(final AdRequest request)
	{
		this.loaded	= true;
		// Loads synchronously and ignores the ad unit id, whereas the real ad loads
		// asynchronously.
		this.listener.onAdLoaded();
		return;
	}
	
	public void show()
	{
		if (this.loaded)
		{
			this.loaded	= false;
			this.listener.onAdOpened();
			this.listener.onAdClosed();
		}
		return;
	}
}
