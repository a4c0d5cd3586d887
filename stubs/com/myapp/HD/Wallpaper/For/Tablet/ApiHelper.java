package com.myapp.HD.Wallpaper.For.Tablet;

/**
 * Stand-in for the ad service's helper. The ad service is not part of this build: preparing a
 * content ad does nothing, and the screens' contentAdLayout stays empty.
 */
public final class ApiHelper {
	private ApiHelper() {
	}

	public static void prepareContentAd() {
	}
}
