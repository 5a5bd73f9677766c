/*
 * Runs one scripted session under Robolectric. It sets the activity a Unity game would provide,
 * drives playads and MainInAppPurchase through a game's calls, and after each call prints the
 * banner state and the stored remove-ads flag. It asserts nothing, so its output is the printed
 * log.
 */
package renteren.srdeveloper88;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import renteren.srdeveloper88.unityGooglePlugIn.playads;
import renteren.srdeveloper88.unityInAppPurchase.MainInAppPurchase;

/** The game's part: calls the plug-in as a Unity C# script does and prints what the player sees. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	private Activity activity;
	private ViewGroup adView;

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;

		playads ads = new playads("ca-app-pub-0000000000000000/0000000000", 1, 0, 2);
		show("new playads(id, BOTTOM, BANNER, 2 clicks a day)");
		// Uses the adView found by the previous show, so show must run before this line or adView
		// is null.
		adView.getChildAt(0).performClick();
		show("a tap on the banner");
		ads.hideAd();
		show("hideAd()");
		ads.showAd();
		show("showAd()");
		ads.checkBuyedAds();
		show("checkBuyedAds()");

		MainInAppPurchase purchase = new MainInAppPurchase("BASE64_PUBLIC_KEY", "remove_ads", "buyRemoveAds",
				"preferencesARKEEKER");
		show("new MainInAppPurchase(key, sku, buyRemoveAds, preferencesARKEEKER)");
		// No test set InAppBillingService.signingKey in this run, so the service declines with
		// code 1.
		purchase.buyItem();
		show("buyItem(), declined");
		System.out.println("checkBuyedAds(): " + purchase.checkBuyedAds());
		purchase.click();
		show("click()");
		ads.checkBuyedAds();
		show("playads.checkBuyedAds()");
		ads.removeAds();
		show("removeAds()");
	}

	private void show(String call) {
		// Idling the main looper first delivers posted work, such as purchase results, before the
		// layout is read.
		shadowOf(Looper.getMainLooper()).idle();
		String seen = "no banner";
		ViewGroup content = activity.findViewById(android.R.id.content);
		if (content.getChildCount() > 0) {
			// Assumes playads puts a LinearLayout first in the content view, with the ad view as
			// that layout's first child.
			LinearLayout layout = (LinearLayout) content.getChildAt(0);
			adView = (ViewGroup) layout.getChildAt(0);
			if (adView.isShown() && adView.getChildCount() > 0)
				seen = "banner " + adView.getWidth() + "x" + adView.getHeight() + " at gravity 0x"
						+ Integer.toHexString(layout.getGravity());
		}
		// Reads the same preferences file and key that were given to MainInAppPurchase.
		boolean bought = activity.getSharedPreferences("preferencesARKEEKER", 0).getBoolean("buyRemoveAds", false);
		System.out.println(call + ": " + seen + ", remove-ads bought " + bought);
	}
}
