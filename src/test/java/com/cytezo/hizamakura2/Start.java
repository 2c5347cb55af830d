/*
 * Drives the game activity through its whole lifecycle once and prints each view depth first, then
 * the billing setup flag.
 */
package com.cytezo.hizamakura2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.StoreBillingService;
import com.cytezo.app.AppController;
import com.cytezo.sell.PaymentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as Android does, with the stand-in store as the device's Play Store, and prints
 * the view tree it shows and whether billing was set up. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public final class Start
{
	private static void print(final View view, final String indent)
	{
		// Each child is indented two spaces more than its parent, and a view that has not been
		// laid out prints as 0x0.
		System.out.println(indent + view.getClass().getName() + " id=" + view.getId() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
			{
				print(((ViewGroup)view).getChildAt(i), indent + "  ");
			}
		}
		return;
	}
	
	@Test
	public void start()
	{
		PlayStore.install(new StoreBillingService());
		
		// visible attaches the window, so the views are laid out and print with real sizes.
		final ActivityController<Hizamakura2>	controller	= Robolectric.buildActivity(Hizamakura2.class).create().start().postCreate(null).resume().visible();
		
		// Runs the tasks the activity posted while starting, so setup that completes on the main
		// looper is done before printing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== view tree");
		print(controller.get().getLayout(), "");
		System.out.println("== billing set up: " + PaymentHelper.getBillingHelper(AppController.paymentHelper()).setupDone);
		// Marks the activity as finishing before the lifecycle tears it down, as when the user
		// leaves it.
		controller.get().finish();
		controller.pause().stop().destroy();
		return;
	}
}
