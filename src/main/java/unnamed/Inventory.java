/*
 * Holds purchases keyed by SKU. addPurchase fills the map and getSkusByType reads it per item
 * type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Inventory {
	
	//****************************************************************
	public Map skuMap;
	public Map purchaseMap;
	
	//****************************************************************
	public final List getSkusByType(String type) {
		List list = new ArrayList();
		
		// The result order follows HashMap iteration and is unspecified. A type that matches no
		// purchase, including null, gives an empty list.
		for (Object object : purchaseMap.values()) {
			Purchase purchase = (Purchase) object;
			
			if (purchase.itemType.equals(type)) {
				list.add(purchase.sku);
			}
		}
		
		return list;
	}
	//================================================================
	public final void addPurchase(Purchase purchase) {
		// A later purchase with the same SKU replaces the earlier one, so each SKU has at most one
		// entry.
		purchaseMap.put(purchase.sku, purchase);
	}
	//****************************************************************
	public Inventory() {
		skuMap = new HashMap();
		purchaseMap = new HashMap();
	}
}
