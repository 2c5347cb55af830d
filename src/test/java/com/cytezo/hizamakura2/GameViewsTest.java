/*
 * Before each case a fully visible Hizamakura2 is built. Each test drives one Java component that
 * native code would call and checks both the resulting Android views and the ordered list of calls
 * that NativeCalls records. After each call the main looper is advanced one second of simulated
 * time, because the components post their work and the banner fades last 500 ms.
 */
package com.cytezo.hizamakura2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytezo.ad.GoogleInterstitialAd;
import com.cytezo.ad.PseudoAdView;
import com.cytezo.ad.SuzyaAd;
import com.cytezo.analytics.Analytics;
import com.cytezo.app.AppController;
import com.cytezo.dialog.AlertBox;
import com.cytezo.hizamakura2.dbzq.m.R;
import com.cytezo.view.StretchViewGroup;
import com.cytezo.view.ViewLoader;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The dialogs, views, ads and analytics that native code drives, each through the running
 * Hizamakura2; NativeCalls sees the calls that go back into native code.
 */
@RunWith(RobolectricTestRunner.class)
public final class GameViewsTest
{
	private Hizamakura2	activity;
	
	private static void idle()
	{
		// idleFor moves the fake clock forward, so posted tasks and the 500 ms animations finish;
		// a plain idle would only run tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return;
	}
	
	@Before
	public void start()
	{
		// The list is static, so it is cleared before each case to keep calls from earlier tests
		// out.
		NativeCalls.calls.clear();
		// The full lifecycle up to visible creates the layouts and GL view the components attach
		// to.
		this.activity	= Robolectric.buildActivity(Hizamakura2.class).create().start().postCreate(null).resume().visible().get();
		idle();
		return;
	}
	
	@Test
	public void alertBoxReportsItsButtonAndCancel()
	{
		final AlertBox	alertBox	= new AlertBox();
		
		// The strings hold a backslash followed by n, and the dialog shows a real line break, so
		// the dialog task turns that two-character sequence into a newline.
		alertBox.show("Title\\nline", "Message\\nline", "OK");
		idle();
		
		AlertDialog	dialog	= ShadowAlertDialog.getLatestAlertDialog();
		
		assertEquals("Title\nline", shadowOf(dialog).getTitle());
		assertEquals("Message\nline", shadowOf(dialog).getMessage());
		// Only a neutral button text is given, so the positive button stays hidden.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// A click dismisses the dialog and reports willNeutral only.
		assertEquals("[willNeutral]", NativeCalls.calls.toString());
		
		alertBox.show("T", "M", "OK");
		idle();
		dialog	= ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling, as with the back key, reports willCancel after the earlier call.
		dialog.cancel();
		idle();
		assertEquals("[willNeutral, willCancel]", NativeCalls.calls.toString());
	}
	
