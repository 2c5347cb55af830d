package com.cytezo.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.StoreBillingService;
import com.cytezo.app.AppController;
import com.cytezo.hizamakura2.Hizamakura2;
import com.cytezo.hizamakura2.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.BillingResult;
import unnamed.IabHelper;
import unnamed.Inventory;

/**
 * Billing as Hizamakura2 joins it: setup in onPostCreate, the game's queries through PaymentHelper,
 * results through onActivityResult, disposal in onDestroy.
 */
@RunWith(RobolectricTestRunner.class)
public final class BillingTest
{
	/**
	 * A store that hands out a buy intent, so that the purchase flow reaches the activity result.
	 */
	static final class BuyingStore extends StoreBillingService
	{
		@Override
		public Bundle getBuyIntent(final int apiVersion, final String packageName, final String sku, final String type, final String developerPayload)
		{
			final Bundle	bundle	= new Bundle();
			
			bundle.putInt("RESPONSE_CODE", 0);
			// PendingIntent needs a mutability flag when targeting Android 12 or later.
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
			return	bundle;
		}
	}
	
	private static ActivityController<Hizamakura2> start()
	{
		// Stops at resume without visible, because these tests need billing and not laid-out
		// views; idling then runs what setup posted.
		final ActivityController<Hizamakura2>	controller	= Robolectric.buildActivity(Hizamakura2.class).create().start().postCreate(null).resume();
		
		shadowOf(Looper.getMainLooper()).idle();
		return	controller;
	}
	
	/**
	 * Waits for the restore's own thread, then runs what it posted.
	 */
	private static BillingResult restore(final PaymentHelper payment) throws InterruptedException
	{
		payment.query_RESTORE_TRANSACTIONS();
		// Polls at most 500 times, 10 ms apart, about five seconds in all; if no result has
		// arrived it returns null, and the caller then fails on it.
		for (int i = 0; i < 500 && payment.getRestoreResult() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return	payment.getRestoreResult();
	}
	
	@Test
	public void setupWithoutAStoreGivesCode3AndThePermitBack() throws InterruptedException
	{
		start();
		
		final PaymentHelper	payment	= AppController.paymentHelper();
		final Inventory		before	= payment.inventory;
		
		assertFalse(PaymentHelper.getBillingHelper(payment).setupDone);
		// With no store to bind, setup never completes, and the restore is answered with code 3
		// without replacing the inventory.
		assertEquals(3, restore(payment).response);
		assertSame(before, payment.inventory);
	}
	
	@Test
	public void restoreThroughTheStoreKeepsTheResultAndTheInventory() throws InterruptedException
	{
		PlayStore.install(new StoreBillingService());
		start();
		
		final PaymentHelper	payment	= AppController.paymentHelper();
		final Inventory		initial	= payment.inventory;
		
		assertTrue(PaymentHelper.getBillingHelper(payment).setupDone);
		assertTrue(restore(payment).isSuccess());
		assertNotSame(initial, payment.inventory);
		assertTrue(payment.inventory.purchaseMap.isEmpty());
		assertFalse(PaymentHelper.getBillingHelper(payment).asyncInProgress);
	}
	
	@Test
	public void purchaseIsCancelledByTheStandInStore() throws InterruptedException
	{
		PlayStore.install(new StoreBillingService());
		start();
		
		final PaymentHelper	payment	= AppController.paymentHelper();
		
		payment.query_REQUEST_PURCHASE("gem");
		shadowOf(Looper.getMainLooper()).idle();
		// One idle is enough for the purchase result, unlike restore, which runs on its own
		// thread. The restore that succeeds afterwards shows that the cancelled purchase let a new
		// operation start.
		assertEquals(1, payment.getPurchaseResult().response);
		assertTrue(payment.inventory.purchaseMap.isEmpty());
		assertTrue(restore(payment).isSuccess());
	}
	
	@Test
	public void purchaseWithABadOrMissingSignatureIsRefused()
	{
		PlayStore.install(new BuyingStore());
		
		final Hizamakura2	activity	= start().get();
		final PaymentHelper	payment		= AppController.paymentHelper();
		final Intent		data		= new Intent();
		
		data.putExtra("RESPONSE_CODE", 0);
		data.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gem\",\"purchaseToken\":\"t\"}");
		// Tried once with a bad signature and once with none, and both must be refused. The second
		// round also shows that the first refusal ended its purchase, so a new one could start.
		for (String signature : new String[] {"c2lnbmF0dXJl", null})
		{
			payment.query_REQUEST_PURCHASE("gem");
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
			// A result under another request code does not belong to the helper, so it returns
			// false and the purchase stays pending until the 10001 result below.
			assertFalse(payment.handleActivityResult(10002, Activity.RESULT_OK, data));
			
			data.putExtra("INAPP_DATA_SIGNATURE", signature);
			// Delivered through the activity's onActivityResult, as the store's screen would
			// deliver it, so the game's routing to PaymentHelper is tested as well.
			shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, data);
			assertEquals(-1003, payment.getPurchaseResult().response);
			assertTrue(payment.inventory.purchaseMap.isEmpty());
		}
	}
	
	@Test
	public void finishingDisposesAndUnbindsTheStore()
	{
		PlayStore.install(new StoreBillingService());
		
		final ActivityController<Hizamakura2>	controller	= start();
		final IabHelper							helper		= PaymentHelper.getBillingHelper(AppController.paymentHelper());
		
		// Setup bound the store through this connection. After destroy the helper is gone, setup
		// is reset, and exactly one connection has been unbound.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(helper.serviceConnection));
		controller.get().finish();
		controller.pause().stop().destroy();
		assertNull(AppController.paymentHelper());
		assertFalse(helper.setupDone);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}
}
