/*
 * Stand-in for Google Play's billing service (the Play Store app), which can't be had here. Unpaid while
 * signingKey is null: nothing is owned, every purchase is declined. Only tests set it: then purchases are
 * signed with it and owned, in prefs of its own, until consumed.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService {
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

	public static PrivateKey signingKey;

	private final SharedPreferences owned;

	public InAppBillingService(Context context) {
		owned = context.getSharedPreferences("InAppBillingService", Context.MODE_PRIVATE);
	}

	/** The purchase data of each owned item, and its signature. */
	@SuppressWarnings("unchecked")
	public Map<String, String> getPurchases() {
		return (Map<String, String>) owned.getAll();
	}

	/** RESPONSE_CODE (0 OK, 1 declined, 6 error, 7 already owned), and on 0 the purchase's data and signature. */
	public Bundle buy(String sku, String developerPayload) {
		int response = signingKey == null ? 1 : owner("productId", sku) != null ? 7 : 0;
		Bundle answer = new Bundle();
		if (response == 0) {
			try {
				String data = new JSONObject().put("productId", sku).put("developerPayload", developerPayload)
						.put("purchaseToken", UUID.randomUUID().toString()).toString();
				Signature signer = Signature.getInstance("SHA1withRSA");
				signer.initSign(signingKey);
				signer.update(data.getBytes());
				String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
				owned.edit().putString(data, signature).commit();
				answer.putString(INAPP_PURCHASE_DATA, data);
				answer.putString(INAPP_DATA_SIGNATURE, signature);
			} catch (GeneralSecurityException | JSONException e) {
				response = 6;
			}
		}
		answer.putInt(RESPONSE_CODE, response);
		return answer;
	}

	/** 0 OK, or 8 when no owned item has that token. */
	public int consumePurchase(String purchaseToken) {
		String data = owner("purchaseToken", purchaseToken);
		if (data == null)
			return 8;
		owned.edit().remove(data).commit();
		return 0;
	}

	// The data of the owned purchase whose field has that value, or null
	private String owner(String field, String value) {
		for (String data : owned.getAll().keySet()) {
			try {
				if (new JSONObject(data).getString(field).equals(value))
					return data;
			} catch (JSONException e) {
				// not a purchase
			}
		}
		return null;
	}
}
