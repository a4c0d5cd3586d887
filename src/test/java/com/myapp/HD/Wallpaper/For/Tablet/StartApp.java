/*
 * Starts the app and makes no assertions. It resolves the launcher activity through the package
 * manager, starts it with Robolectric, waits for the background thumbnail loads, then draws the
 * decor view into a bitmap and saves it as a PNG. The qualifiers give a landscape screen of 1280
 * by 800 dp at mdpi, where one dp is one pixel.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric, its host, as the launcher does, on a 1280x800 tablet screen, and
 * writes a picture of its window to target/start.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
		// Makes the intent explicit, as a launcher's would be.
		launch.setClassName(launcher.packageName, launcher.name);
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), launch).setup().get();

		// Lets the thumbnails load off the main thread and reach their views.
		for (int i = 0; i < 50; i++) {
			// About one second in all: 50 rounds of 20 ms, each idling the main looper so that
			// posted deliveries reach their views.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		View window = activity.getWindow().getDecorView();
		// The window must be laid out; a width or height of 0 would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream fails to open.
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.name + "; its window is in target/start.png");
	}
}
