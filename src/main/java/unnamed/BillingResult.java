/*
 * Pairs a billing response code with a readable message. Code 0 means success and every other code
 * is a failure.
 */
package unnamed;

public final class BillingResult {
	
	//****************************************************************
	public int response;
	String message;
	//================================================================
	public BillingResult(int response, String message) {
		this.response = response;
		
		// A null or whitespace-only message is replaced by IabHelper's text for the code.
		// Otherwise that text is appended: code 3 with "Billing service unavailable on device."
		// becomes that sentence plus " (response: ", the code's text and ")".
		if (message == null || message.trim().length() == 0) {
			this.message = IabHelper.getResponseDesc(response);	// use canned message if message is null or blank
			
		} else {
			this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
		}
	}
	//****************************************************************
	public final boolean isSuccess() {
		return response == 0;
	}
	public final boolean isFailure() {
		return !isSuccess();
	}
	//================================================================
	@Override public final String toString() {
		return "IabResult: " + message;
	}
}
