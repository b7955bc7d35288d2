package com.cytetra.sendtogps;

public class globals {
	public static final String PREFS = "preferences";
	/**
	 * Defaults until a screen loads the stored preferences.
	 */
	public static Integer POIAction = 1;
	public static Integer ADS_Show = 1;
	public static Integer Donate_Version = 1;
	/**
	 * Addresses of the geocoding and link-shortener services that the lookups ask.
	 */
	public static String Geocode_Server = "https://maps.google.com";
	public static String Shortener_Server = "https://www.googleapis.com";
}
