/*
 * Exposes static, @Keep-annotated methods that each turn their arguments into one Google Analytics
 * hit. Each builds the hit with the matching HitBuilders builder and sends it through the shared
 * tracker from Hizamakura2.getTracker. trackScreen differs: it stores the screen name on the
 * tracker itself, rather than on the hit.
 */
package com.cytezo.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cytezo.annotation.Keep;
import com.cytezo.hizamakura2.Hizamakura2;

@Keep
public final class Analytics
{
@Keep
	public static void trackCustomDimension(final int index, final String dimension)
	{
		final HitBuilders.AppViewBuilder	builder	= new HitBuilders.AppViewBuilder();
		
		// index selects the custom dimension slot; the value travels with an app-view hit.
		builder.setCustomDimension(index, dimension);
		Hizamakura2.getTracker().send(builder.build());
		return;
	}
@Keep
	public static void trackEvent(final String category, final String action, final String label, final long value)
	{
		final HitBuilders.EventBuilder	builder	= new HitBuilders.EventBuilder();
		
		builder.setCategory(category);
		builder.setAction(action);
		builder.setLabel(label);
		builder.setValue(value);
		Hizamakura2.getTracker().send(builder.build());
		return;
	}
@Keep
	public static void trackScreen(final String screenName)
	{
		final Tracker	tracker	= Hizamakura2.getTracker();

		// Set on the shared tracker, so this screen name also goes with later hits from the other
		// methods until it is changed.
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.AppViewBuilder().build());
		return;
	}
@Keep
	public static void trackSocial(final String network, final String action, final String target)
	{
		final HitBuilders.SocialBuilder	builder	= new HitBuilders.SocialBuilder();
		
		builder.setNetwork(network);
		builder.setAction(action);
		builder.setTarget(target);
		Hizamakura2.getTracker().send(builder.build());
		return;
	}
@Keep
	public static void trackTiming(final String category, final long value, final String variable, final String label)
	{
		final HitBuilders.TimingBuilder	builder	= new HitBuilders.TimingBuilder();
		
		builder.setCategory(category);
		// Timing values in Google Analytics are milliseconds.
		builder.setValue(value);
		builder.setVariable(variable);
		builder.setLabel(label);
		Hizamakura2.getTracker().send(builder.build());
		return;
	}
}
