/*
 * Receives a purchase outcome and records the result on PaymentHelper. It adds a successful
 * purchase to the helper's inventory and releases the helper's permits exactly once on every path.
 */
package unnamed;

import com.cytezo.sell.PaymentHelper;

public final class PurchaseListener implements IabHelper.OnPurchaseFinishedListener {
	
	//****************************************************************
	final PaymentHelper helper;
	//================================================================
	public PurchaseListener(PaymentHelper helper) {
		this.helper = helper;
	}
	//================================================================
	@Override public final void onIabPurchaseFinished(BillingResult result, Purchase purchase) {
		
		synchronized (this) {
			PaymentHelper.setPurchaseResult(helper, result);
			
			// A failure, or a success with a null purchase, releases and returns early. Otherwise
			// helper.inventory must be non-null here; InventoryListener assigns it after a
			// successful query.
			if (result.isFailure()) {
				helper.releasePermits();
				return;
				
			} else if (purchase == null) {
				helper.releasePermits();
				return;
			}
			
			// add the new item to the inventory
			helper.inventory.addPurchase(purchase);
		}
		
		helper.releasePermits();
	}
}
