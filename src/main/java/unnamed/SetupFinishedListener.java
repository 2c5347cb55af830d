/*
 * Ends setup by releasing the PaymentHelper's permits. The BillingResult is never examined, so
 * success and failure are treated alike.
 */
package unnamed;

final class SetupFinishedListener implements IabHelper.OnSetupFinishedListener {
	
	final SetupTask task;
	//================================================================
	/*default*/ SetupFinishedListener(SetupTask task) {
		this.task = task;
	}
	//****************************************************************
	@Override public final void onSetupFinished(BillingResult result) {
		
		task.helper.releasePermits();
	}
}
