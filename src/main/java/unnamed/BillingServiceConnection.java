/*
 * When the store's billing service binds, it stores the service's interface on the helper, asks
 * whether in-app items are supported for API version 3 and this package, sets setupDone from the
 * answer and reports a BillingResult to the listener. Disconnecting clears only the helper's
 * service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Keeps the bound billing service and asks it whether in-app items are supported; the answer goes
 * to the setup listener.
 */
final class BillingServiceConnection implements ServiceConnection {
	
	final IabHelper helper;
	final IabHelper.OnSetupFinishedListener listener;
	//================================================================
	/*default*/ BillingServiceConnection(IabHelper helper, IabHelper.OnSetupFinishedListener listener) {
		this.helper = helper;
		this.listener = listener;
	}
	//****************************************************************
	@Override public final void onServiceConnected(ComponentName name, IBinder binder) {
		
		helper.service = IInAppBillingService.Stub.asInterface(binder);
		
		try {
			// Any answer other than 0, for example 3, leaves setupDone false and goes to the
			// listener as the result's code.
			int response = helper.service.isBillingSupported(3, helper.context.getPackageName(), "inapp");
			
			// Setup is done only when version 3 supports in-app items.
			helper.setupDone = (response == 0);
			listener.onSetupFinished(new BillingResult(response, helper.setupDone ? "Setup successful." : "Error checking for billing v3 support."));
			
		} catch (RemoteException e) {
			// -1001 is the code getResponseDesc names Remote exception; setupDone keeps the value
			// it had before.
			listener.onSetupFinished(new BillingResult(-1001, "RemoteException while setting up in-app billing."));
		}
	}
	//================================================================
	@Override public final void onServiceDisconnected(ComponentName name) {
		// setupDone keeps its value here; only dispose clears it.
		helper.service = null;
	}
}
