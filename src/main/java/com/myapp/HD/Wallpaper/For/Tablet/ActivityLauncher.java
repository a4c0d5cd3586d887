/*
 * Thin static entry point that starts a prepared intent from the calling activity. The private
 * constructor keeps the class from being instantiated.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
public final class ActivityLauncher {
	private ActivityLauncher() {
	}

	/** Starts the intent from the given activity. */
	public static void launch(final Activity activity, final Intent intent) {
		activity.startActivity(intent);
	}
}
