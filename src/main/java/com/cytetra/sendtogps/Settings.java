/*
 * Settings screen that edits two preferences, the POI action and the ad switch, saving each change
 * to the shared preferences file and mirroring it in the static globals that other screens read.
 * onCreateView inflates the layout, wires the radio group to this fragment and the checkbox to an
 * inner listener, then sets the controls from the globals. The ad checkbox is inverted: checked
 * means ads hidden.
 */
package com.cytetra.sendtogps;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class Settings extends Fragment implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

	RadioGroup radioPOI;
	RadioButton radioDrive, radioShow;

	CheckBox chkAds;

	public Settings() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.settings, container, false);
		radioPOI = (RadioGroup) rootView.findViewById(R.id.radioPOI);
		radioPOI.setOnCheckedChangeListener(this);
		radioDrive = (RadioButton)rootView.findViewById(R.id.radioDrive);
		radioShow = (RadioButton)rootView.findViewById(R.id.radioShow);
		
		chkAds= (CheckBox)rootView.findViewById(R.id.checkAds);
		
		// Only the pro version may turn ads off; the box starts checked when ads are currently
		// hidden.
		if (globals.Donate_Version == 1)
		{
			chkAds.setClickable(true);
			
	    	if (globals.ADS_Show == 0)
	    	{
	    		chkAds.setChecked(true);
	    	}
	    	else
	    	{
	    		chkAds.setChecked(false);
	    	}
	    	
	    	chkAds.setOnCheckedChangeListener(this);
		}
		else
		{
			// Without the pro version ads are always on
			SharedPreferences settings = MainActivity.mainctx.getSharedPreferences(globals.PREFS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			// Forces the stored setting back to ads on, so a value saved while pro was installed
			// no longer applies.
			editor.putInt("ADS", 1);
			editor.commit();
			globals.ADS_Show = 1;
		}
		
		// Replaces the listener set above, so this inner class, not the fragment's own empty
		// method, handles every checkbox change.
		chkAds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				SharedPreferences settings = MainActivity.mainctx.getSharedPreferences(globals.PREFS, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();

				switch (buttonView.getId()) {

				case R.id.checkAds:
					if (globals.Donate_Version == 1)
					{
				        if(isChecked)
				        {
							editor.putInt("ADS", 0);
							editor.commit();
							globals.ADS_Show = 0;
							Log.d("OK", "ADS check NO changed");
				        }
				        else
				        {
							editor.putInt("ADS", 1);
							editor.commit();
							globals.ADS_Show = 1;
							Log.d("OK", "ADS check YES changed");
				        }
					}
					else
					{
						// Without pro the box is unchecked again and the store page for the pro
						// package is opened instead.
						buttonView.setChecked(false);
						Log.d("OK", "ADS check NO changed");
						Intent browserclient = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cytetra.sendtogpspro"));
						startActivity(browserclient);
					}
			        break;
				}
	        }
	    });
		

    	// The radio group listener is already attached, so checking a button here calls
    	// onCheckedChanged and writes the same value back; for example POIAction 2 checks
    	// radioShow, which stores POIACTION 2 again.
    	if (globals.POIAction == 1)
    	{
    		radioDrive.setChecked(true);
    		radioShow.setChecked(false);
    	}
    	else
    	{
    		radioShow.setChecked(true);
    		radioDrive.setChecked(false);
    	}
		
		
		return rootView;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		SharedPreferences settings = MainActivity.mainctx.getSharedPreferences(globals.PREFS, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();

	    // Drive is stored as 1 and show as 2; any other id changes nothing.
	    switch (checkedId) {
        case R.id.radioDrive:
            editor.putInt("POIACTION", 1);
            editor.commit();
            globals.POIAction = 1;
            break;

        case R.id.radioShow:
            editor.putInt("POIACTION", 2);
            editor.commit();
            globals.POIAction = 2;
            break;
	    }
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	
}
