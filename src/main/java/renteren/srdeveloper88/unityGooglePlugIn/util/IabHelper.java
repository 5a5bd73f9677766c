/*
 * Wraps the billing service for the purchase code. startSetup creates the service, and every later
 * call answers ERROR_NOT_SET_UP (-1001) while it is null, that is before setup or after dispose.
 * The service hands back each purchase as JSON data plus a Base64 signature. verified checks every
 * one against the public key given to the constructor, so inventories and purchase results only
 * ever hold purchases that pass. Every listener runs before its method returns, except the
 * purchase listener, which is posted to the main looper.
 */
package renteren.srdeveloper88.unityGooglePlugIn.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

// Habla con el servicio de facturación de Google Play y verifica cada compra con la clave pública
public class IabHelper {
	/**
	 * The negative codes keep helper errors apart from service response codes, which IabResult
	 * describes only from 0 to 8.
	 */
	private static final int ERROR_NOT_SET_UP = -1001;
	private static final int ERROR_VERIFICATION_FAILED = -1003;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context context;
	private final String base64PublicKey;
	private InAppBillingService service;

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
		this.base64PublicKey = base64PublicKey;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		service = new InAppBillingService(context);
		// Setup reports success without contacting the service, and the listener runs before
		// startSetup returns.
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	// Las compras cuya firma no se verifica quedan fuera del inventario
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		if (service == null) {
			listener.onQueryInventoryFinished(notSetUp(), null);
			return;
		}
		Inventory inventory = new Inventory();
		// Each entry maps purchase data to its signature. An entry that fails verification is
		// skipped without a report, so the result stays a success.
		for (Map.Entry<String, String> owned : service.getPurchases().entrySet()) {
			Purchase purchase = verified(owned.getKey(), owned.getValue());
			if (purchase != null)
				inventory.addPurchase(purchase);
		}
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
	}

	// La respuesta llega más tarde, por el looper principal, como la de la pantalla de compra
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result = notSetUp();
		Purchase purchase = null;
		if (service != null) {
			Bundle answer = service.buy(sku, extraData);
			int response = answer.getInt(InAppBillingService.RESPONSE_CODE);
			// A nonzero service code, such as 7 for an item already owned, becomes the result
			// unchanged. Only code 0 goes on to verification.
			if (response != 0)
				result = new IabResult(response, "Unable to buy item " + sku + ".");
			else if ((purchase = verified(answer.getString(InAppBillingService.INAPP_PURCHASE_DATA),
					answer.getString(InAppBillingService.INAPP_DATA_SIGNATURE))) == null)
				result = new IabResult(ERROR_VERIFICATION_FAILED, "Signature verification failed for " + sku + ".");
			else
				result = new IabResult(0, "Success.");
		}
		final IabResult finalResult = result;
		final Purchase finalPurchase = purchase;
		// Posting defers the listener until the main looper runs, even when the call failed at
		// once. A caller must let that looper run to receive the answer.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(finalResult, finalPurchase);
			}
		});
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		IabResult result = service == null ? notSetUp()
				: new IabResult(service.consumePurchase(purchase.token), "Consuming " + purchase.getSku() + ".");
		listener.onConsumeFinished(purchase, result);
	}

	public void dispose() {
		// Until startSetup runs again, every call answers not set up.
		service = null;
	}

	// SHA1withRSA sobre los datos de la compra, como firma Google Play: la compra, o null si no se verifica
	private Purchase verified(String data, String signature) {
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
			verifier.update(data.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT)) ? new Purchase(data) : null;
		} catch (Exception e) {
			// Any exception counts as unverified: a bad key, bad Base64, null data, or JSON that
			// Purchase can't parse.
			return null;
		}
	}

	private static IabResult notSetUp() {
		return new IabResult(ERROR_NOT_SET_UP, "IAB helper is not set up.");
	}
}
