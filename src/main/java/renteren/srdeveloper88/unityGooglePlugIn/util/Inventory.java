/*
 * Keeps verified purchases keyed by SKU. addPurchase is package-private, so only util code such as
 * IabHelper fills the map, and a second purchase of the same SKU replaces the first.
 */
package renteren.srdeveloper88.unityGooglePlugIn.util;

import java.util.HashMap;
import java.util.Map;

// Las compras verificadas que tiene el usuario, por SKU
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
