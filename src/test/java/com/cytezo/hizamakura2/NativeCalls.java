/*
 * Replaces, under Robolectric, the game methods that would call into native code, so each one
 * appends a record of the call to one shared list instead. Apart from that list the shadows keep
 * no state. A test drives the activity and then reads calls to learn what the game asked of the
 * native side, and in what order. Records are strings, except for viewDidLoad, which stores the
 * View itself.
 */
package com.cytezo.hizamakura2;

import android.view.View;

import com.cytezo.ad.GoogleInterstitialAd;
import com.cytezo.ad.SuzyaAd;
import com.cytezo.app.AppController;
import com.cytezo.dialog.AlertBox;
import com.cytezo.view.ViewLoader;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowView;

/**
 * Shadows that stand where the game's native library would be called, and list the calls. They are
 * named in robolectric.properties, so that every test sees the same shadow of each class.
 */
public final class NativeCalls
{
	/**
	 * Static and unsynchronized: every shadow instance appends here in call order, and nothing in
	 * these shadows clears it.
	 */
	static final List<Object>	calls	= new ArrayList<Object>();
	
	@Implements(AlertBox.class)
	public static final class ShadowAlertBox
	{
		@Implementation
		protected void willNeutral()
		{
			calls.add("willNeutral");
			return;
		}
		@Implementation
		protected void willCancel()
		{
			calls.add("willCancel");
			return;
		}
	}
	
	@Implements(ViewLoader.class)
	public static final class ShadowViewLoader
	{
		@Implementation
		protected void viewDidLoad(final View view)
		{
			calls.add(view);
			return;
		}
	}
	
	@Implements(GoogleInterstitialAd.class)
	public static final class ShadowInterstitialAd
	{
		@Implementation
		protected void didFinishRequest(final boolean isSucceeded)
		{
			calls.add("didFinishRequest " + isSucceeded);
			return;
		}
		@Implementation
		protected void willContinue()
		{
			calls.add("willContinue");
			return;
		}
	}
	
	@Implements(SuzyaAd.class)
	public static final class ShadowSuzyaAd extends ShadowView
	{
		@Implementation
		protected static void onClickBanner()
		{
			calls.add("onClickBanner");
			return;
		}
	}
	
	/**
	 * Sees the calls into native code, and whether the layout was still there at each.
	 */
	@Implements(AppController.class)
	public static final class ShadowAppController extends ShadowActivity
	{
		/**
		 * Robolectric injects the activity being shadowed, so getLayout below runs the real method
		 * on that instance.
		 */
		@RealObject
		private AppController	real;
		
		@Implementation
		protected boolean applicationDidReceiveMemoryWarning()
		{
			calls.add("memoryWarning");
			return	true;
		}
		@Implementation
		protected void applicationWillTerminate()
		{
			// Records, for example, "willTerminate layout=true" while the layout still exists, so
			// a test can tell whether teardown reached this call before or after the layout was
			// dropped.
			calls.add("willTerminate layout=" + (real.getLayout() != null));
			return;
		}
		@Implementation
		protected void applicationDidTerminate()
		{
			calls.add("didTerminate layout=" + (real.getLayout() != null));
			return;
		}
	}
}
