/*
 * Every call to the store's service uses API version 3 and item type inapp. Setup is completed by
 * BillingServiceConnection, which fills service and setupDone, and each operation checks setupDone
 * first. The inventory query lists owned purchases and can add sku details. A purchase starts a
 * buy intent and ends in handleActivityResult, matched by the stored request code and listener.
 * Failures carry either the store's codes 0 to 8 or this class's negative codes from -1001, inside
 * a thrown IabException or a BillingResult passed to a listener.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing version 3 client over the store's billing service. Purchase signatures are
 * checked against the given Base64 public key.
 */
public final class IabHelper {
	
	//****************************************************************
	public interface OnSetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}
	public interface OnInventoryFinishedListener {
		void onQueryInventoryFinished(BillingResult result, Inventory inventory);
	}
	public interface OnPurchaseFinishedListener {
		void onIabPurchaseFinished(BillingResult result, Purchase purchase);
	}
	
	//****************************************************************
	public Context context;
	/**
	 * Set by BillingServiceConnection when the service answers 0, and cleared by dispose.
	 */
	public boolean setupDone;
	/**
	 * Volatile, so a write on one thread is seen on another.
	 */
	public volatile boolean asyncInProgress;
	/**
	 * Assigned from outside this class; dispose unbinds it and drops it.
	 */
	public ServiceConnection serviceConnection;
	/**
	 * Filled on connect and cleared on disconnect or by dispose.
	 */
	IInAppBillingService service;
	/**
	 * The Base64 public key that purchase signatures are checked against.
	 */
	final String signatureBase64;
	// The purchase flow waiting for its activity result, if any.
	int requestCode;
	/**
	 * Non-null only between a started purchase flow and its result or dispose.
	 */
	OnPurchaseFinishedListener purchaseListener;
	//================================================================
	public IabHelper(Context context, String signatureBase64) {
		// Only the application context is kept, so the helper holds no activity; activities are
		// passed to launchPurchaseFlow.
		this.context = context.getApplicationContext();
		this.signatureBase64 = signatureBase64;
	}
	
	//****************************************************************
	public static String getResponseDesc(int response) {
		
		// For example, getResponseDesc(9) gives 9:Unknown.
		switch (response) {
		case 0:		return "OK";
		case 1:		return "User Canceled";
		case 2:		return "Service Unavailable";
		case 3:		return "Billing Unavailable";
		case 4:		return "Item Unavailable";
		case 5:		return "Developer Error";
		case 6:		return "Error";
		case 7:		return "Item Already Owned";
		case 8:		return "Item Not Owned";
		// Negative codes come from this class, not from the store.
		case -1001:	return "Remote exception";
		case -1002:	return "Bad response received";
		case -1003:	return "Purchase signature verification failed";
		case -1004:	return "Send intent failed";
		case -1005:	return "User cancelled";
		case -1006:	return "Unknown purchase response";
		default:	return response + ":Unknown";
		}
	}
	
	//****************************************************************
	/**
	 * An undecodable key makes verifyPurchase throw; that counts as a failed check.
	 */
	final boolean verify(String signedData, String signature) {
		
		try {
			return SignatureVerifier.verifyPurchase(signatureBase64, signedData, signature);
			
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
	
	//****************************************************************
	/**
	 * Lists the owned in-app items whose signatures check out, and the details of the given skus.
	 */
	public final Inventory queryInventory(boolean verifyPurchases, List skus) throws IabException {
		
		if (!setupDone) {
			// Uses code 3, the same code as the store's Billing Unavailable.
			throw new IabException(3, "Billing service unavailable on device.");
		}
		
		Inventory inventory = new Inventory();
		
		try {
			// A null continuation token asks for the first page of owned items, and no further
			// pages are requested.
			Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
			int response = owned.getInt("RESPONSE_CODE");
			
			if (response != 0) {
				throw new IabException(response, "Error refreshing inventory (querying owned items).");
			}
			
			// The two lists run in parallel by index: signature i belongs to purchase i.
			ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			
			for (int i = 0; i < purchases.size(); i++) {
				// With verifyPurchases false, every purchase is added. With it true, a purchase
				// whose signature fails is left out without an error, so three owned items with
				// one bad signature give an inventory of two.
				if (!verifyPurchases || verify(purchases.get(i), signatures.get(i))) {
					inventory.addPurchase(new Purchase("inapp", purchases.get(i), signatures.get(i)));
				}
			}
			
			if (skus != null && !skus.isEmpty()) {
				Bundle query = new Bundle();
				// The raw List is copied into the ArrayList that Bundle needs, so its elements
				// must be strings.
				query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
				Bundle details = service.getSkuDetails(3, context.getPackageName(), "inapp", query);
				response = details.getInt("RESPONSE_CODE");
				
				if (response != 0) {
					throw new IabException(response, "Error refreshing inventory (querying prices of items).");
				}
				
				for (String json : details.getStringArrayList("DETAILS_LIST")) {
					SkuDetails skuDetails = new SkuDetails("inapp", json);
					// Keyed by product id, so a repeated id keeps the last details.
					inventory.skuMap.put(skuDetails.productId, skuDetails);
				}
			}
			
		} catch (RemoteException e) {
			// Both remote and JSON failures become IabException, so callers handle one exception
			// type carrying a code.
			throw new IabException(-1001, "Remote exception while refreshing inventory.", e);
			
		} catch (JSONException e) {
			throw new IabException(-1002, "Error parsing JSON response while refreshing inventory.", e);
		}
		
		return inventory;
	}
	
	//****************************************************************
	/**
	 * Asks the store for the item's buy intent and starts it; the outcome comes back through
	 * handleActivityResult, or at once to the listener when the flow cannot start.
	 */
	public final void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
		
		if (!setupDone) {
			listener.onIabPurchaseFinished(new BillingResult(3, "Billing service unavailable on device."), null);
			return;
		}
		
		try {
			// The developer payload is empty.
			Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", "");
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			
			if (response != 0) {
				listener.onIabPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
				return;
			}
			
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
			// The request code and listener are stored only once the intent has been sent; when
			// sending throws, nothing is stored and the listener hears -1004 at once.
			this.requestCode = requestCode;
			this.purchaseListener = listener;
			
		} catch (IntentSender.SendIntentException e) {
			listener.onIabPurchaseFinished(new BillingResult(-1004, "Failed to send intent."), null);
			
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new BillingResult(-1001, "Remote exception while starting purchase flow"), null);
		}
	}
	
	//****************************************************************
	/**
	 * Returns false when the result is not the purchase flow's; otherwise reports the purchase,
	 * which counts only with a signature that checks out.
	 */
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Also rejects a second result after the first has cleared the listener.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		
		OnPurchaseFinishedListener listener = purchaseListener;
		// Cleared before the listener runs, so each flow is reported at most once.
		purchaseListener = null;
		
		if (data == null) {
			listener.onIabPurchaseFinished(new BillingResult(-1002, "Null data in IAB result"), null);
			return true;
		}
		
		// A missing RESPONSE_CODE counts as 0.
		int response = data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		
		// With RESULT_OK and code 0 the signature is checked, while RESULT_OK with code 7 reports
		// 7 as a failure. RESULT_CANCELED always gives -1005, whatever the code, and any other
		// result code gives -1006.
		if (resultCode == Activity.RESULT_OK && response == 0) {
			
			if (!verify(purchaseData, dataSignature)) {
				listener.onIabPurchaseFinished(new BillingResult(-1003, "Signature verification failed."), null);
				return true;
			}
			
			try {
				// The Purchase constructor parses purchaseData as JSON, which is why JSONException
				// is caught.
				listener.onIabPurchaseFinished(new BillingResult(0, "Success"), new Purchase("inapp", purchaseData, dataSignature));
				
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new BillingResult(-1002, "Failed to parse purchase data."), null);
			}
			
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
			
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new BillingResult(-1005, "User canceled."), null);
			
		} else {
			listener.onIabPurchaseFinished(new BillingResult(-1006, "Unknown purchase response."), null);
		}
		
		return true;
	}
	
	//****************************************************************
	/**
	 * Unbinds the store's service once it has connected.
	 */
	public final void dispose() {
		
		// A null service means the service never connected or has already disconnected, and then
		// no unbind is attempted.
		if (service != null) {
			context.unbindService(serviceConnection);
		}
		
		// Afterwards queryInventory throws code 3 and launchPurchaseFlow reports 3 to its
		// listener.
		setupDone = false;
		service = null;
		serviceConnection = null;
		purchaseListener = null;
	}
}
