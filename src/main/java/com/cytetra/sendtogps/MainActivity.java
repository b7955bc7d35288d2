package com.cytetra.sendtogps;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Start screen: launched from the launcher or with a shared text. It shows the home screen and a
 * list that switches to Settings or opens Help.
 */
public class MainActivity extends Activity {

	static Context mainctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainctx = this;
		setContentView(R.layout.activity_main);

		// The same pro check and stored preferences as InfoScreen, before any screen is shown.
		if (InfoScreen.isProInstalled(this)) {
		    globals.Donate_Version = 1;
		}
		else
		{
		    globals.Donate_Version = 0;
		}
		SharedPreferences settings = getSharedPreferences(globals.PREFS, Context.MODE_PRIVATE);
		// Until Settings stores them, POIAction defaults to 1 and ADS_Show to 1.
		globals.POIAction = settings.getInt("POIACTION", 1);
		globals.ADS_Show = settings.getInt("ADS", 1);

		ListView menu = (ListView) findViewById(R.id.list_slidermenu);
		menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.nav_drawer_items)));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayView(position);
			}
		});

		// After a recreation the FragmentManager restores the shown fragment itself; replacing it
		// here would throw Settings back to the home screen.
		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	// 0: home screen, 1: Settings, 2: Help
	private void displayView(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new SendtogpsActivity();
			break;
		case 1:
			fragment = new Settings();
			break;
		case 2:
			startActivity(new Intent(this, InfoScreen.class));
			break;
		}
		// Help is its own activity, and any other position does nothing, so the frame keeps its
		// current fragment.
		if (fragment != null) {
			getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		}
	}
}
