/*
 * Shows one AdMob banner over the Unity activity until a remove-ads flag is found in shared
 * preferences or the daily click limit is passed. The constructor checks the stored flag and the
 * click count, then on the UI thread builds the AdView, sets its size and listener, and requests
 * an ad. Only when the first ad loads is the view wrapped in a full-screen LinearLayout, placed by
 * gravity and added over the activity's content. Closing an ad counts one click, and going over
 * the limit calls removeAds.
 */
package renteren.srdeveloper88.unityGooglePlugIn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class playads {	
	private AdView adView;
	private LinearLayout layout;
	private SharedPreferences prefs;


	// VARIABLES PARA SABER SI SE HA COMPRADO ELIMINAR ANUNCIOS
	private String PRIVATE_PREFERENCES_RENTEREN = "preferencesARKEEKER";
	/**
	 * Key read as the purchase flag; InAppClass writes under whatever names its caller gives, so a
	 * purchase hides ads only when those match this file name and key.
	 */
	private String BUYED_REMOVE_ADS = "buyRemoveAds";

    /**
     * Static, so the last value read is shared by every instance; it is reread in onAdLoaded and
     * checkBuyedAds.
     */
    private static boolean buyedRemoveAds;
    private String NUM_CLICKED_ADS_PER_DAY = "numClickedAdsPerDay";
	private String ACTUAL_DATE = "actualDate";
	
    /**
     * Compared with a strict greater-than: with a limit of 3, ads keep playing after three clicks
     * and stop when the fourth close makes the count 4.
     */
    private int maxNumclicksAds;
    private Activity activity;
	
	/**
	 * Codes passed as posicio; any other value leaves the layout's default gravity.
	 */
	class AdPosition
	{
		final static int TOP = 0;
		final static int BOTTOM = 1;
		final static int TOP_LEFT = 2;
		final static int TOP_RIGHT = 3;
		final static int BOTTOM_LEFT = 4;
		final static int BOTTOM_RIGHT = 5;
	}
	
	/**
	 * Codes passed as sizeAd; any other value leaves the AdView with no size set.
	 */
	class AdsSize
	{
		final static int BANNER = 0;
		final static int MEDIUM_RECTANGLE = 1;
		final static int FULL_BANNER = 2;
		final static int LEADERBOARD = 3;
        final static int SMART_BANNER= 4;
	}
	
	
	public playads (final String adUnitID, final int posicio,final int sizeAd,final int maxNumClicksPerDay)
	{
        maxNumclicksAds = maxNumClicksPerDay;
        activity = UnityPlayer.currentActivity;
        Context context = activity.getApplicationContext();
        prefs = context.getSharedPreferences(PRIVATE_PREFERENCES_RENTEREN, Context.MODE_PRIVATE);
        buyedRemoveAds = prefs.getBoolean(BUYED_REMOVE_ADS, false);

		// With the flag stored no AdView is built, so adView stays null and hideAd, showAd and
		// removeAds do nothing.
		if(!buyedRemoveAds)
		{
            Log.e("ADS","play Ads");
			//comprobamos si el número de clicks realizados es menor
			if(checkNumberAdmobClicks(false))
			{
                // View creation must happen on the UI thread, so the constructor returns before
                // the AdView exists.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Create the adView.
                        adView = new AdView(activity);
                        adView.setAdUnitId(adUnitID);
                        //Set AddSize
                        setAdSize(sizeAd);
                        // Initiate a generic request to load it with an ad.
                        AdRequest adRequest = new AdRequest.Builder().build();


                        adListener(posicio);
                        adView.loadAd(adRequest);

                    }

                });



			}
		}
		else
		{Log.e("ADS","no play ads");
		}
		
	}

	/**
	 * Needs layout to exist already; because the layout fills the screen, its gravity decides
	 * where the banner sits.
	 */
	private void addAdViewPosition(int posicio)
	{
        switch(posicio)
		{
		case AdPosition.TOP:{layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);};break;
		case AdPosition.BOTTOM:{layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);};break;
		case AdPosition.TOP_LEFT:{layout.setGravity(Gravity.TOP|Gravity.LEFT);};break;
		case AdPosition.TOP_RIGHT:{layout.setGravity(Gravity.TOP|Gravity.RIGHT);};break;
		case AdPosition.BOTTOM_LEFT:{layout.setGravity(Gravity.BOTTOM|Gravity.LEFT);};break;
		case AdPosition.BOTTOM_RIGHT:{layout.setGravity(Gravity.BOTTOM|Gravity.RIGHT);};break;
		}
	}

	private void setAdSize(int sizeAd)
	{
		switch(sizeAd)
		{
		case AdsSize.BANNER:{adView.setAdSize(AdSize.BANNER);};break;
		case AdsSize.FULL_BANNER:{adView.setAdSize(AdSize.FULL_BANNER);};break;
		case AdsSize.LEADERBOARD:{adView.setAdSize(AdSize.LEADERBOARD);};break;
		case AdsSize.MEDIUM_RECTANGLE:{adView.setAdSize(AdSize.MEDIUM_RECTANGLE);};break;
		case AdsSize.SMART_BANNER:{adView.setAdSize(AdSize.SMART_BANNER);};break;
		}
	
	}

	private void adListener(final int posicio)
	{
	
		// Set an AdListener on the AdView.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			
       			// Reread because a purchase may have been stored while the ad loaded; then the new
       			// ad is torn down instead of shown.
       			buyedRemoveAds = prefs.getBoolean(BUYED_REMOVE_ADS, false);

                if (!buyedRemoveAds)
				{
					// The AdView may load again later, but only the first load builds and attaches
					// the layout, so it is added just once.
					if(layout == null)
					{
                        activity.runOnUiThread(new Runnable() {

                            public void run() {
                                layout = new LinearLayout(activity);
                                layout.addView(adView);
                                addAdViewPosition(posicio);

                                activity.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        });

					}
				}
				else 
				{
                    removeAds();
				}
				
			}   
	
			// Every error code is ignored, so when loading fails no layout is ever added.
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Handle the failure by logging, altering the UI, etc.
				switch (errorCode)
				{
					
					case 0:{/*Internal error*/} break;
					case 1:{/*Invalid request*/} break;
					case 2:{/*Network Error*/} break;
					case 3:{/*no-fill*/} break;
				}
			}
	
			@Override
			public void onAdOpened() {
				// Code to be executed when an ad opens an overlay that
				// covers the screen.
			}
	
			@Override
			public void onAdLeftApplication() {
				// Code to be executed when the user has left the app.
			}
	
			// Treated as the return from an ad click: counts one click and removes the banner once
			// the daily limit is passed.
			@Override
			public void onAdClosed() {
				// Code to be executed when when the user is about to return
				// to the app after tapping on an ad.
                if(!checkNumberAdmobClicks(true))
                    removeAds();

			}
		});
	}

	
	//Metodo que comprueba el número de clicks de admob
	@SuppressLint("SimpleDateFormat")
	public Boolean checkNumberAdmobClicks(Boolean clicked)
	{
		// Over the limit, ads are allowed only on a new day, which also resets the count and
		// stores today; at or below the limit ads are always allowed, and a new day resets the
		// count. Example, limit 3, same day: a click turns 3 into 4, 4 > 3 and the dates match, so
		// false.
		Boolean playAdmobAds = false;
		
		//para establecer la preferencia
		SharedPreferences.Editor preferencesEditor = prefs.edit();
		Calendar currentCalendar = Calendar.getInstance();
	
		SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy");
		String actualDate = sdf.format(currentCalendar.getTime());
		// The default "0" never matches a formatted date, so the first call stores today and
		// resets the count.
		String savedData = prefs.getString(ACTUAL_DATE, "0");
		
		
		int clickedAdsPerDay = prefs.getInt(NUM_CLICKED_ADS_PER_DAY, 0);
		//Incrementar el numero de anuncios que se han hecho click al dia
		if(clicked)
		{
			clickedAdsPerDay++;
			preferencesEditor.putInt(NUM_CLICKED_ADS_PER_DAY, clickedAdsPerDay);
			preferencesEditor.commit();
		}
		//Comprobamos si el número de clicks realizados es menor o igual
		if(clickedAdsPerDay > maxNumclicksAds)
		{
			//comprobar que cambie el dia.
			if(!actualDate.equals(savedData))
			{
				
				//Cuando cambie el dia actualizamos sus valores
				preferencesEditor.putString(ACTUAL_DATE, actualDate);
				playAdmobAds = true;
				preferencesEditor.putInt(NUM_CLICKED_ADS_PER_DAY, 0);
				preferencesEditor.commit();
			}

		}
		else
		{
			//Si comprobamos que cambia el dia sin superar el máximo de clicks
			if(!actualDate.equals(savedData))
			{
				preferencesEditor.putInt(NUM_CLICKED_ADS_PER_DAY, 0);
				playAdmobAds = true;
				preferencesEditor.putString(ACTUAL_DATE, actualDate);
				preferencesEditor.commit();
			}
			else
				playAdmobAds = true;
		}
	
		// False only when the count is over the limit and the stored date is today.
		return playAdmobAds;
	}
	public void removeAds()
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView != null)
				{
					adView.setVisibility(View.GONE);
					adView.setEnabled(false);
					((ViewGroup) activity.findViewById(android.R.id.content)).removeView(layout);
					adView.removeAllViews();
					adView.destroy();
				}
			}
		});
	}
	/**
	 * Set to 1 once a stored purchase is seen, so later calls skip both the preferences read and
	 * removeAds.
	 */
	int boughtAdsRemoved = 0;
	public void checkBuyedAds()
	{
		if (boughtAdsRemoved==0)
		{
				buyedRemoveAds = prefs.getBoolean(BUYED_REMOVE_ADS, false);
	
				Log.e("buyedItem", "checking");
				Log.e("buyedItem", BUYED_REMOVE_ADS);
	
				if (buyedRemoveAds)
				{boughtAdsRemoved=1;
					removeAds();
				}
		}
	}
	
	/**
	 * Only changes visibility; the view stays attached and showAd can bring it back.
	 */
	public void hideAd()
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView != null)
					adView.setVisibility(View.GONE);
			}
		});
	}
	public void showAd()
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adView != null)
					adView.setVisibility(View.VISIBLE);
			}
		});
	}
	
}
