/*
 * Stand-in for the analytics service's tracker. Nothing is sent over the network: each hit is
 * logged under the tag "Tracker" with the tracking id and the screen name the tracker holds.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class Tracker
{
	private final String	trackingId;
	private String			screenName;
	
	Tracker(final String trackingId)
	{
		this.trackingId	= trackingId;
	}
	
	public void setScreenName(final String screenName)
	{
		this.screenName	= screenName;
		return;
	}
	
	public void send(final Map<String, String> params)
	{
		final Map<String, String>	hit	= new TreeMap<String, String>(params);
		
		hit.put("&tid", this.trackingId);
		if (this.screenName != null)
		{
			hit.put("&cd", this.screenName);
		}
		Log.i("Tracker", hit.toString());
		return;
	}
}
