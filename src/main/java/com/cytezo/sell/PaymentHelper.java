/*
 * Native code starts an operation through a query method and later reads its outcome through the
 * getters. Setup runs on the calling thread, the inventory query on a new thread and the purchase
 * on the UI thread. The static setters and getBillingHelper let the listener and task classes
 * reach the private state.
 */
package com.cytezo.sell;

import android.content.Intent;

import com.cytezo.annotation.Keep;
import com.cytezo.app.AppController;
import com.cytezo.hizamakura2.dbzq.m.R;

import java.util.concurrent.Semaphore;

import unnamed.BillingResult;
import unnamed.IabHelper;
import unnamed.Inventory;
import unnamed.InventoryListener;
import unnamed.InventoryQueryTask;
import unnamed.PurchaseListener;
import unnamed.SetupTask;

/**
 * The game's billing entry. One billing operation runs at a time: each query takes the permit,
 * waiting while another operation holds it, and the operation's listener gives it back.
 */
@Keep
public final class PaymentHelper
{
	/**
	 * Purchases start with this request code, and IabHelper.handleActivityResult accepts only
	 * results that carry it.
	 */
	private static final int	REQUEST_CODE	= 10001;
	
	private final AppController	controller;
	private final IabHelper		billingHelper;
	/**
	 * With a single permit, a second query blocks in acquireUninterruptibly until releasePermits;
	 * interrupting the waiting thread does not wake it.
	 */
	private final Semaphore		permit	= new Semaphore(1);
	
	private BillingResult	restoreResult;
	private BillingResult	purchaseResult;
	
	// Owned items; a successful restore replaces it and a purchase adds to it.
	public Inventory	inventory	= new Inventory();
	
	/**
	 * IabHelper keeps only the application context, so the controller is kept here as the activity
	 * that runs UI work and launches the purchase flow.
	 */
	public PaymentHelper(final AppController controller)
	{
		this.controller		= controller;
		this.billingHelper	= new IabHelper(controller, controller.getString(R.string.billing_public_key));
	}
	
	public static void setRestoreResult(final PaymentHelper helper, final BillingResult result)
	{
		helper.restoreResult	= result;
		return;
	}
	
	public static void setPurchaseResult(final PaymentHelper helper, final BillingResult result)
	{
		helper.purchaseResult	= result;
		return;
	}
	
	public static IabHelper getBillingHelper(final PaymentHelper helper)
	{
		return	helper.billingHelper;
	}
	
	@Keep
	public BillingResult getRestoreResult()
	{
		return	this.restoreResult;
	}
	
	@Keep
	public BillingResult getPurchaseResult()
	{
		return	this.purchaseResult;
	}
	
	/**
	 * Gives the permit back; however often it is called, one permit stays.
	 */
	public void releasePermits()
	{
		synchronized (this.permit)
		{
			// Draining first keeps the count at one; without it, two releases would leave two
			// permits and let two operations run together. The lock stops a drain, drain, release,
			// release interleaving, which would also leave two.
			this.permit.drainPermits();
			this.permit.release();
		}
		return;
	}
	
	@Keep
	public void query_CHECK_BILLING_SUPPORTED()
	{
		// SetupTask runs on this thread, while the permit stays taken until the setup's listener
		// releases it.
		this.permit.acquireUninterruptibly();
		new SetupTask(this).run();
		return;
	}
	
	@Keep
	public void query_RESTORE_TRANSACTIONS()
	{
		this.permit.acquireUninterruptibly();
		// The field is volatile in IabHelper, so a thread other than the caller sees this write.
		this.billingHelper.asyncInProgress	= true;
		// The query runs on its own thread, so the native caller is not blocked by the billing
		// service calls.
		new Thread(new InventoryQueryTask(this.billingHelper, null, new InventoryListener(this))).start();
		return;
	}
	
	@Keep
	public void query_REQUEST_PURCHASE(final String productId)
	{
		this.permit.acquireUninterruptibly();
		// launchPurchaseFlow starts an activity for its result, so it runs on the UI thread; this
		// method returns at once and the permit stays held until the purchase listener answers.
		this.controller.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				billingHelper.launchPurchaseFlow(controller, productId, REQUEST_CODE, new PurchaseListener(PaymentHelper.this));
				return;
			}
		});
		return;
	}
	
	/**
	 * Returns true only for the result of the pending purchase flow, which is then reported to its
	 * listener.
	 */
	public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		return	this.billingHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * After this, setupDone is false, so later queries report billing unavailable with code 3.
	 */
	public void dispose()
	{
		this.billingHelper.dispose();
		return;
	}
}
