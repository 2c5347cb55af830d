/*
 * Parses one purchase record from a JSON string. It keeps the item type, the raw JSON and the
 * signature alongside the extracted fields.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
	
	//****************************************************************
	String itemType;
	private String originalJson;
	private String signature;
	private String orderId;
	private String packageName;
	String sku;
	private long purchaseTime;
	public int purchaseState;
	private String developerPayload;
	String token;
	//================================================================
	@Override public final String toString() {
		return "PurchaseInfo(type:" + itemType + "):" + originalJson;
	}
	//****************************************************************
	public Purchase(String itemType, String json, String signature) throws JSONException {
		this.itemType = itemType;
		originalJson = json;
		// Malformed JSON throws JSONException. Absent keys do not fail: they give "" for strings
		// and 0 for purchaseTime and purchaseState.
		JSONObject object = new JSONObject(originalJson);
		orderId = object.optString("orderId");
		packageName = object.optString("packageName");
		sku = object.optString("productId");
		purchaseTime = object.optLong("purchaseTime");
		purchaseState = object.optInt("purchaseState");
		developerPayload = object.optString("developerPayload");
		// Prefers "token" and falls back to "purchaseToken". For example, {"purchaseToken":"abc"}
		// gives token "abc", and with neither key the token is "".
		token = object.optString("token", object.optString("purchaseToken"));
		this.signature = signature;
	}
}
