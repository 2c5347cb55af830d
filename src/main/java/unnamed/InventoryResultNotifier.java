/*
 * Carries a finished query's result and inventory to the UI thread and calls the task's listener
 * there. The inventory is null whenever the query threw an IabException.
 */
package unnamed;

final class InventoryResultNotifier implements Runnable {
	
	final InventoryQueryTask task;
	final BillingResult result;
	final Inventory inventory;
	//================================================================
	/*default*/ InventoryResultNotifier(InventoryQueryTask task, BillingResult result, Inventory inventory) {
		this.task = task;
		this.result = result;
		this.inventory = inventory;
	}
	//****************************************************************
	@Override public final void run() {
		
		task.listener.onQueryInventoryFinished(result, inventory);
	}
}
