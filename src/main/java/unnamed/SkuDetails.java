/*
 * Parses product listing JSON into productId, type, price, title and description, and keeps the
 * raw JSON for toString.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
	
	//****************************************************************
	private String itemType;
	private String json;
	String productId;
	private String type;
	public String price;
	public String title;
	public String description;
	//================================================================
	@Override public final String toString() {
		return "SkuDetails:" + json;
	}
	//****************************************************************
	public SkuDetails(String itemType, String json) throws JSONException {
		this.itemType = itemType;
		this.json = json;
		// Malformed JSON throws JSONException. Missing keys become "", and price stays the display
		// string as given rather than a number.
		JSONObject object = new JSONObject(this.json);
		productId = object.optString("productId");
		type = object.optString("type");
		price = object.optString("price");
		title = object.optString("title");
		description = object.optString("description");
	}
}
