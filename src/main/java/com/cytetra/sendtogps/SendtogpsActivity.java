/*
 * Takes text shared to the app with ACTION_SEND, works out a latitude and longitude from it on a
 * background thread, shows the point in the coordinates field, and lets each of five buttons pass
 * the point to another app or share it as HTML text. The lookup state lives in static fields that
 * the static parsers write and the UI code reads, with -255.0 in the doubles meaning "not found".
 * pullLatLon tries map links with parce_text, then a page download with parce_http, then
 * short-link expansion through getdecodedURL, getLongURL and getLatLonURL. If all of these fail,
 * the first address lines go through getLocationInfo and getLatLong. onAttach must run before
 * onCreateView, because mActivity is used there, and every button finishes the host activity after
 * it acts.
 */
package com.cytetra.sendtogps;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SendtogpsActivity extends Fragment implements AdListener{
	ImageButton btnAura11;
	ImageButton btnAura12;
	ImageButton btnNavigon;
	ImageButton btnGoogle;
	ImageButton btnSMS;
	EditText txtCoordinates;
	/**
	 * Page fetched by parce_addr with Jsoup; its title element supplies the coordinates.
	 */
	static Document document;
	/**
	 * Out-of-range or missing values are held as -255.0; pullLatLon, parce_http and parce_text
	 * reset both doubles to that value before searching, and the range checks set them back to it.
	 */
	static double latitude;
	static double longitute;
	static String title;
	/**
	 * Text forms of the coordinates, either as matched in the input or from Double.toString; every
	 * button needs both to be non-null and puts them into URIs as they are.
	 */
	static String Lon;
	static String Lat;
	/**
	 * url_orig holds the shared text, longURL the expansion of a short link from getLongURL, and
	 * url is only read when the share message is built.
	 */
	static String url_orig,url,longURL;
	/**
	 * Lines of the shared text, split on the platform line separator.
	 */
	static String[] address;
	/**
	 * Set in onAttach; it is static so that the background thread and the static helpers can reach
	 * the host activity.
	 */
	static Activity mActivity;
	/**
	 * Shown while the lookup thread runs; it is dismissed by the thread, by onPause, and before
	 * the activity is finished on failure.
	 */
	private MyProgressDialog progressDialog = null;
	private InterstitialAd interstitial;
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
            Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState) ;
       View mView = inflater.inflate(R.layout.main2, container, false);
        
        // Ads are loaded when ADS_Show is 1 or Donate_Version is 0; otherwise the ad view is taken
        // out of linearLayout0. onReceiveAd shows the interstitial only when ADS_Show is 1, so
        // with Donate_Version 0 and any other ADS_Show the ad loads but is never shown.
        if ((globals.ADS_Show==1)||(globals.Donate_Version==0))
	{
    	// Create the interstitial.
        interstitial = new InterstitialAd(mActivity, "YOUR_AD_UNIT_ID");
        // Create ad request.
        AdRequest adRequest = new AdRequest();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(this);
	}else{
		 LinearLayout adscont=(LinearLayout) mView.findViewById(R.id.linearLayout0);
		 View admobAds = mView.findViewById(R.id.ad);
		 adscont.removeView(admobAds);
	}
	txtCoordinates=(EditText)mView.findViewById(R.id.txtCoordinates);
    btnAura11=(ImageButton)mView.findViewById(R.id.btnAura11);
    btnAura12=(ImageButton)mView.findViewById(R.id.btnAura12);
    btnNavigon=(ImageButton)mView.findViewById(R.id.btnNavigon);
    btnGoogle=(ImageButton)mView.findViewById(R.id.btnGoogle);
    btnSMS=(ImageButton)mView.findViewById(R.id.btnSMS);
	   
   // The lookup runs only on first creation; when there is saved state, no thread starts and the
   // static fields are not refreshed.
   if (savedInstanceState == null) { 
	    // Rotation stays locked while the lookup runs; the thread sets the orientation back to
	    // unspecified when it ends.
	    disableRotation(mActivity);
	    progressDialog= MyProgressDialog.show(this.getActivity(), null, null, true);
    	new Thread() {
    		public void run() {
    			Intent intent = mActivity.getIntent();
    			String action = intent.getAction();
    			String type = intent.getType();
                Bundle extras = mActivity.getIntent().getExtras();
    		    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
    		    	// Turns off StrictMode checks for this background thread on API levels above
    		    	// 9.
    		    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    		    	StrictMode.setThreadPolicy(policy); 
    		    }
    		    
    		    // try to get POI Coordinates
    		    if (Intent.ACTION_SEND.equals(action) && type != null) {
    		        if ("text/plain".equals(type)) {
    		        	url_orig= extras.getString(Intent.EXTRA_TEXT);
    		        	// Address lines of the shared text. The geocoding fallback uses the first
    		        	// two, or the only one.
    		        	address= url_orig.split(System.getProperty("line.separator"));			        	
    		        	// The whole shared text is searched first; geocoding of the address lines
    		        	// is used only when pullLatLon returns false.
    		        	if (pullLatLon(extras.getString(Intent.EXTRA_TEXT))){
    		        		if (Lat != null & Lon != null){
    		        			mActivity.runOnUiThread(new Runnable() {
            						   @Override
            						   public void run() {
    		        				    	DecimalFormat df = new DecimalFormat("#.#####");
    		 				    		// The doubles are shown with up to five decimals. In a
    		 				    		// locale that uses a comma as decimal separator, 48.858370
    		 				    		// formats as "48,85837", and the replace turns that into
    		 				    		// "48.85837" so the field always reads "lat,lon".
    		 				    		txtCoordinates.setText(df.format(latitude).replaceAll(",", ".") + "," + df.format(longitute).replaceAll(",", "."));
            						   }
    		        			}); 
    		        		}else {
    		        			mActivity.runOnUiThread(new Runnable() {
    		        				   @Override
    		        				   public void run() {
    		        					   Toast.makeText(mActivity, "Could not find Lat,Lon. Please select a place nearby! Or check your internet connection!", Toast.LENGTH_LONG).show();	
    		        				   }
    		        			}); 
    		        			// The activity is finished here, yet the thread still goes on to
    		        			// the final dismiss and orientation reset below.
    		        			progressDialog.dismiss();
    		        			SendtogpsActivity.this.getActivity().finish();
    		        		}
    			        }
    		        	// try to get POI address and get coordinates with google API
    		        	else if (getLatLong(getLocationInfo(address.length > 1 ? address[0]+","+address[1] : address[0]))){
    		        		if(Lat != null & Lon != null){
	        				    mActivity.runOnUiThread(new Runnable() {
	        				    	public void run() {
	        				    		// Lat and Lon come from Double.toString in getLatLong, so
	        				    		// they are not rounded as in the branch above.
	        				    		txtCoordinates.setText(Lat+","+Lon);
	        				    	}
	        				    });
    		        		}
	        			}else{
	        				mActivity.runOnUiThread(new Runnable() {
	        				    	@Override
									public void run() {
	        				    		// The toast repeats the exact text that was sent to the
	        				    		// geocoder, so the user can see which lines were used.
	        				    		Toast.makeText(mActivity, "Bad Selection. Google map returned bad POI address!! ("+address[0]+(address.length > 1 ? ","+address[1] : "")+")", Toast.LENGTH_LONG).show();
	        				    	}
	        				    });
	        				progressDialog.dismiss();
	        				SendtogpsActivity.this.getActivity().finish();
	        			}	        				
    		        }
    		    }
    		    progressDialog.dismiss();
    		    // Unlocks the orientation that disableRotation fixed at the start.
    		    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); 
    		  }
    	}.start();
   }
  	 
     btnAura11.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
        	// With no coordinates the button only closes the activity; the same pattern holds for
        	// all five buttons.
        	if((Lat !=null) & (Lon !=null))
        	{
      			Intent intent;
      			// POIAction 1 asks the navigation app to drive to the point; any other value only
      			// shows it. Longitude comes before latitude in this URI.
      			if (globals.POIAction==1)
      			{	
      				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://com.sygic.aura/type=drive?lon="+Lon+"?lat="+Lat));
      			}else {
      				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://com.sygic.aura/type=show?lon="+Lon+"?lat="+Lat));
      			}
     		    try {
    		         startActivity(intent);
    		        }
    		        catch (ActivityNotFoundException e) {
     		        	// With no app to handle the URI the stack trace is logged and the activity
     		        	// finishes, which the line after the if block does anyway.
     		        	e.printStackTrace();
     		        	SendtogpsActivity.this.getActivity().finish();
    		        }
        	}
        	
        	SendtogpsActivity.this.getActivity().finish();
         }
     });
     
     btnAura12.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
        	if((Lat !=null) & (Lon !=null))
        	{
      			Intent intent;
      			if (globals.POIAction==1)
      			{
      				// Pipe-separated form: longitude, latitude, then the drive or show mode chosen
      				// by POIAction.
      				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://com.sygic.aura/coordinate|"+Lon+"|"+Lat+"|drive"));
      			}else {
      				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://com.sygic.aura/coordinate|"+Lon+"|"+Lat+"|show"));
      			}
     		    try {
    		         startActivity(intent);
    		        }
    		        catch (ActivityNotFoundException e) {
     		        	e.printStackTrace();
     		        	SendtogpsActivity.this.getActivity().finish();
    		        }
        	}
        	SendtogpsActivity.this.getActivity().finish();
         }
     });
     
     btnNavigon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
        	if((Lat !=null) & (Lon !=null))
        	{
        	Intent intent;
			final String INTENT_EXTRA_KEY_LATITUDE = "latitude";
			final String INTENT_EXTRA_KEY_LONGITUDE = "longitude";
   			 intent=new Intent("android.intent.action.navigon.START_PUBLIC");

  			// This button uses the doubles, not the Lat and Lon strings. Formatting with Locale.US
  			// gives a dot decimal that Float.parseFloat can read in any locale: 48.8583701 becomes
  			// "48.85837" and then 48.85837f.
  			String Lats = String.format(Locale.US, "%.5f",latitude);
  			String Lons = String.format(Locale.US, "%.5f",longitute);
  			 // The coordinates go as float extras named latitude and longitude on the custom
  			 // START_PUBLIC action.
  			 intent.putExtra(INTENT_EXTRA_KEY_LATITUDE, Float.parseFloat(Lats));
  			 intent.putExtra(INTENT_EXTRA_KEY_LONGITUDE, Float.parseFloat(Lons));

     		    try {
    		         startActivity(intent);
    		        }
    		        catch (ActivityNotFoundException e) {
     		        	e.printStackTrace();
     		        	SendtogpsActivity.this.getActivity().finish();
    		        }
        	}
        	SendtogpsActivity.this.getActivity().finish();
         }
     });
     
     btnGoogle.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
        	if((Lat !=null) & (Lon !=null))
        	{		
        		// geo URI centred on the point, with the same point as the query and "(GoogleMap
        		// POI)" as its label.
        		String uri =  String.format(Locale.getDefault(), "geo:"+ Lat +"," + Lon+ "?q=" + Lat + "," + Lon + " (GoogleMap POI)");
     			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
     			// FLAG_ACTIVITY_NEW_TASK starts the map app in its own task.
     			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
     		    try {
    		         startActivity(intent);
    		        }
    		        catch (ActivityNotFoundException e) {
     		        	e.printStackTrace();
     		        	SendtogpsActivity.this.getActivity().finish();
    		        }
        	}
        	SendtogpsActivity.this.getActivity().finish();
         }
     });
     
     btnSMS.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
        	if((Lat !=null) & (Lon !=null))
        	{
    			StringBuilder message=new StringBuilder();			
    			// The body lists the point as links for several apps and map URLs, then the url
    			// field and a store link; Html.fromHtml turns it into styled text for EXTRA_TEXT,
    			// and a chooser titled "Email:" picks the sender.
    			message.append("<!DOCTYPE html><html><body>POI coordinates Lat:"+Lat+" Lon:"+Lon);
    			// SygicGPS:
    			message.append("\r\n\r\n<br><br>Open with Aura 11 \r\n<br> <a href=\"http://com.sygic.aura/type=drive?lon="+Lon+"?lat="+Lat+"\">Open in Android - </a> http://com.sygic.aura/type=drive?lon="+Lon+"?lat="+Lat);
    			message.append("\r\n<br> <a href=\"com.sygic.aura/type=drive?lon="+Lon+"?lat="+Lat+"\">Open in iPhone - </a> com.sygic.aura/type=drive?lon="+Lon+"?lat="+Lat);    			
    			message.append("\r\n\r\n<br><br>Open with Aura 12+ \r\n<br> <a href=\"http://com.sygic.aura/coordinate|"+Lon+"|"+Lat+"|drive\">Open in Android - </a> http://com.sygic.aura/coordinate|"+Lon+"|"+Lat+"|drive\" ");
    			message.append("\r\n<br> <a href=\"com.sygic.aura/coordinate|"+Lon+"|"+Lat+"|drive\">Open in iPhone - </a> com.sygic.aura/coordinate|"+Lon+"|"+Lat+"|drive\"");
    			// Waze:
    			message.append("\r\n\r\n<br><br>Open with Waze \r\n<br> <a href=\"http://maps.google.com/maps?q=loc:"+Lat+","+Lon+" (SendtoGPS POI)\">Open Waze - </a> http://maps.google.com/maps?q=loc:"+Lat+","+Lon+" (SendtoGPS POI)");
    			//Google:
    			message.append("\r\n\r\n<br><br>Open with Other Browsers \r\n<br> <a href=\"http://maps.google.com/maps?f=q&q=("+Lat+","+Lon+")\">Long Url - </a> http://maps.google.com/maps?f=q&q=("+Lat+","+Lon+")");
    			//Google short Url
    		    message.append("\r\n<br><a href=\""+url+"\">Short Url - </a> "+url);
    			//SendToGPS
    			message.append("\r\n\r\n<br><br>Send with SendToSMS \r\n<a href=\"https://play.google.com/store/apps/details?id=com.cytetra.sendtogps\">Download for Android</a>  https://play.google.com/store/apps/details?id=com.cytetra.sendtogps </body></html>");
    			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    			sharingIntent.setType("text/html");
    			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "GPS Point Of Interest ("+Lat+","+Lon+")");
    			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(message.toString()));
    			startActivity(Intent.createChooser(sharingIntent, "Email:"));
        	}
        	SendtogpsActivity.this.getActivity().finish();
         }
     });
     
     
     return mView;
    }
    
    // Locks the screen to its current orientation
    private static void disableRotation(Activity activity)
	{
	    // orientation is the current portrait or landscape configuration, and rotation is the
	    // display's turn from its natural position.
	    final int orientation = activity.getResources().getConfiguration().orientation;
	    final int rotation = activity.getWindowManager().getDefaultDisplay().getOrientation();
	    int reverseLandscape=ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	    int reversePortrait=ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

	    // reverse orientations are not available on old API levels
	    if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.FROYO){
	    	reverseLandscape=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	    	reversePortrait=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	    }
	    
	    // Rotation 0 or 90 maps to the plain orientation and 180 or 270 to the reverse one. For
	    // example, a display turned 270 degrees in landscape is locked to reverse landscape, or to
	    // plain landscape on API 8 and below.
	    if (rotation == Surface.ROTATION_0
	            || rotation == Surface.ROTATION_90)
	    {
	        if (orientation == Configuration.ORIENTATION_PORTRAIT)
	        {
	            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        }
	        else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
	        {
	            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        }
	    }
	    else if (rotation == Surface.ROTATION_180
	            || rotation == Surface.ROTATION_270)
	    {
	        if (orientation == Configuration.ORIENTATION_PORTRAIT)
	        {
	            activity.setRequestedOrientation(reversePortrait);
	        }
	        else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
	        {
	            activity.setRequestedOrientation(reverseLandscape);
	        }
	    }
	}
    
    @Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        // The field is static, so each attach replaces the activity that earlier instances stored.
        mActivity= activity; // assign the activity to a field variable
    }

    @Override
    public void onReceiveAd(Ad ad) {
  	  // The interstitial is shown only when this is the ad created in onCreateView and ADS_Show is
  	  // 1.
  	  if ( ad == interstitial && globals.ADS_Show == 1 ) {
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
    
    @Override
    public void onPause() {
        super.onPause();
        // The lookup thread may still call dismiss on the same dialog later.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }    
    
    private Boolean pullLatLon(String text){
		latitude=-255.0;
		longitute=-255.0;
		String curl="";
		Log.d("TAG", "pullLatLon:" + text);
		// https maps link
    	String regex = "\\(?\\b(https://maps|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
    	Pattern p = Pattern.compile(regex);
    	Matcher m = p.matcher(text);
    	if (m.find()) {
    		curl=m.group();
    		// A link written inside parentheses loses the outer pair, so "(http...)" becomes
    		// "http...".
    		if(curl.startsWith("(") && curl.endsWith(")"))
    		{
    			curl = curl.substring(1, curl.length() - 1);
    		}
    		Log.d("TAG", "http1:" + curl);
    		if (curl.startsWith("http")){
    			parce_text(curl);
    		}
    	}
    	if (latitude!=-255.0 & longitute!=-255.0){return true;}
    	// http maps link
    	p = Pattern.compile("\\(?\\b(http://maps|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
    	m = p.matcher(text);
    	if (m.find()) {
    		curl=m.group();
    		if(curl.startsWith("(") && curl.endsWith(")"))
    		{
    			curl = curl.substring(1, curl.length() - 1);
    		}
    		Log.d("TAG", "http1:" + curl);
    		if (curl.startsWith("http")){
    			parce_text(curl);
    		}
    	}
    	if (latitude!=-255.0 & longitute!=-255.0){return true;}

    	// plain numbers in the text
    	p = Pattern.compile("[-+]?\\d+\\.\\d*");
    	m = p.matcher(text);
    	if (m.find()) {
    		curl=m.group();
    		if(curl.startsWith("http")){
    			parce_text(curl);
    		}
    		// Only a second decimal number triggers parsing: "Lat 48.8584 Lon 2.2945" becomes
    		// "48.8584,2.2945", which parce_text reads as latitude 48.8584 and longitude 2.2945. A
    		// text with just one number is left unparsed here.
    		if (m.find()){
    			curl=curl+","+m.group();
    			Log.d("TAG", "http1:" + curl);
    			parce_text(curl);
    		}
    	}
    	if (latitude!=-255.0 & longitute!=-255.0){return true;}
    	// http maps link, read from the page content
    	p = Pattern.compile("\\(?\\b(http://maps|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
    	m = p.matcher(text);
    	if (m.find()) {
    		curl=m.group();
    		if(curl.startsWith("(") && curl.endsWith(")"))
    		{
    			curl = curl.substring(1, curl.length() - 1);
    		}
    		Log.d("TAG", "http:" + curl);
    		if (curl.startsWith("http")){
    			// Unlike the earlier stages, this downloads the linked page and reads the
    			// coordinates from its content, falling back to the numbers in the link.
    			parce_http(curl);
    		}
    	}
    	if (latitude!=-255.0 & longitute!=-255.0){return true;}
    	// short link, expanded first
    	p = Pattern.compile("\\(?\\b(https://goo.gl|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
    	m = p.matcher(text);
    	if (m.find()) {
    		curl=m.group();
    		if(curl.startsWith("(") && curl.endsWith(")"))
    		{
    			curl = curl.substring(1, curl.length() - 1);
    		}
    		Log.d("TAG", "short:" + curl);
    		// getdecodedURL asks the shortener service to expand the link, and getLongURL stores
    		// the answer in longURL, returning false when the reply has no longUrl.
    		if(curl.startsWith("http") && getLongURL(getdecodedURL(curl))){
    			if (longURL.startsWith("http")){
    				parce_http(longURL);
    			}
    			if (latitude !=-255.0 & longitute !=-255.0)
    				{
    				return true;
    				}
    			// Its return value is ignored; success is judged only from the doubles.
    			getLatLonURL(longURL);
    			if (latitude !=-255.0 & longitute !=-255.0){return true;}
    		}
    	}
    	return false;
    }
    
    /**
     * Downloads the page with Jsoup and takes the first two decimal numbers in its title as
     * latitude and then longitude. It neither resets the doubles nor checks their ranges, and an
     * IOException only logs the stack trace.
     */
    public static void parce_addr(String addr){
    	try {
			document = Jsoup.connect(addr).get();			
	        Element titles = document.select("title").first();        
	        title = titles.text();
	        Pattern p = Pattern.compile("[-+]?\\d+\\.[-+]?\\d*");
	    	Matcher m = p.matcher(title);
	    	if (m.find()) {
	    		Lat=m.group();
	    		latitude =Double.parseDouble(Lat);
	    	}
	    	if (m.find()) {
	    		Lon=m.group();
	    		longitute =Double.parseDouble(Lon);
	    	}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Downloads the page and looks for a line holding "cacheResponse([[[" and then "],". The text
     * between them is split on commas; field 1 is taken as longitude and field 2 as latitude. If
     * the page yields nothing, the first two decimal numbers in the URL itself are used, latitude
     * first. Timeouts are 10 s to connect and 15 s per read.
     */
    public static void parce_http(String url){
    	latitude=-255.0;
		longitute=-255.0;
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 15000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);		

    	HttpClient httpclient= new DefaultHttpClient(httpParameters);
    	HttpGet httpget = new HttpGet(url);
    	HttpResponse response;
    	try {
				response = httpclient.execute(httpget);
    			HttpEntity entity = response.getEntity();
    			InputStream is = entity.getContent(); // Create an InputStream with the response
    			// The body is decoded as ISO-8859-1 and read one line at a time.
    			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8); // Read line by line
    			StringBuilder sb = new StringBuilder();
    			String line = null;
    			while ((line = reader.readLine()) != null) // Read line by line
    			{
    				// j is searched from the marker onward, so it is the first "]," after
    				// "cacheResponse([[[". Every matching line overwrites the values, and the last
    				// one read wins.
    				int i = line.indexOf("cacheResponse([[[");
    				int j = line.indexOf("],", i);
    			    if (i >=0 & j >=0){
    					// substring(i+1, j) starts one character into the marker, so field 0 is
    					// "acheResponse([[[" plus the first value. For
    					// "cacheResponse([[[123,2.2945,48.8584]," field 1 gives longitude 2.2945
    					// and field 2 latitude 48.8584.
    					sb.append("lon:"+line.substring(i+1, j).split(",")[1]+" Lat:"+line.substring(i+1, j).split(",")[2]+"\n");
    			    	Lon=line.substring(i+1, j).split(",")[1];
    					longitute =Double.parseDouble(Lon);
    			    	Lat=line.substring(i+1, j).split(",")[2];
    					latitude =Double.parseDouble(Lat);
    			    }
    			}
    			is.close();
    		} catch (ClientProtocolException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
    			e.printStackTrace();
    		} finally {
    			httpclient.getConnectionManager().shutdown();
    		}
    	// If LatLon not found, gets latlon from URL
    	if (latitude==-255.0 & longitute==-255.0){
    		Pattern p = Pattern.compile("[-+]?\\d+\\.[-+]?\\d*");
    		Matcher m = p.matcher(url);
    		Log.d("TAG", "ADRESS:" + url);
    	    if (m.find()) {
    	    	Lat=m.group();
    	    	latitude =Double.parseDouble(Lat);
    	    }	    	
    	    if (m.find()) {
    	    	Lon=m.group();
    	    	longitute =Double.parseDouble(Lon);
    	    }
    	}
		// Out-of-range results go back to -255.0 independently, so a valid latitude can remain
		// with an invalid longitude.
		if (latitude>90 || latitude<-90){latitude=-255.0;}
		if (longitute>180 || longitute<-180){longitute=-255.0;}
    }
    
    /**
     * Treats the last decimal number in the text as the longitude and the first number in [-90,
     * 90] that differs from it as the latitude. For "48.8584,2.2945" this gives longitude 2.2945
     * and latitude 48.8584. Numbers need a dot, so an integer such as 17 is never picked.
     */
    public static void parce_text(String url){
    	latitude=-255.0;
		longitute=-255.0;
			// The scan runs until the matcher reaches the end of input, leaving the last match in
			// Lon and longitute.
			Pattern p = Pattern.compile("[-+]?\\d+\\.\\d*");
			Matcher m = p.matcher(url);
			// longitude is the last number found
			while (!m.hitEnd())
				if (m.find()) {
		    		Lon=m.group();
		    		longitute =Double.parseDouble(Lon);
		    	}	 
			// The reset restarts the search from the start. The latitude loop is entered because
			// latitude starts at -255.0, and it stops at an in-range value that differs from the
			// longitude or at the end of input.
			m.reset();
			// latitude is the first number in range that differs from the longitude
			while ((latitude>90 || latitude<-90)||latitude==longitute){
		    	if (m.find()) {
		    		Lat=m.group();
		    		latitude =Double.parseDouble(Lat);
		    	}
		    	if (m.hitEnd()){break;}
		    }
			// A latitude outside [-90, 90] or a longitude outside [-180, 180] is set back to
			// -255.0.
			if (latitude>90 || latitude<-90){latitude=-255.0;}
			if (longitute>180 || longitute<-180){longitute=-255.0;}
    }
    
    /**
     * The address is URL-encoded as UTF-8. Each response byte is
     * appended as one char, so non-ASCII text is not decoded as UTF-8. On a network failure the
     * empty text fails to parse, an empty JSONObject is returned, and getLatLong then reports
     * false.
     */
    public static JSONObject getLocationInfo(String address) {

    	    StringBuilder stringBuilder = new StringBuilder();
    	    HttpClient client = new DefaultHttpClient();
    	    try {

    	  
    	        // Encoding turns spaces into "+" and commas into "%2C", so "A B,C" is sent as
    	        // "A+B%2CC".
    	        address = URLEncoder.encode(address, "UTF-8");
    	        // The request goes to globals.Geocode_Server with the encoded address as a query
    	        // parameter.
    	        HttpPost httppost = new HttpPost(globals.Geocode_Server + "/maps/api/geocode/json?address=" +address+ "&sensor=false&key=YOUR_API_KEY");
    	        HttpResponse response = client.execute(httppost);
    		    HttpEntity entity = response.getEntity();
    	        InputStream stream = entity.getContent();
    	        int b;
    	        while ((b = stream.read()) != -1) {
    	            stringBuilder.append((char) b);
    	        }
    	    } catch (ClientProtocolException e) {
    	    } catch (IOException e) {
    	    } finally {
    	    	client.getConnectionManager().shutdown();
    	    }

    	    JSONObject jsonObject = new JSONObject();
    	    try {
    	        jsonObject = new JSONObject(stringBuilder.toString());
    	    } catch (JSONException e) {
    	    	e.printStackTrace();
    	    }
    	    return jsonObject;
    	}
    
    /**
     * Reads results[0].geometry.location from a geocoding reply, longitude first. An empty reply,
     * an empty results array or a missing key throws JSONException and gives false; a failure on
     * lat leaves the longitude already updated. Both Lat and Lon are set with Double.toString, so
     * 48.8584 becomes "48.8584".
     */
    public static boolean getLatLong(JSONObject jsonObject) {
    	    boolean ret=false;
    	    try {

    	        longitute = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
        	            .getJSONObject("geometry").getJSONObject("location")
        	            .getDouble("lng");
    	        Lon=Double.toString(longitute);

    	        latitude = ((JSONArray)jsonObject.get("results")).getJSONObject(0)
            	            .getJSONObject("geometry").getJSONObject("location")
            	            .getDouble("lat");
    	        Lat=Double.toString(latitude);
    	        ret=true;

    	    } catch (JSONException e) {
    	        ret = false;
    	    }

    	    return ret;
    	}
    
    /**
     * Asks globals.Shortener_Server to expand the short link and returns the parsed reply. Network
     * errors are logged, and an unreadable body yields an empty JSONObject that getLongURL
     * rejects.
     */
    public static JSONObject getdecodedURL(String address) {
    	
    	    StringBuilder stringBuilder = new StringBuilder();
    	    HttpClient client = new DefaultHttpClient();
    	    try {
    	        // Only spaces are escaped; the rest of the link goes into the query as it is.
    	        address = address.replaceAll(" ", "%20");    
    	        HttpGet httpget = new HttpGet(globals.Shortener_Server + "/urlshortener/v1/url?shortUrl="+address+"&key=YOUR_API_KEY");
    	        HttpResponse response = client.execute(httpget);
    	        HttpEntity entity = response.getEntity();
    	        InputStream stream = entity.getContent();
    	        int b;
    	        while ((b = stream.read()) != -1) {
    	            stringBuilder.append((char) b);
    	        }
    	    } catch (ClientProtocolException e) {
    	    	Log.d("TAG", "ClientProtocolException:" + e);
    	    } catch (IOException e) {
    	    	Log.d("TAG", "IOException:" + e);
    	    } finally {
    	    	client.getConnectionManager().shutdown();
    	    }

    	    JSONObject jsonObject = new JSONObject();
    	    try {
    	        jsonObject = new JSONObject(stringBuilder.toString());
    	    } catch (JSONException e) {
    	    	e.printStackTrace();
    	    }
    	    return jsonObject;
    	}
    
    /**
     * Copies the reply's longUrl into the static longURL; any JSONException, such as a missing
     * key, logs and returns false.
     */
    public static boolean getLongURL (JSONObject jsonObject) {
	    boolean ret=false;
	    try {

	    	longURL = jsonObject.getString("longUrl");
	    	ret=true;
	    	} catch (JSONException e) {
	    	    ret = false;
	    	    Log.d("TAG", "JSONException:" + e);
	    	}

	    	return ret;
	    }
    
    /**
     * Requests the long URL with "&output=json" appended and cuts the "latlng:{lat:...,lng:...}"
     * part out of the body to set Lat, Lon and both doubles. It does not reset the doubles, so
     * they keep their earlier values when nothing is found.
     */
    public static boolean getLatLonURL(String longURL) {
		boolean ret=false;

		
    	    StringBuilder stringBuilder = new StringBuilder();
    	    HttpClient client = new DefaultHttpClient();
    	    try {
    	        longURL = longURL.replaceAll(" ", "%20");    
    	        // The parameter appended with "&" assumes the URL already has a query part.
    	        HttpGet httpget = new HttpGet(longURL+"&output=json");
    	        
    	        HttpResponse response = client.execute(httpget);
    		    HttpEntity entity = response.getEntity();
    	        InputStream stream = entity.getContent();
    	        int b;
    	        while ((b = stream.read()) != -1) {
    	            stringBuilder.append((char) b);
    	        }
    	    } catch (ClientProtocolException e) {
    	    	Log.d("TAG", "ClientProtocolException:" + e);
    	    } catch (IOException e) {
    	    	Log.d("TAG", "IOException:" + e);
    	    } finally {
    	    	client.getConnectionManager().shutdown();
    	    }
			try {
				// cut out the "latlng:{lat:...,lng:...}" part of the response
				int i = stringBuilder.indexOf("latlng:");
				if (i>0){
					// Tracing "...latlng:{lat:48.8584,lng:2.2945}...": this delete keeps one
					// character before "latlng:", the next cuts from "}" onward, and the one after
					// removes everything up to and including "{", leaving
					// "lat:48.8584,lng:2.2945".
					stringBuilder.delete(0, i-1);
					i = stringBuilder.indexOf("}");
					if (i>0){
			    	   stringBuilder.delete(i, stringBuilder.length());
						i = stringBuilder.indexOf("{");
						if (i>0){
				    	   stringBuilder.delete(0, i+1);
							i = stringBuilder.indexOf(",");
							if (i>0){
					    	   // Skipping the four characters "lat:" up to the comma gives
					    	   // "48.8584", and starting five past the comma, after ",lng:", gives
					    	   // "2.2945".
					    	   Lat = stringBuilder.substring(4, i);
					    	   latitude =Double.parseDouble(Lat);
					    	   Lon = stringBuilder.substring(i+5, stringBuilder.length());
					    	   longitute =Double.parseDouble(Lon);
					    	}
				    	}
			    	}
				}
				// The result is true whenever no exception is thrown, even if "latlng:" is absent;
				// a marker at index 0 is also skipped because each check needs an index above 0.
				ret=true;
			} catch (Exception e) {
				e.printStackTrace();
			}

	    return ret;
	}
}
