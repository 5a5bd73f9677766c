/*
 * Stand-in for the AdMob SDK's AdView and its ad service, which can't be had here.
 * loadAd serves a placeholder banner, a solid box of the AdSize's size, and a tap
 * on it plays an ad's round trip: opened, left the application, closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private AdListener adListener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (destroyed)
			return;
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.width == AdSize.FULL_WIDTH ? LayoutParams.MATCH_PARENT : Math.round(adSize.width * density);
		View banner = new View(getContext());
		banner.setBackgroundColor(Color.rgb(255, 160, 0));
		banner.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (destroyed)
					return;
				adListener.onAdOpened();
				adListener.onAdLeftApplication();
				adListener.onAdClosed();
			}
		});
		addView(banner, new LayoutParams(width, Math.round(adSize.height * density)));
		// onAdLoaded runs at once inside loadAd here, whereas AdMob loads over the network and
		// calls back later.
		adListener.onAdLoaded();
	}

	public void destroy() {
		destroyed = true;
	}
}
