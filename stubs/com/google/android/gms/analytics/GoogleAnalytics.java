/*
 * Stand-in for the analytics service's entry point: hands out trackers that log their hits.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics
{
	private GoogleAnalytics()
	{
	}
	
	public static GoogleAnalytics getInstance(final Context context)
	{
		// Returns a new instance on each call, unlike the real shared singleton.
		return	new GoogleAnalytics();
	}
	
	public Tracker newTracker(final String trackingId)
	{
		return	new Tracker(trackingId);
	}
}
