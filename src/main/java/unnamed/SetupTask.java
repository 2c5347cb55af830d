/*
 * Starts in-app billing setup for a PaymentHelper's IabHelper. It binds to the billing service
 * when a matching service exists. Otherwise it reports code 3 directly to a SetupFinishedListener,
 * which releases the helper's permits.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.cytezo.sell.PaymentHelper;

public final class SetupTask implements Runnable {
	
	//****************************************************************
	final PaymentHelper helper;
	//================================================================
	public SetupTask(PaymentHelper helper) {
		this.helper = helper;
	}
	//****************************************************************
	@Override public final void run() {
		
		IabHelper billingHelper = PaymentHelper.getBillingHelper(helper);
		SetupFinishedListener listener = new SetupFinishedListener(this);
		
		// Running after setup is already done throws IllegalStateException, and nothing is bound.
		if (billingHelper.setupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		
		// The connection receives the listener, and it must be stored before bindService because
		// bindService takes it as an argument.
		billingHelper.serviceConnection = new BillingServiceConnection(billingHelper, listener);
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// setPackage limits the intent to the store package, so only that package's service can
		// match.
		serviceIntent.setPackage("com.android.vending");
		
		// An empty list means no installed service handles the bind action.
		if (!billingHelper.context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {// service available to handle that Intent
			billingHelper.context.bindService(serviceIntent, billingHelper.serviceConnection, Context.BIND_AUTO_CREATE);
			
		} else {// no service available to handle that Intent
			listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
		}
	}
}
