/*
 * Provides a clickable banner that shows R.drawable.banner4 and attaches at the top of the
 * AppController layout instead of the bottom. It passes each tap to the native side through
 * onClickBanner.
 */
package com.cytezo.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cytezo.app.AppController;
import com.cytezo.hizamakura2.dbzq.m.R;

public final class SuzyaAd extends PseudoAdView implements View.OnClickListener
{
	/**
	 * Private, so it does not replace PseudoAdView's setup: each constructor runs the base setup
	 * through super, then this one.
	 */
	private final void setup()
	{
		setImageResource(R.drawable.banner4);
		setOnClickListener(this);
		setClickable(true);
		return;
	}
	
	public SuzyaAd(Context context)
	{
		super(context);
		setup();
	}
	public SuzyaAd(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup();
	}
	public SuzyaAd(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setup();
	}
	
	@Override
	public final void attachToLayout()
	{
		final AppController	c	= AppController.getInstance();
		
		if (c != null)
		{
			final RelativeLayout	layout	= c.getLayout();
			
			if (layout != null)
			{
				// Already attached: nothing to do.
				for (int index = layout.getChildCount(); 0 < index--; /*NOP*/)
				{
					// The same duplicate check as the base class, so repeated calls add the view
					// only once.
					if (this.selfView == layout.getChildAt(index))
					{
						return;
					}
				}
				final RelativeLayout.LayoutParams	params	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Top of the parent, unlike the base class, which aligns to the GL view's bottom.
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, 			RelativeLayout.TRUE);
				layout.addView(this.selfView, params);
				this.setVisibility(VISIBLE);
			}
		}
		return;
	}

	@Override
	public final void onClick(View v) {onClickBanner(); return;}
	public static native void onClickBanner();
}