	@Test
	public void viewLoaderInflatesIntoTheStretchLayout()
	{
		// The inflation is posted, so nothing is added until idle runs; the root of this layout is
		// a ProgressBar.
		new ViewLoader().inflateView(R.layout.progress_indicator);
		idle();
		
		final StretchViewGroup	layout	= this.activity.getStretchLayout();
		
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof ProgressBar);
		// The recorded call is the view itself, so the list prints that view's toString.
		assertEquals("[" + layout.getChildAt(0) + "]", NativeCalls.calls.toString());
	}
	
	@Test
	public void stretchLayoutScalesFrom480x640Once()
	{
		final StretchViewGroup					layout	= this.activity.getStretchLayout();
		final TextView							text	= new TextView(this.activity);
		final RelativeLayout.LayoutParams		params	= new RelativeLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT);
		final int								spec	= View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
		
		params.leftMargin	= 10;
		layout.setPadding(8, 8, 8, 8);
		text.setPadding(4, 4, 4, 4);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		layout.addView(text, params);
		// Measured twice, then again after requestLayout, to show that repeated passes do not
		// scale the values again.
		layout.measure(spec, spec);
		layout.measure(spec, spec);
		
		// The test does not fix what the first pass makes of the padding, only that later passes
		// leave it unchanged.
		final int	padding	= layout.getPaddingTop();
		
		layout.requestLayout();
		layout.measure(spec, spec);
		assertEquals(padding, layout.getPaddingTop());
		// A 720-pixel width against the 480 base gives a factor of 1.5, so the height is 640 × 1.5
		// = 960.
		assertEquals(960, layout.getMeasuredHeight());
		// 100 × 1.5 = 150 for the width, and 10 × 1.5 = 15 for the left margin.
		assertEquals(150, params.width);
		// WRAP_CONTENT is a negative constant and is kept as it is rather than scaled.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
		assertEquals(15, params.leftMargin);
		// The text padding of 4 becomes 6, and 20 px text becomes 30.
		assertEquals(6, text.getPaddingTop());
		assertEquals(30F, text.getTextSize(), 0.01F);
	}
	
	@Test
	public void interstitialLoadsShowsAndContinues()
	{
		final GoogleInterstitialAd	ad	= new GoogleInterstitialAd();
		
		ad.startRequest();
		idle();
		// The request completes after idle and reports true.
		assertEquals("[didFinishRequest true]", NativeCalls.calls.toString());
		
		ad.showAd();
		idle();
		// Once its posted work runs, showAd ends in willContinue.
		assertEquals("[didFinishRequest true, willContinue]", NativeCalls.calls.toString());
		
		// Called directly, the failure reports false at once, with no idle.
		ad.onAdFailedToLoad(3);
		assertEquals("[didFinishRequest true, willContinue, didFinishRequest false]", NativeCalls.calls.toString());
	}
	
	@Test
	public void pseudoAdAttachesOnTheGlViewFadesInOnceAndFadesOut()
	{
		final PseudoAdView		ad		= new PseudoAdView(this.activity);
		final RelativeLayout	layout	= this.activity.getLayout();
		final int				count	= layout.getChildCount();
		
		ad.show();
		// Two shows before idle still add the banner only once.
		ad.show();
		idle();
		assertEquals(count + 1, layout.getChildCount());
		assertSame(ad, layout.getChildAt(count));
		// The banner's bottom is aligned to view id 1, the id the GL surface view gets.
		assertEquals(1, ((RelativeLayout.LayoutParams)ad.getLayoutParams()).getRules()[RelativeLayout.ALIGN_BOTTOM]);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Full alpha after one second of idle shows that the 500 ms fade-in finished.
		assertEquals(1F, ad.getAlpha(), 0F);
		
		ad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.AT_MOST));
		// The height is 0.15625 of the screen width whatever the 10-pixel limit of the spec, for
		// example 75 for a 480-pixel width.
		assertEquals((int)(0.15625F * AppController.getScreenSize().x), ad.getMeasuredHeight());
		
		ad.hide();
		idle();
		assertEquals(0F, ad.getAlpha(), 0F);
		// The fade reached 0 and its end action then hid the banner.
		assertEquals(View.INVISIBLE, ad.getVisibility());
		
		ad.show();
		idle();
		// Showing again fades the same view back in without adding a second child.
		assertEquals(count + 1, layout.getChildCount());
		assertEquals(View.VISIBLE, ad.getVisibility());
	}
	
	@Test
	public void suzyaAdShowsItsBannerAtTheTopAndReportsClicks()
	{
		final SuzyaAd	ad	= new SuzyaAd(this.activity);
		
		ad.show();
		idle();
		assertEquals(R.drawable.banner4, shadowOf(ad.getDrawable()).getCreatedFromResId());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams)ad.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		ad.performClick();
		// A click reaches onClickBanner without idle.
		assertEquals("[onClickBanner]", NativeCalls.calls.toString());
	}
	
	@Test
	public void analyticsSendsEachHitThroughTheTracker()
	{
		// The log is cleared so hits are counted from index 0.
		ShadowLog.clear();
		Analytics.trackScreen("title");
		Analytics.trackEvent("game", "start", "stage1", 3);
		Analytics.trackSocial("twitter", "tweet", "score");
		Analytics.trackTiming("load", 120, "stage", "first");
		Analytics.trackCustomDimension(2, "premium");
		
		// Each hit is logged under the Tracker tag as its parameter map printed in key order. The
		// screen name set by trackScreen stays on the shared tracker, so &cd=title appears in
		// every later hit, and custom dimension 2 goes out as &cd2 on a screenview.
		final List<ShadowLog.LogItem>	hits	= ShadowLog.getLogsForTag("Tracker");
		
		assertEquals(5, hits.size());
		assertEquals("{&cd=title, &t=screenview, &tid=UA-00000000-0}", hits.get(0).msg);
		assertEquals("{&cd=title, &ea=start, &ec=game, &el=stage1, &ev=3, &t=event, &tid=UA-00000000-0}", hits.get(1).msg);
		assertEquals("{&cd=title, &sa=tweet, &sn=twitter, &st=score, &t=social, &tid=UA-00000000-0}", hits.get(2).msg);
		assertEquals("{&cd=title, &t=timing, &tid=UA-00000000-0, &utc=load, &utl=first, &utt=120, &utv=stage}", hits.get(3).msg);
		assertEquals("{&cd=title, &cd2=premium, &t=screenview, &tid=UA-00000000-0}", hits.get(4).msg);
	}
}
