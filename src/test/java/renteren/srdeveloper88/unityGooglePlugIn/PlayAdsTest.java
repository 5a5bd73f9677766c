/*
 * Checks what playads shows by reading the activity's content view: banner placement and size, the
 * daily click limit, hide, show and remove, and the remove-ads flag. Each test gets a fresh
 * activity, set as UnityPlayer.currentActivity, and the preferencesARKEEKER prefs that the tests
 * write to steer playads.
 */
package renteren.srdeveloper88.unityGooglePlugIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayAdsTest {
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		prefs = activity.getSharedPreferences("preferencesARKEEKER", Context.MODE_PRIVATE);
	}

	// The banner that a player sees on the activity's content view, or null
	private AdView shownBanner() {
		// Idles first, so any work posted to the main thread has run before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View ad = ((ViewGroup) content.getChildAt(i)).getChildAt(0);
			// A banner counts only if it is loaded, meaning it has the placeholder child, and
			// shown. Hidden or unloaded banners give null.
			if (ad instanceof AdView && ad.isShown() && ((AdView) ad).getChildCount() > 0)
				return (AdView) ad;
		}
		return null;
	}

	// As a game calls it: at the top, a banner of 320x50
	private playads newAds(int maxClicksPerDay) {
		return new playads(AD_UNIT_ID, playads.AdPosition.TOP, playads.AdsSize.BANNER, maxClicksPerDay);
	}

	private void tap() {
		shownBanner().getChildAt(0).performClick();
	}

	@Test
	public void showsTheBannerAtItsPositionAndSize() {
		new playads(AD_UNIT_ID, playads.AdPosition.BOTTOM_RIGHT, playads.AdsSize.MEDIUM_RECTANGLE, 3);
		AdView banner = shownBanner();
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((LinearLayout) banner.getParent()).getGravity());
		// These sizes are in pixels, so 300x250 dp equals 300x250 px only at density 1,
		// Robolectric's default.
		assertEquals(300, banner.getWidth());
		assertEquals(250, banner.getHeight());
	}

	@Test
	public void theTapPastTheDailyMaximumRemovesTheBannerUntilANewDay() {
		newAds(2);
		tap();
		tap();
		assertNotNull(shownBanner());
		tap();
		// With a limit of 2, the third tap exceeds the maximum and removes the banner. A new
		// playads on the same day shows none either.
		assertNull(shownBanner());
		newAds(2);
		assertNull(shownBanner());
		// Setting the stored date to a past day makes the next playads treat today as a new day
		// and restart the count.
		prefs.edit().putString("actualDate", "01:01:2000").commit();
		newAds(2);
		tap();
		tap();
		assertNotNull(shownBanner());
	}

	@Test
	public void hideAdShowAdAndRemoveAds() {
		playads ads = newAds(3);
		ads.hideAd();
		assertNull(shownBanner());
		ads.showAd();
		assertNotNull(shownBanner());
		ads.removeAds();
		assertNull(shownBanner());
	}

	@Test
	public void boughtRemoveAdsShowsNoBanner() throws Exception {
		playads ads = newAds(3);
		assertNotNull(shownBanner());
		prefs.edit().putBoolean("buyRemoveAds", true).commit();
		// Runs checkBuyedAds off the main thread and waits for it to finish before checking the
		// view.
		FutureTask<Void> game = new FutureTask<Void>(ads::checkBuyedAds, null);
		new Thread(game).start();
		game.get();
		assertNull(shownBanner());
		// A new playads also reads the flag and shows no banner.
		newAds(3).hideAd();
		assertNull(shownBanner());
	}
}
