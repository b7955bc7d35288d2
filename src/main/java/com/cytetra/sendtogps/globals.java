package com.cytetra.sendtogps;

public class globals {
	public static final String PREFS = "preferences";
	/**
	 * Defaults until a screen loads the stored preferences.
	 */
	public static Integer POIAction = 1;
	public static Integer ADS_Show = 1;
	public static Integer Donate_Version = 1;
}
