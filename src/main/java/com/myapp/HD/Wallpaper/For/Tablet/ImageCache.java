/*
 * Process-wide cache of decoded asset images. loadDrawable answers from the map when it can;
 * otherwise it queues a decode on one background thread and posts the result back to the main
 * thread. The main thread stores the result and passes it to the ImageTarget. Because the map is
 * only touched on the main thread, it needs no locking.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Cache of the photos shown as thumbnails: each asset is loaded once, off the main thread. */
public final class ImageCache {
	private static ImageCache instance;

	private final Resources resources;
	/** Loaded drawables by asset path. Only read and written on the main thread. */
	private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
	/**
	 * A single worker thread, so loads run one at a time in the order they were requested.
	 */
	private final ExecutorService loader = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(final Context context) {
		resources = context.getResources();
	}

	public static synchronized ImageCache getInstance(final Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton's resources do not hold on to the
			// first caller's activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the asset's drawable at once when it is cached. Else returns null and loads the asset
	 * in the background, then keeps it and hands it to the target on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String path, final ImageTarget target) {
		BitmapDrawable cached = cache.get(path);
		// Two requests for one path made before the first load ends both queue a decode. The later
		// result replaces the earlier one in the map.
		if (cached == null) {
			loader.execute(new Runnable() {
				@Override
				public void run() {
					try (InputStream in = resources.getAssets().open(path)) {
						final BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								cache.put(path, drawable);
								target.setDrawable(drawable);
							}
						});
					} catch (final IOException e) {
						// A missing or unreadable asset is only logged. The target then never
						// receives a drawable, and its view stays empty.
						e.printStackTrace();
					}
				}
			});
		}
		return cached;
	}
}
