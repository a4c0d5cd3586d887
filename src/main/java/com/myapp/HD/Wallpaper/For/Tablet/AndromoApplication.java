/*
 * Stores the application object in a static field during onCreate. getInstance returns null until
 * then, so callers such as WallpaperFallback must run after it.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import android.app.Application;

/** The application object, reachable from parts that get no Context of their own. */
public class AndromoApplication extends Application {
	private static AndromoApplication instance;

	/** Returns the running application. */
	public static AndromoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
