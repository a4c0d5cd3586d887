/*
 * Reads the application's theme resource id from ApplicationInfo. The id is 0 when the manifest
 * sets no application theme, which ThemeChecker tests for.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import android.content.Context;

/** Tells which theme the app's screens use. */
public final class ThemeResolver {
	private ThemeResolver() {
	}

	/** Returns the resource id of the theme the manifest gives the application. */
	public static int getThemeId(final Context context) {
		return context.getApplicationInfo().theme;
	}
}
