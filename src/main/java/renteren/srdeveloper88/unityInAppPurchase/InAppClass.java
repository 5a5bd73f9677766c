/*
 * Runs a one-item Google Play purchase through IabHelper and records ownership as a boolean under
 * varPreferences in the preferences file named globalPreferences. Construction stores the
 * arguments and calls inApp, which sets up the helper and, on success, queries the inventory so
 * the stored flag matches what Play reports. buyClick starts the purchase flow; a successful
 * purchase of ITEM_SKU leads to a second inventory query, then consumption, and the flag is set
 * true only when consumption succeeds. Every path writes that flag, and checkBuyedAds reads it.
 */
package renteren.srdeveloper88.unityInAppPurchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import renteren.srdeveloper88.unityGooglePlugIn.util.IabHelper;
import renteren.srdeveloper88.unityGooglePlugIn.util.IabResult;
import renteren.srdeveloper88.unityGooglePlugIn.util.Inventory;
import renteren.srdeveloper88.unityGooglePlugIn.util.Purchase;

public class InAppClass extends Activity{
private Activity activity;

IabHelper mHelper;

boolean removeAds;

private SharedPreferences prefs;
private SharedPreferences.Editor editor;
private Context context;

private String base64EncodedPublicKey = "";
private String ITEM_SKU = "";
private String varPreferences;
private String PRIVATE_PREFERENCES_RENTEREN ;


public InAppClass (String base64key,String itemSKU, Activity app,String varPreferences,String globalPreferences)
{
	this.varPreferences = varPreferences;
	this.PRIVATE_PREFERENCES_RENTEREN = globalPreferences;
	
	activity = app;
	context =activity.getApplicationContext();
	base64EncodedPublicKey = base64key;
	ITEM_SKU = itemSKU;
	// MODE_PRIVATE is inherited from Context through the Activity superclass.
	prefs = context.getSharedPreferences(PRIVATE_PREFERENCES_RENTEREN, MODE_PRIVATE);
	// Seeded from the stored flag; only mGotInventoryListener overwrites it later.
	removeAds = prefs.getBoolean(varPreferences, false);
	
	inApp();
	

}

public void inApp (){


	
	// On older API levels no helper is created and mHelper stays null.
	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO)
	{

		//Ponemos el Base64 que nos da google en Licencia y derechos en la consola de desarrolladores
		mHelper = new IabHelper(context,base64EncodedPublicKey);


	

		

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {

		

		
				if (result.isSuccess()) {
			
			
					// Hooray, IAB is fully set up!
				
					mHelper.queryInventoryAsync(mGotInventoryListener);

				}
			}
		});
	}		
	}

public void buyClick() {

	
	mHelper.launchPurchaseFlow(activity, ITEM_SKU, 10001,
			mPurchaseFinishedListener, "");

}


IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {



		// A failure whose text contains "Item Already Owned" still sets the flag, so cleared
		// preferences do not mean paying again; other failures change nothing.
		if (result.isFailure())
		{
			//ya compró
			if(result.toString().contains("Item Already Owned"))
			{
				//per si esborren les preferencies, per no tindre que tornar a gastar diners
				editor = prefs.edit();
				editor.putBoolean(varPreferences, true);
				editor.commit();
			}
		} else if (purchase.getSku().equals(ITEM_SKU)) {
	

			// consultamos el inventario para consumir la compra
			mHelper.queryInventoryAsync(mReceivedInventoryListener);
		}

	}
};

IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {



		if (result.isFailure()) {
			return;
		}

		// Consumes the purchase just made; a failed query ends the chain with the flag unchanged.
		mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU),
				mConsumeFinishedListener);

	}
};

IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {


		if (result.isSuccess()) {
		
			
			editor = prefs.edit();
			editor.putBoolean(varPreferences,true);
			editor.commit();

		}
	}
};

IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	public void onQueryInventoryFinished(IabResult result,
			Inventory inventory) {

		if (result.isFailure()) {
			Log.e("ADS", "failure2");
		} else {
			// Both true and false are written, so a query that finds no purchase clears a flag set
			// earlier.
			removeAds = inventory.hasPurchase(ITEM_SKU);
		

			if (removeAds)
				Log.e("ADS", "doned purchase");
			else
				Log.e("ADS", "not doned");

			editor = prefs.edit();
			editor.putBoolean(varPreferences, removeAds);
			editor.commit();

		}
	}
};

public void destroy() {

	if (mHelper != null) {
		mHelper.dispose();
	}
	mHelper = null;

}

public boolean checkBuyedAds()
{	
	return prefs.getBoolean(varPreferences, false);
}

/**
 * Sets the flag directly, with no Play interaction.
 */
public void click()
{
	editor = prefs.edit();
	editor.putBoolean(varPreferences, true);
	editor.commit();
}
	
}
