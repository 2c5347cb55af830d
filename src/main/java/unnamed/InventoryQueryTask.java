/*
 * Runs an inventory query on the calling thread and hands the result and inventory to the listener
 * on the UI thread through InventoryResultNotifier. Purchase verification is always requested,
 * because the constructor fixes verifyPurchases to true.
 */
package unnamed;

import com.cytezo.app.AppController;

import java.util.List;

public final class InventoryQueryTask implements Runnable {
	
	//****************************************************************
	final IabHelper helper;
	final boolean verifyPurchases;
	final List skus;
	final IabHelper.OnInventoryFinishedListener listener;
	//================================================================
	public InventoryQueryTask(IabHelper helper, List skus, IabHelper.OnInventoryFinishedListener listener) {
		this.helper = helper;
		this.verifyPurchases = true;
		this.skus = skus;
		this.listener = listener;
	}
	//****************************************************************
	@Override public final void run() {
		
		// The result starts as success with code 0. An IabException replaces it with the
		// exception's own result and leaves inventory null.
		BillingResult result = new BillingResult(0, "Inventory refresh successful.");
		Inventory inventory = null;
		
		try {
			inventory = helper.queryInventory(verifyPurchases, skus);
			
		} catch (IabException e) {
			result = e.billingResult;
			
		}
		
		// The flag is cleared before the notifier is posted, so it is already false when the
		// listener runs.
		helper.asyncInProgress = false;
		
		AppController.getInstance().runOnUiThread(new InventoryResultNotifier(this, result, inventory));
	}
}
