/*
 * Shows the help layout and decides whether to load an interstitial ad. onCreate sets the shared
 * globals from a signature check against the pro package and from stored preferences. It then
 * either requests an ad, with this activity as its listener, or removes the ad view from the
 * layout; onReceiveAd shows the ad once it arrives.
 */
package com.cytetra.sendtogps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class InfoScreen extends Activity implements AdListener {

	private InterstitialAd interstitial;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help);

		
		// Whether the pro package shares this app's signing certificate decides the donate flag.
		if (isProInstalled(this)) {
		    globals.Donate_Version = 1;
		    globals.ADS_Show = 0;
		}
		else
		{
		    globals.Donate_Version = 0;
		    globals.ADS_Show = 1;
		}
		
		SharedPreferences settings = getSharedPreferences(globals.PREFS, Context.MODE_PRIVATE);
		globals.POIAction = settings.getInt("POIACTION", 1);
		// The stored ADS value, default 1, replaces the value set just above, so only
		// Donate_Version keeps the signature check's result.
		globals.ADS_Show = settings.getInt("ADS", 1);

		// Non-pro installs always request an ad, whatever the stored setting.
		if (globals.ADS_Show == 1 || globals.Donate_Version == 0)
		{
		    interstitial = new InterstitialAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		    AdRequest adRequest = new AdRequest();
		    interstitial.loadAd(adRequest);
		    interstitial.setAdListener(this);
	    }
		else {
		    
		    LinearLayout adscontainer = (LinearLayout) findViewById(R.id.linearLayout0);
	    	View admobAds = findViewById(R.id.adHelp);
	    	adscontainer.removeView(admobAds);
	    }
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Shown only if the ad setting is still 1 when the ad arrives.
		if (ad == interstitial) {
		    if (globals.ADS_Show == 1)
		        interstitial.show();
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}


	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}
	
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	protected static boolean isProInstalled(Context context) {
	    PackageManager localPackageManager = context.getPackageManager();
	    // checkSignatures returns 0 (SIGNATURE_MATCH) only when both packages are installed and
	    // signed alike; a missing pro package gives a negative code, so false.
	    return localPackageManager.checkSignatures(context.getPackageName(), "com.cytetra.sendtogpspro") == 0;
	}
}
