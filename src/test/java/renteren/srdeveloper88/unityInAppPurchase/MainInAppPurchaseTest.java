/*
 * Tests the purchase path end to end against InAppBillingService. Each test generates an RSA key
 * pair and hands the Base64 public key to MainInAppPurchase or IabHelper. Setting
 * InAppBillingService.signingKey decides whether purchases get signed. The After method clears
 * that static key, so the next test starts unpaid. Purchase results arrive through the main
 * looper, so buy idles it.
 */
package renteren.srdeveloper88.unityInAppPurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingService;
import com.unity3d.player.UnityPlayer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renteren.srdeveloper88.unityGooglePlugIn.playads;
import renteren.srdeveloper88.unityGooglePlugIn.util.IabHelper;
import renteren.srdeveloper88.unityGooglePlugIn.util.IabResult;
import renteren.srdeveloper88.unityGooglePlugIn.util.Inventory;

@RunWith(RobolectricTestRunner.class)
public class MainInAppPurchaseTest {
	private static final String SKU = "remove_ads";
	private Activity activity;
	private KeyPair keys;
	private String publicKey;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
	}

	@After
	public void setUnpaid() {
		InAppBillingService.signingKey = null;
	}

	private MainInAppPurchase store() {
		return new MainInAppPurchase(publicKey, SKU, "buyRemoveAds", "preferencesARKEEKER");
	}

	private void buy(MainInAppPurchase store) {
		store.buyItem();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setupWritesWhetherTheStoreOwnsTheItem() {
		activity.getSharedPreferences("preferencesARKEEKER", Context.MODE_PRIVATE).edit()
				.putBoolean("buyRemoveAds", true).commit();
		// The flag was stored as true, yet a new store reads false, because setup replaces it with
		// whether the service owns the item.
		assertFalse(store().checkBuyedAds());

		InAppBillingService.signingKey = keys.getPrivate();
		List<IabResult> answers = new ArrayList<IabResult>();
		IabHelper helper = new IabHelper(activity, publicKey);
		helper.startSetup(result -> { });
		// The first purchase is signed and recorded as owned. The second gets code 7, which
		// IabResult describes as Item Already Owned.
		for (int i = 0; i < 2; i++)
			helper.launchPurchaseFlow(activity, SKU, 1, (result, purchase) -> answers.add(result), "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(answers.get(0).isSuccess());
		assertTrue(answers.get(1).toString().contains("Item Already Owned"));
		assertTrue(store().checkBuyedAds());
	}

	@Test
	public void buyItemIsDeclinedUnpaidAndVerifiedAndConsumedPaid() {
		MainInAppPurchase store = store();
		buy(store);
		// While signingKey is null the purchase is declined with code 1, so nothing is stored.
		assertFalse(store.checkBuyedAds());

		InAppBillingService.signingKey = keys.getPrivate();
		buy(store);
		assertTrue(store.checkBuyedAds());
		Inventory[] owned = new Inventory[1];
		IabHelper helper = new IabHelper(activity, publicKey);
		// startSetup calls its listener at once and queryInventoryAsync answers synchronously, so
		// owned[0] is set before the next line.
		helper.startSetup(result -> helper.queryInventoryAsync((r, inventory) -> owned[0] = inventory));
		// The service no longer owns the SKU, because the store consumed the purchase after
		// verifying it.
		assertFalse(owned[0].hasPurchase(SKU));
		// Once remove-ads is bought, a new playads adds nothing to the content view.
		new playads("ca-app-pub-0000000000000000/0000000000", 0, 0, 3);
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void aPurchaseSignedWithAnotherKeyIsNotCounted() throws Exception {
		// A key from another pair produces a valid signature, but checking it against publicKey
		// fails, so the purchase is not counted.
		InAppBillingService.signingKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
		MainInAppPurchase store = store();
		buy(store);
		assertFalse(store.checkBuyedAds());
	}

	@Test
	public void clickSetsRemoveAdsBought() {
		MainInAppPurchase store = store();
		store.click();
		assertTrue(store.checkBuyedAds());
	}
}
