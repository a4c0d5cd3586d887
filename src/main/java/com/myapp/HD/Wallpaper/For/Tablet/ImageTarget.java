/*
 * Hands a background-loaded photo to its ImageView only while the view's tag still equals the
 * requested path. A view tagged with another path in the meantime keeps its newer photo.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** An ImageView waiting for the photo at an asset path; its tag names the path it waits for. */
public class ImageTarget {
	private final ImageView imageView;
	private final String path;

	public ImageTarget(final ImageView imageView, final String path) {
		this.imageView = imageView;
		this.path = path;
	}

	/** Shows the loaded photo, unless the view has been bound to another photo since. */
	public void setDrawable(final BitmapDrawable drawable) {
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
