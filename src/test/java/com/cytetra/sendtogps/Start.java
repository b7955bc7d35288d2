package com.cytetra.sendtogps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import maps.MapsServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on Robolectric as the launcher does, or with -Dshare="text" as a share does, with
 * the maps stand-in on localhost at -Dport (8765 when not given). Prints the coordinates field and
 * any toast, and saves the screen to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		MapsServer maps = new MapsServer(Integer.getInteger("port", 8765), Paths.get("stubs/places.tsv"));
		globals.Geocode_Server = maps.address();
		globals.Shortener_Server = maps.address();
		try {
			MainActivity activity = SendtogpsActivityTest.start(System.getProperty("share"));
			System.out.println("Coordinates: " + SendtogpsActivityTest.coordinates(activity));
			// This is null when no toast was shown.
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			// Drawing gives real pixels only because the class runs in native graphics mode.
			screen.draw(new Canvas(bitmap));
			// The target folder must exist, or FileOutputStream throws.
			try (OutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			// Stopping in finally frees the port even when the start fails.
			maps.stop();
		}
	}
}
