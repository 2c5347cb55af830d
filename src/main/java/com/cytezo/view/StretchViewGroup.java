/*
 * Stretches this layout and each view below it to a fixed 480 by 640 aspect ratio. onMeasure
 * derives one side from the other according to orientation and stores the scale factors. It then
 * walks the tree through scaleView, which multiplies each view's sizes, margins, padding and text
 * size once and records the view in scaledViews. requestLayout rebuilds that list from the views
 * still attached, so a view that is removed and added again is scaled afresh.
 */
package com.cytezo.view;

import android.util.AttributeSet;
import android.util.FloatMath;

import java.util.ArrayList;

public final class StretchViewGroup extends android.widget.RelativeLayout {
	/**
	 * Views whose layout values have already been multiplied; membership is what stops a view
	 * being scaled again on later measure passes.
	 */
	private ArrayList scaledViews;
	private float scaleX;
	private float scaleY;
	private int baseWidth;
	private int baseHeight;
	
	public StretchViewGroup(final android.content.Context context) {
		super(context);
		this.init();
	}
	public StretchViewGroup(final android.content.Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	public StretchViewGroup(final android.content.Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}
	private void init() {
		this.setGravity(android.view.Gravity.CENTER);
		this.setClipChildren(false);
		this.setClipToPadding(false);
		this.scaledViews = new ArrayList();
	}
	private void scaleView(final android.view.View view) {
		// prepare views to be scaled
		if (!scaledViews.contains(view)) {
			// requestLayout keeps only the views already scaled, so those are skipped here
			final android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
			// Only explicit pixel sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and
			// zero stays zero. For example, 100 at scaleX 1.125 becomes ceil(112.5) = 113.
			if (params.width > 0) {
				params.width = (int)FloatMath.ceil(params.width * scaleX);
			}
			if (params.height > 0) {
				params.height = (int)FloatMath.ceil(params.height * scaleY);
			}
			if (params instanceof android.view.ViewGroup.MarginLayoutParams) {
				final MarginLayoutParams margins = (MarginLayoutParams)params;
				margins.leftMargin = Math.round(scaleX * margins.leftMargin);
				margins.topMargin = Math.round(scaleY * margins.topMargin);
				margins.rightMargin = Math.round(scaleX * margins.rightMargin);
				margins.bottomMargin = Math.round(scaleY * margins.bottomMargin);
			}
			if (view instanceof android.widget.TextView) {
				final android.widget.TextView textView = (android.widget.TextView)view;
				// Text size uses the mean of both factors, in pixels. onMeasure makes the two
				// factors nearly equal, so 20px at 1.125 becomes 22.5px.
				textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 0.5F * (scaleX + scaleY) * textView.getTextSize());
			}
			view.setPadding(Math.round(scaleX * view.getPaddingLeft()), Math.round(scaleY * view.getPaddingTop()), Math.round(scaleX * view.getPaddingRight()), Math.round(scaleY * view.getPaddingBottom()));
			// For the group itself, this triggers the requestLayout override below, which rebuilds
			// scaledViews before this view is added to it.
			view.setLayoutParams(params);
			scaledViews.add(view);
		}
		// prepare view's children
		if (view instanceof android.view.ViewGroup) {
			final android.view.ViewGroup viewGroup = (android.view.ViewGroup) view;
			final int childCount = viewGroup.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				this.scaleView(viewGroup.getChildAt(i));
			}
		}
	}
	/**
	 * Descent stops at any child not in scaledViews, so that child's descendants are dropped too
	 * and get scaled again on the next measure.
	 */
	private void collectScaledViews(final ArrayList list, final android.view.ViewGroup parent) {
		for (int i = 0, count = parent.getChildCount(); i < count; ++i) {
			final android.view.View child = parent.getChildAt(i);
			if (scaledViews.contains(child)) {
				list.add(child);
				if (child instanceof android.view.ViewGroup) {
					this.collectScaledViews(list, (android.view.ViewGroup) child);
				}
			}
		}
	}
	
	@Override
	protected final void onMeasure(int widthSpec, int heightSpec) {
		float newWidth = android.view.View.MeasureSpec.getSize(widthSpec);
		float newHeight = android.view.View.MeasureSpec.getSize(heightSpec);
		
		// Landscape ignores the width spec and derives width from height, while portrait ignores
		// the height spec. For example, portrait width 960 gives height ceil(640*960/480) = 1280
		// and both factors 2; landscape height 720 gives width 540 and both factors 1.125.
		if (this.getContext().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
		    newWidth = FloatMath.ceil(newHeight * 480 / 640);
		} else {
		    newHeight = FloatMath.ceil(640 * newWidth / 480);
		}
		this.scaleX = newWidth / 480;
		this.scaleY = newHeight / 640;
		this.baseWidth = (int)newWidth;
		this.baseHeight = (int)newHeight;
		// scale all shown views
		this.scaleView(this);
		// Children are measured against the derived size as EXACTLY, whatever limit the parent set
		// on the derived side.
		super.onMeasure(
			android.view.View.MeasureSpec.makeMeasureSpec((int) newWidth, android.view.View.MeasureSpec.EXACTLY),
			android.view.View.MeasureSpec.makeMeasureSpec((int) newHeight, android.view.View.MeasureSpec.EXACTLY)
		);
	}
	/**
	 * Rebuilds scaledViews from the views still attached, so removed views drop out of the list.
	 * The group itself stays listed once scaled.
	 */
	@Override
	public final void requestLayout() {
		final ArrayList list = new ArrayList();
		// scaledViews is still null for any call that comes before init has assigned it.
		if (this.scaledViews != null && this.scaledViews.contains(this)) {
			list.add(this);
		}
		this.collectScaledViews(list, this);
		this.scaledViews = list;
		super.requestLayout();
	}
}
