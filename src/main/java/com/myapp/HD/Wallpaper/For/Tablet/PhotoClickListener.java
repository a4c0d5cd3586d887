package com.myapp.HD.Wallpaper.For.Tablet;

/** Notified when a photo in the index is tapped. */
public interface PhotoClickListener {
	/** Opens the screen that shows the photo at the given position. */
	void openDetailScreen(int index);
}
