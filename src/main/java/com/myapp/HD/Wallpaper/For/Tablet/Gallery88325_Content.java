/*
 * Detail screen that builds its single ImageView in setContentView, then in onCreate looks up the
 * file at the requested position. It shows the cached photo at once, or lets ImageTarget show it
 * when the background load ends.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the photo at the position given in the extra "index_position", filling the screen. */
public class Gallery88325_Content extends AndromoActivity {
	/** The view that shows the photo. */
	ImageView photo;

	@Override
	protected void setContentView() {
		photo = new ImageView(this);
		photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(photo);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery88325_activity_title);

		// A missing extra gives position 0. A position outside the photo_files array throws
		// ArrayIndexOutOfBoundsException before anything is shown.
		int index = getIntent().getIntExtra("index_position", 0);
		String path = "Gallery88325/gallery_0/" + getResources().getStringArray(R.array.Gallery88325_photo_files)[index];
		// The tag must be set before loading, so that ImageTarget's path check matches when the
		// background result arrives.
		photo.setTag(path);
		BitmapDrawable drawable = ImageCache.getInstance(this).loadDrawable(path, new ImageTarget(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}
}
