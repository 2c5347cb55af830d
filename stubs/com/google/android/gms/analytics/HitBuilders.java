/*
 * Stand-in for the analytics service's hit builders. Each builds the hit's parameter map under
 * the measurement protocol's parameter names.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders
{
	static class HitBuilder
	{
		protected final Map<String, String>	map	= new HashMap<String, String>();
		
		protected HitBuilder(final String hitType)
		{
			this.map.put("&t", hitType);
		}
		
		public Map<String, String> build()
		{
			return	new HashMap<String, String>(this.map);
		}
	}
	
	public static class AppViewBuilder extends HitBuilder
	{
		public AppViewBuilder()
		{
			super("screenview");
		}
		public AppViewBuilder setCustomDimension(final int index, final String dimension)
		{
			this.map.put("&cd" + index, dimension);
			return	this;
		}
	}
	
	/**
	 * Only the empty constructor is given here, unlike the analytics library, whose EventBuilder
	 * also takes category and action in a constructor.
	 */
	public static class EventBuilder extends HitBuilder
	{
		public EventBuilder()
		{
			super("event");
		}
		public EventBuilder setCategory(final String category)
		{
			this.map.put("&ec", category);
			return	this;
		}
		public EventBuilder setAction(final String action)
		{
			this.map.put("&ea", action);
			return	this;
		}
		public EventBuilder setLabel(final String label)
		{
			this.map.put("&el", label);
			return	this;
		}
		public EventBuilder setValue(final long value)
		{
			this.map.put("&ev", Long.toString(value));
			return	this;
		}
	}
	
	public static class SocialBuilder extends HitBuilder
	{
		public SocialBuilder()
		{
			super("social");
		}
		public SocialBuilder setNetwork(final String network)
		{
			this.map.put("&sn", network);
			return	this;
		}
		public SocialBuilder setAction(final String action)
		{
			this.map.put("&sa", action);
			return	this;
		}
		public SocialBuilder setTarget(final String target)
		{
			this.map.put("&st", target);
			return	this;
		}
	}
	
	/**
	 * Only the empty constructor exists here, while the library's TimingBuilder also offers one
	 * taking category, variable and value.
	 */
	public static class TimingBuilder extends HitBuilder
	{
		public TimingBuilder()
		{
			super("timing");
		}
		public TimingBuilder setCategory(final String category)
		{
			this.map.put("&utc", category);
			return	this;
		}
		public TimingBuilder setValue(final long value)
		{
			this.map.put("&utt", Long.toString(value));
			return	this;
		}
		public TimingBuilder setVariable(final String variable)
		{
			this.map.put("&utv", variable);
			return	this;
		}
		public TimingBuilder setLabel(final String label)
		{
			this.map.put("&utl", label);
			return	this;
		}
	}
}
