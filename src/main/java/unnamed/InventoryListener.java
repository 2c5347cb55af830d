/*
 * Receives the inventory query outcome and records the result on PaymentHelper. It stores the
 * inventory only on success and releases the helper's permits.
 */
package unnamed;

import com.cytezo.sell.PaymentHelper;

public final class InventoryListener implements IabHelper.OnInventoryFinishedListener {
	
	//****************************************************************
	final PaymentHelper helper;
	
	//****************************************************************
	public InventoryListener(PaymentHelper helper) {
		this.helper = helper;
	}
	
	//****************************************************************
	@Override public final void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		
		// Each path calls releasePermits exactly once: the failure branch releases and returns,
		// and the success path releases after leaving the lock. On failure the previous
		// helper.inventory is kept.
		synchronized (this) {
			PaymentHelper.setRestoreResult(helper, result);
			
			if (result.isFailure()) {
				helper.releasePermits();
				return;
			}
			
			helper.inventory = inventory;
		}
		
		helper.releasePermits();
	}
}
