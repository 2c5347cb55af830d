/*
 * A checked exception that carries a BillingResult, so a catcher such as InventoryQueryTask gets
 * the code and message together. The public constructors build that result from a code and
 * message, then pass it to the private ones.
 */
package unnamed;

public final class IabException extends Exception {
	
	//****************************************************************
	BillingResult billingResult;
	//================================================================
	private IabException(BillingResult billingResult) {
		this(billingResult, null);
	}
	private IabException(BillingResult billingResult, Exception exception) {
		// The exception message is the composed BillingResult message, not the raw argument, so a
		// blank message still yields the code's description.
		super(billingResult.message, exception);
		this.billingResult = billingResult;
	}
	//================================================================
	public IabException(int response, String message) {
		this(new BillingResult(response, message));
	}
	//================================================================
	public IabException(int response, String message, Exception exception) {
		this(new BillingResult(response, message), exception);
	}
}
