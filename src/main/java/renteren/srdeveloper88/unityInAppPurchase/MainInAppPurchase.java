/*
 * Unity entry point: builds an InAppClass on the UI thread of Unity's current activity and
 * forwards purchase and flag calls to it.
 */
package renteren.srdeveloper88.unityInAppPurchase;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MainInAppPurchase {
	private InAppClass inAppClass;
	private Activity activity;
	public MainInAppPurchase (final String base64key,final String itemSKU,final String varPreferences,final String globalPreferences)
	{
		activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try
				{
					inAppClass = new InAppClass(base64key,itemSKU,activity,varPreferences,globalPreferences);													
				}
					catch(Exception e)
				{
				// The failure is only logged, leaving inAppClass null for the forwarding methods.
				Log.e("ADS",e.toString());
				}
				
			}});
	}
	
	
	public void buyItem()
	{
		inAppClass.buyClick();
		inAppClass.inApp();
	}
	
	public boolean checkBuyedAds()
	{	
		return inAppClass.checkBuyedAds();
	}
	
	public void click()
	{
		inAppClass.click();
	}
}
