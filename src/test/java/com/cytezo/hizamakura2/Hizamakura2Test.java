/*
 * Tests the activity's start, teardown and native-facing statics. Before each case a
 * StoreBillingService is installed through PlayStore, so billing setup binds to it and completes,
 * and the activity is driven to visible. Here idle runs only tasks already due and does not
 * advance the clock.
 */
package com.cytezo.hizamakura2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.android.vending.billing.StoreBillingService;
import com.cytezo.app.AppController;
import com.cytezo.hizamakura2.dbzq.m.R;
import com.cytezo.sell.PaymentHelper;
import com.cytezo.view.StretchViewGroup;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public final class Hizamakura2Test
{
	private ActivityController<Hizamakura2>	controller;
	private Hizamakura2						activity;
	
	private static void idle()
	{
		// Unlike GameViewsTest, no simulated time passes, which is enough because nothing here
		// animates.
		shadowOf(Looper.getMainLooper()).idle();
		return;
	}
	
	@Before
	public void start()
	{
		NativeCalls.calls.clear();
		// Installed before create, because billing is set up while the activity starts.
		PlayStore.install(new StoreBillingService());
		this.controller	= Robolectric.buildActivity(Hizamakura2.class).create().start().postCreate(null).resume().visible();
		this.activity	= this.controller.get();
		idle();
		return;
	}
	
	@Test
	public void startShowsTheGlViewCentredAndSetsUpBilling()
	{
		final RelativeLayout	layout	= this.activity.getLayout();
		
		// The GL view is the first child with id 1, centred, and the stretch layout is the next
		// child above it.
		assertSame(this.activity.getGlSurfaceView(), layout.getChildAt(0));
		assertEquals(1, layout.getChildAt(0).getId());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams)layout.getChildAt(0).getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
		assertSame(this.activity.getStretchLayout(), layout.getChildAt(1));
		// setupDone true means the installed service answered 0 to the support check.
		assertTrue(PaymentHelper.getBillingHelper(AppController.paymentHelper()).setupDone);
		assertEquals(AudioManager.STREAM_MUSIC, this.activity.getVolumeControlStream());
	}
	
	@Test
	public void lowMemoryTellsNativeAndCloseCancelsTheDialog()
	{
		// Called directly: memoryWarning is recorded and the LOW MEMORY dialog is shown without
		// idle.
		this.activity.onLowMemory();
		
		final AlertDialog	dialog	= ShadowAlertDialog.getLatestAlertDialog();
		
		assertEquals("[memoryWarning]", NativeCalls.calls.toString());
		assertEquals("LOW MEMORY", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}
	
	@Test
	public void exitDialogYesFinishesAndNoDismisses()
	{
		Hizamakura2.showExitDialog();
		idle();
		
		AlertDialog	dialog	= ShadowAlertDialog.getLatestAlertDialog();
		
		assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
		assertEquals(this.activity.getString(R.string.dialog_title), shadowOf(dialog).getTitle());
		assertEquals(this.activity.getString(R.string.would_you_like_to_terminate_app), shadowOf(dialog).getMessage());
		// No dismisses the dialog without finishing the activity, while Yes, checked below,
		// finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(this.activity.isFinishing());
		
		Hizamakura2.showExitDialog();
		idle();
		dialog	= ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(this.activity.isFinishing());
	}
	
	@Test
	public void teardownTellsNativeClearsLayoutsAndDisposesPayment()
	{
		final StretchViewGroup		stretchLayout	= this.activity.getStretchLayout();
		final ServiceConnection		connection		= PaymentHelper.getBillingHelper(AppController.paymentHelper()).serviceConnection;
		
		// A shown progress dialog gives teardown something to dismiss.
		Hizamakura2.showProgressIndicator();
		idle();
		this.controller.pause().stop().destroy();
		// willTerminate is reported while the layout still exists, and didTerminate after it has
		// been cleared.
		assertEquals("[willTerminate layout=true, didTerminate layout=false]", NativeCalls.calls.toString());
		assertNull(this.activity.getLayout());
		assertNull(this.activity.getStretchLayout());
		// The stretch layout is emptied before it is dropped.
		assertEquals(0, stretchLayout.getChildCount());
		assertNull(this.activity.dialog);
		assertNull(AppController.paymentHelper());
		// The same connection captured before teardown was unbound when payment was disposed.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(connection));
	}
	
	@Test
	public void launchUrlAndTwitterOpenViewIntents()
	{
		AppController.launchUrl("https://example.com/a");
		idle();
		
		Intent	intent	= shadowOf(this.activity).getNextStartedActivity();
		
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/a", intent.getDataString());
		
		AppController.launchTwitter("I slept");
		idle();
		assertEquals("https://twitter.com/intent/tweet?text=I+slept+%23anmin_hizamakura", shadowOf(this.activity).getNextStartedActivity().getDataString());
		
		// A null message leaves only the hashtag.
		AppController.launchTwitter(null);
		idle();
		assertEquals("https://twitter.com/intent/tweet?text=%23anmin_hizamakura", shadowOf(this.activity).getNextStartedActivity().getDataString());
	}
	
	@Test
	public void pathForDatabaseMakesTheFolder()
	{
		final String	path	= AppController.pathForDatabase("save.db");
		
		assertEquals(this.activity.getDatabasePath("save.db").getPath(), path);
		// pathForDatabase also creates the folder the file goes in.
		assertTrue(new File(path).getParentFile().isDirectory());
	}
	
	@Test
	public void progressIndicatorShowsOnceDismissesAndShowsAgain()
	{
		// Two shows before idle still leave only one shown dialog.
		Hizamakura2.showProgressIndicator();
		Hizamakura2.showProgressIndicator();
		idle();
		
		final Dialog	first	= this.activity.dialog;
		
		assertTrue(first.isShowing());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// The indicator cannot be cancelled, so only hideProgressIndicator removes it.
		assertFalse(shadowOf(first).isCancelable());
		
		Hizamakura2.hideProgressIndicator();
		idle();
		assertFalse(first.isShowing());
		// Hiding sets the field back to null, so the next show builds a new dialog.
		assertNull(this.activity.dialog);
		
		Hizamakura2.showProgressIndicator();
		idle();
		assertNotNull(this.activity.dialog);
		assertTrue(this.activity.dialog.isShowing());
	}
}
