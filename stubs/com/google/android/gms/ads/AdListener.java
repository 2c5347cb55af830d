/*
 * Stand-in for the ad service's listener: the callbacks an interstitial reports through.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdClosed()
	{
		return;
	}
	public void onAdFailedToLoad(final int errorCode)
	{
		return;
	}
	public void onAdLeftApplication()
	{
		return;
	}
	public void onAdLoaded()
	{
		return;
	}
	public void onAdOpened()
	{
		return;
	}
}
