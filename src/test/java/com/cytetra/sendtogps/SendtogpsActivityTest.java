/*
 * Robolectric tests that drive MainActivity, its Settings and Help screens, and
 * SendtogpsActivity's parsers against a local MapsServer that answers geocoding, link-shortener
 * and map-page requests from stubs/places.tsv. One server runs for the whole class, and before
 * each test the static server addresses in globals are pointed at it. The helpers start the
 * activity as a launch or a share, wait for the lookup's progress dialog to close, switch screens
 * through the list, and read the next intent that a click started. Tests share static state
 * through globals, SendtogpsActivity's coordinate fields and the app's preferences, so each test
 * sets what it reads.
 */
package com.cytetra.sendtogps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import maps.MapsServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendtogpsActivityTest {
	static final String EIFFEL_LINK = "Eiffel Tower\nhttps://maps.google.com/maps?q=48.8583721,2.2944813";

	static MapsServer maps;

	@BeforeClass
	public static void startMaps() throws Exception {
		// Port 0 lets the system pick a free port, which address() then reports.
		maps = new MapsServer(0, Paths.get("stubs/places.tsv"));
	}

	@AfterClass
	public static void stopMaps() {
		maps.stop();
	}

	@Before
	public void pointAtMaps() {
		// Reset before every test because one test points Geocode_Server at a port with no
		// listener.
		globals.Geocode_Server = maps.address();
		globals.Shortener_Server = maps.address();
		// The found coordinates are static and would outlive the previous test.
		SendtogpsActivity.Lat = null;
		SendtogpsActivity.Lon = null;
	}

	/** Starts the app as the launcher does, or with a shared text, and lets its lookup finish. */
	static MainActivity start(String sharedText) throws InterruptedException {
		// With no text this is a plain launch; with text it is a text/plain ACTION_SEND carrying
		// the text in EXTRA_TEXT, as a share from another app would be.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (sharedText != null) {
			intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, sharedText);
		}
		// setup() runs create, start and resume, so the home screen and its lookup are already
		// under way when finishLookup waits.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		finishLookup();
		return activity;
	}

	static void finishLookup() throws InterruptedException {
		// Expects a dialog to have been shown since the activity started, and takes the latest one
		// as the lookup's progress dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls at most 400 times with 25 ms sleeps, about 10 seconds, and runs the main looper's
		// queued tasks each round so the lookup's result can close the dialog. It returns early
		// once the dialog is hidden and does not fail on timeout.
		for (int i = 0; i < 400 && progress.isShowing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String coordinates(Activity activity) {
		return ((EditText) activity.findViewById(R.id.txtCoordinates)).getText().toString();
	}

	static void menu(MainActivity activity, int position) throws InterruptedException {
		// The click reaches MainActivity's list listener, and idling runs the committed fragment
		// transaction. Position 0 rebuilds the home screen, which starts a new lookup, so that
		// case waits for it too.
		shadowOf((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
		if (position == 0) {
			finishLookup();
		}
	}

	static Intent click(Activity activity, int button) {
		activity.findViewById(button).performClick();
		// Returns the oldest started intent not yet taken, or null if the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	static int stored(String key) {
		// The -1 default tells a key that was never stored apart from stored values such as 0, 1
		// and 2.
		return RuntimeEnvironment.getApplication().getSharedPreferences(globals.PREFS, 0).getInt(key, -1);
	}

	/**
	 * Registers a package named com.cytetra.sendtogpspro with the shadow package manager and gives
	 * it the same signature as the app itself.
	 */
	static void installPro() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Signature[] key = { new Signature("0a1b2c3d") };
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = key;
		PackageInfo pro = new PackageInfo();
		pro.packageName = "com.cytetra.sendtogpspro";
		pro.signatures = key;
		shadowOf(app.getPackageManager()).installPackage(pro);
	}

	@Test
	public void launcherShowsTheHomeScreenWithAnAdSlot() throws Exception {
		MainActivity activity = start(null);
		assertEquals("", coordinates(activity));
		for (int id : new int[] { R.id.btnAura11, R.id.btnAura12, R.id.btnNavigon, R.id.btnGoogle, R.id.btnSMS }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertNotNull(activity.findViewById(R.id.ad));
	}

	@Test
	public void sharedMapLinkShowsItsCoordinates() throws Exception {
		// The link carries 48.8583721,2.2944813; the field shows 48.85837,2.29448, shortened to
		// five decimals.
		assertEquals("48.85837,2.29448", coordinates(start(EIFFEL_LINK)));
	}

	@Test
	public void sharedBareCoordinatesAreShown() throws Exception {
		// 51.50070 is shown as 51.5007, so a trailing zero is dropped.
		assertEquals("51.5007,-0.12462", coordinates(start("meet at 51.50070, -0.12462")));
	}

	@Test
	public void sendButtonsHandTheCoordinatesOnAndCloseTheScreen() throws Exception {
		MainActivity activity = start(EIFFEL_LINK);
		// With the default POIACTION of 1 the link says drive and puts lon before lat, using the
		// full digits from the link rather than the shortened field text.
		assertEquals("http://com.sygic.aura/type=drive?lon=2.2944813?lat=48.8583721",
				click(activity, R.id.btnAura11).getDataString());
		// Each send button finishes the activity, but Robolectric keeps its views, so the other
		// buttons can still be clicked in this test.
		assertTrue(activity.isFinishing());
		assertEquals("http://com.sygic.aura/coordinate|2.2944813|48.8583721|drive",
				click(activity, R.id.btnAura12).getDataString());
		Intent navigon = click(activity, R.id.btnNavigon);
		assertEquals("android.intent.action.navigon.START_PUBLIC", navigon.getAction());
		assertEquals(48.85837f, navigon.getFloatExtra("latitude", 0), 0);
		assertEquals(2.29448f, navigon.getFloatExtra("longitude", 0), 0);
		Intent google = click(activity, R.id.btnGoogle);
		assertEquals(Intent.ACTION_VIEW, google.getAction());
		assertEquals("geo:48.8583721,2.2944813?q=48.8583721,2.2944813 (GoogleMap POI)", google.getDataString());
		// The SMS button's intent wraps the message intent under EXTRA_INTENT.
		Intent mail = click(activity, R.id.btnSMS).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/html", mail.getType());
		assertEquals("GPS Point Of Interest (48.8583721,2.2944813)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void sendButtonWithoutCoordinatesOnlyClosesTheScreen() throws Exception {
		MainActivity activity = start(null);
		assertNull(click(activity, R.id.btnAura11));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showSettingMakesAuraShowThePlace() throws Exception {
		MainActivity activity = start(EIFFEL_LINK);
		menu(activity, 1);
		// Choosing radioShow stores POIACTION 2, and both Aura links then say show instead of
		// drive.
		activity.findViewById(R.id.radioShow).performClick();
		assertEquals(2, stored("POIACTION"));
		// Going back home runs the shared-text lookup again, and menu waits for it.
		menu(activity, 0);
		assertEquals("http://com.sygic.aura/type=show?lon=2.2944813?lat=48.8583721",
				click(activity, R.id.btnAura11).getDataString());
		assertEquals("http://com.sygic.aura/coordinate|2.2944813|48.8583721|show",
				click(activity, R.id.btnAura12).getDataString());
	}

	@Test
	public void adsBoxWithoutProOpensTheStore() throws Exception {
		MainActivity activity = start(null);
		menu(activity, 1);
		CheckBox ads = activity.findViewById(R.id.checkAds);
		// Without pro, the click leaves the box unchecked and opens the store page of the pro
		// package instead.
		ads.performClick();
		assertFalse(ads.isChecked());
		assertEquals("market://details?id=com.cytetra.sendtogpspro",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void adsBoxWithProTurnsTheAdSlotOff() throws Exception {
		// Must come before start so that onCreate's pro check already sees the package.
		installPro();
		MainActivity activity = start(null);
		menu(activity, 1);
		activity.findViewById(R.id.checkAds).performClick();
		assertEquals(0, stored("ADS"));
		menu(activity, 0);
		// Proves the home screen is shown, so the missing ad view means the ad slot was left out.
		assertNotNull(activity.findViewById(R.id.txtCoordinates));
		assertNull(activity.findViewById(R.id.ad));
	}

	@Test
	public void helpOpensFromTheListAndKeepsItsAdSlotUnlessProTurnedAdsOff() throws Exception {
		MainActivity activity = start(null);
		menu(activity, 2);
		Intent help = shadowOf(activity).getNextStartedActivity();
		InfoScreen screen = Robolectric.buildActivity(InfoScreen.class, help).setup().get();
		// The help text is the second child of linearLayout0.
		TextView text = (TextView) ((ViewGroup) screen.findViewById(R.id.linearLayout0)).getChildAt(1);
		assertEquals(screen.getString(R.string.help), text.getText().toString());
		assertNotNull(screen.findViewById(R.id.adHelp));

		installPro();
		// Both pro and a stored ADS of 0 are set before the help screen is built again from the
		// same intent.
		RuntimeEnvironment.getApplication().getSharedPreferences(globals.PREFS, 0).edit().putInt("ADS", 0).commit();
		assertNull(Robolectric.buildActivity(InfoScreen.class, help).setup().get().findViewById(R.id.adHelp));
	}

	@Test
	public void sharedMapPageIsRead() throws Exception {
		assertEquals("51.50073,-0.12463", coordinates(start("http://maps@" + maps.address().substring(7) + "/maps?cid=2")));
	}

	@Test
	public void sharedShortLinkIsExpanded() throws Exception {
		// The code "liberty" is resolved by the server's shortener path to a map page, which then
		// gives the coordinates.
		assertEquals("40.68925,-74.0445", coordinates(start("https://goo.gl/maps/liberty")));
	}

	@Test
	public void sharedNameAndAddressAreGeocoded() throws Exception {
		// Geocoded coordinates appear with all seven decimals, unlike the five shown for a shared
		// link.
		assertEquals("48.8583701,2.2944813",
				coordinates(start("Eiffel Tower\nChamp de Mars, 5 Avenue Anatole France, Paris")));
		assertEquals("51.5007292,-0.1246254", coordinates(start("Big Ben")));
		// The apostrophe, quotes and ampersand must survive URL encoding so that the server still
		// finds the name in the address parameter.
		assertEquals("40.6892494,-74.0445004",
				coordinates(start("Joe's \"Best\" Diner & Bar\nLiberty Island, New York, NY 10004")));
	}

	@Test
	public void unknownAddressOrNoServiceGivesBadSelection() throws Exception {
		MainActivity activity = start("Nowhere Inn\n1 Lost Road, Atlantis");
		assertEquals("Bad Selection. Google map returned bad POI address!! (Nowhere Inn,1 Lost Road, Atlantis)",
				ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		start("Nowhere Inn");
		assertEquals("Bad Selection. Google map returned bad POI address!! (Nowhere Inn)", ShadowToast.getTextOfLatestToast());

		// Port 9 has no listener, so a failed connection must also end in a Bad Selection toast
		// and a closed screen.
		globals.Geocode_Server = "http://localhost:9";
		assertTrue(start("Eiffel Tower\nChamp de Mars, Paris").isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bad Selection."));
	}

	@Test
	public void jsonPageGivesCoordinatesAndUnknownPlaceNone() {
		// Place 3's page sets the Lat and Lon strings to its coordinates.
		assertTrue(SendtogpsActivity.getLatLonURL(maps.address() + "/maps?cid=3"));
		assertEquals("40.6892494", SendtogpsActivity.Lat);
		assertEquals("-74.0445004", SendtogpsActivity.Lon);
		// Set first so the test can show that an unknown place still returns true but leaves
		// latitude unchanged.
		SendtogpsActivity.latitude = -255.0;
		assertTrue(SendtogpsActivity.getLatLonURL(maps.address() + "/maps?cid=99"));
		assertEquals(-255.0, SendtogpsActivity.latitude, 0);
	}

	@Test
	public void mapPageLineIsReadAfterItsStartMarkerAndABadOneFallsBackToTheLink() throws Exception {
		HttpServer page = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		page.createContext("/", exchange -> {
			// /minified has code before cacheResponse on the same line; any other path gives a
			// line whose coordinates are not numbers.
			byte[] body = (exchange.getRequestURI().getPath().equals("/minified")
					? "var v=[0],w;cacheResponse([[[1,2.2944813,48.8583701],\"Eiffel Tower\"]]);"
					: "cacheResponse([[[1,east,north],\"Nowhere\"]]);").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		page.start();
		String address = "http://localhost:" + page.getAddress().getPort();
		try {
			// The array holds id, longitude, latitude, so 48.8583701 comes third and becomes the
			// latitude.
			SendtogpsActivity.parce_http(address + "/minified");
			assertEquals(48.8583701, SendtogpsActivity.latitude, 0);
			assertEquals(2.2944813, SendtogpsActivity.longitute, 0);
			// When the page's numbers can't be read, the q=45.1,7.6 in the URL is used instead.
			SendtogpsActivity.parce_http(address + "/broken?q=45.1,7.6");
			assertEquals(45.1, SendtogpsActivity.latitude, 0);
			assertEquals(7.6, SendtogpsActivity.longitute, 0);
		} finally {
			page.stop(0);
		}
	}

	@Test
	public void pageTitleGivesCoordinates() {
		// The page title "name (lat, lng)" for place 1 yields its coordinates.
		SendtogpsActivity.parce_addr(maps.address() + "/maps?cid=1");
		assertEquals(48.8583701, SendtogpsActivity.latitude, 0);
		assertEquals(2.2944813, SendtogpsActivity.longitute, 0);
	}

	@Test
	public void offlineParsingSkipsOutOfRangeNumbers() {
		// 100.0 is skipped because it is not a valid latitude, so the pair 45.1,7.6 is taken.
		SendtogpsActivity.parce_text("zoom 100.0 at 45.1,7.6");
		assertEquals(45.1, SendtogpsActivity.latitude, 0);
		assertEquals(7.6, SendtogpsActivity.longitute, 0);
		// 200.5 is beyond the longitude range, so longitude ends at -255.0 instead.
		SendtogpsActivity.parce_text("45.1,200.5");
		assertEquals(-255.0, SendtogpsActivity.longitute, 0);
	}
}
