/*
 * Build switches given as constant return values; changing a feature means changing what its
 * method returns.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

/** Features switched on or off for this build of the app. */
public final class AppConfig {
	private AppConfig() {
	}

	/** The wallpaper feature is on in this app. */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
