/*
 * Parses purchase JSON for its productId and purchaseToken. A missing field or malformed JSON
 * throws JSONException, which IabHelper turns into an unverified purchase. token is
 * package-private so that consumeAsync can read it.
 */
package renteren.srdeveloper88.unityGooglePlugIn.util;

import org.json.JSONException;
import org.json.JSONObject;

// Una compra, leída de los datos (JSON) que firma Google Play
public class Purchase {
	private final String sku;
	final String token;

	Purchase(String purchaseData) throws JSONException {
		JSONObject data = new JSONObject(purchaseData);
		sku = data.getString("productId");
		token = data.getString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}
}
