/*
 * Static helpers around ACTION_SET_WALLPAPER: one asks the package manager whether a picker
 * exists, the other starts it from an activity.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * What setting a wallpaper falls back to when no app takes the "set as" chooser: the system's
 * wallpaper picker, where one is installed.
 */
public final class WallpaperFallback {
	private WallpaperFallback() {
	}

	/** Whether devices that could set the wallpaper directly must still use the "set as" chooser. */
	public static boolean forceSetAsIntent() {
		return false;
	}

	/** Whether an installed app takes ACTION_SET_WALLPAPER. */
	public static boolean hasFallback() {
		// Goes through AndromoApplication, so its onCreate must have run. MATCH_DEFAULT_ONLY
		// counts only activities whose filters include CATEGORY_DEFAULT, the ones startActivity
		// reaches.
		return AndromoApplication.getInstance().getPackageManager()
		    .resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), PackageManager.MATCH_DEFAULT_ONLY) != null;
	}

	/** Opens the system's wallpaper picker. */
	public static void launchFallback(final Activity activity) {
		// Throws ActivityNotFoundException when nothing handles the action, so check hasFallback
		// first.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
