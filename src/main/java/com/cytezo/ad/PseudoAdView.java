/*
 * Defines an ImageView banner that goes into the AppController's RelativeLayout. It is
 * bottom-aligned to the GL view when one exists, otherwise to the parent's bottom, and it is
 * centred horizontally. Its height is fixed to a fraction of the screen width. state records the
 * requested visibility: show posts a fade-in task only when state is zero or negative, while hide
 * always posts a fade-out. SuzyaAd extends it with its own placement and click handling.
 */
package com.cytezo.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytezo.app.AppController;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import unnamed.PseudoAdFadeInTask;
import unnamed.PseudoAdFadeOutTask;

public class PseudoAdView extends ImageView implements View.OnClickListener
{
	/**
	 * 0 after setup, 1 after show, -1 after hide; because show tests for <= 0, repeated show calls
	 * post one fade-in until hide resets the state.
	 */
	protected int state;
	/**
	 * Set to this in setup; it is the view searched for and added to the layout, and finalize
	 * nulls it.
	 */
	public View selfView;
	
	private void setup()
	{
		setScaleType(ImageView.ScaleType.FIT_CENTER);
		this.state	= 0;
		
		this.selfView	= this;
		return;
	}
	public PseudoAdView(Context context)
	{
		super(context);
		setup();
	}
	public PseudoAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup();
	}
	public PseudoAdView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setup();
	}
	
	public void attachToLayout()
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
					if (this.selfView == layout.getChildAt(index))
					{
						return;
					}
				}
				final RelativeLayout.LayoutParams	params	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				final Cocos2dxGLSurfaceView	glSurfaceView	= c.getGlSurfaceView();
				
				if (glSurfaceView != null)
				{
					// Uses the GL view's id, which AppController.init sets to 1.
					params.addRule(RelativeLayout.ALIGN_BOTTOM, glSurfaceView.getId());
				}
				else
				{
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,	RelativeLayout.TRUE);
				}
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, 			RelativeLayout.TRUE);
				layout.addView(this.selfView, params);
				this.setVisibility(VISIBLE);
			}
		}
		return;
	}
	
	public final void show()
	{
		if (this.state <= 0)
		{
			this.state	= 1;
			AppController.getInstance().getHandler().post(new PseudoAdFadeInTask(this));
		}
		return;
	}
	public final void hide()
	{
		this.state	= -1;
		// No state check, so every call posts a fade-out, even when the banner is already hidden.
		AppController.getInstance().getHandler().post(new PseudoAdFadeOutTask(this));
		return;
	}

	@Override
	protected void finalize()
	{
		this.setImageDrawable(null);
		this.selfView	= null;
		return;
	}

	@Override
	public void onClick(View v) {return;}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w	= MeasureSpec.getSize(widthMeasureSpec);
		// Height is 0.15625 of the screen width; a 640-pixel-wide screen gives 100 pixels. Both
		// dimensions are forced EXACTLY, so the image's own size is ignored.
		int h	= (int)(0.15625f * AppController.getScreenSize().x);

		/*
		 * Set self size.
		 */
		super.onMeasure
		(
				MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
		);
		return;
	}
}
