package com.myapp.HD.Wallpaper.For.Tablet;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Displays a list of items for the user to select from, with previews shown inline */
public class Gallery88325 extends  AndromoActivity implements PhotoClickListener {
	/** Flag indicating whether the wallpaper feature is available based on the app's configuration */
	private static boolean wallpaperEnabled = !AppConfig.isWallpaperDisabled();
	/** Flag indicating whether the share feature is available. */
	private static boolean shareEnabled = true;

	/** Checker object used to determine whether the Material theme is in use */
	private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();

	/** Keeps track of the theme used when the Activity was last constructed. */
	int themeId = -1;

	/** The last layout mode used to draw list entries. */
	private int lastLayoutMode = -1;
	/** The adapter bound to the RecyclerView. */
	PhotoAdapter adapter;
	/** The RecyclerView showing the thumbnails. */
	protected RecyclerView recyclerView;
	/** The layout manager of the RecyclerView. */
	protected RecyclerView.LayoutManager layoutManager;
	/** Used to track pending wallpaper set actions. */
	private boolean wallpaperPending = false;
	/** Receiver that is notified after we've set the wallpaper. */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/** Width of list entries. Only used for Grids and in this case, it's used to indicate the size of thumbnails. */
	private int itemWidth = 0;
	/** Size of the list. Only used for Grids (indicates number of columns) */
	private int spanCount = 0;

	/** Type of list to use on this object. Each list type lays out its entries differently. */
	private int layoutType = LAYOUT_TYPE_GRID;
	/** Constant indicating the use of a list. */
	private static final int LAYOUT_TYPE_LIST = 0;
	/** Constant indicating the use of a grid. */
	private static final int LAYOUT_TYPE_GRID = 1;

	/** The context menu item pressed the last time the user accessed one. Used for wallpaper save permissions. */
	private int pendingItemPosition;
	/* Permission request code for persisting wallpaper files. */
	int permissionRequestCode;

	/** Copies a file in the application's assets to the specified location and broadcasts to the system file indexer */
	private Uri copyAssetToGallery(final int imageIndex, final boolean isWallpaper)
	{
		String assetPath = getAssetPath(imageIndex);
		Uri uri = null;
		File outputFile = null;

		if (assetPath != "") {
			uri = Uri.parse(assetPath);

			if (uri != null) {
				String baseName = uri.getLastPathSegment();
				// The extension keeps its dot, for example "a.jpg" gives ".jpg".
				String extension = baseName.substring(baseName.lastIndexOf("."));


				// Wallpaper copies are always named "wallpaper" plus the source extension.
				// Repeated sets therefore produce wallpaper.jpg, wallpaper1.jpg, and so on.
				if (isWallpaper) {
					if (baseName != null && !"".equals(baseName)) {
						extension = baseName.substring(baseName.lastIndexOf("."));
						baseName = "wallpaper";
					} else {
						baseName = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (baseName == null || "".equals(baseName)) {
						baseName = "image";
						extension = ".jpg";
					}
				}

				File path;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HD Wallpaper For Tablet");
				} else {
					path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HD Wallpaper For Tablet");
				}


				if (!path.exists()) {
					path.mkdirs();
				}

				String filePath = path.getAbsolutePath();
				if (filePath != null) {
					filePath = buildUniqueFilePath(filePath, baseName, extension);
				}

				if (filePath != null) {
					uri = Uri.parse(filePath);
					if (uri != null) {
						outputFile = new File(uri.getPath());
					}
				} else {
					uri = null;
				}

				if (outputFile != null) {
					try {
						// uri is already set to the target here, so it is still returned when the
						// copy throws; the partial file is deleted so that it is not offered.
						copyStream(getResources().getAssets().openFd(assetPath), outputFile);
						// Asks the media scanner to index the new file so it appears in the
						// gallery.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (final IOException e) {
						e.printStackTrace();
						outputFile.delete();
					}
				}
			}
		}

		return uri;
	}

	/**
	 * Returns a media URI. If none can be found and the file exists, a new media entry is inserted,
	 * or from Android 10 on the file's FileProviderWrapper URI is returned.
	 * @param imageFile The file to associate with the media URI.
	 */
	private static Uri findOrInsertMediaUri(final Context context, final File imageFile) {
		Uri result;
		final String path = imageFile.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[] { MediaStore.Images.Media._ID } ,
			MediaStore.Images.Media.DATA + "=? ",
			new String[] { path }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (imageFile.exists()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// From Android 10 on, MediaStore refuses a new row that names its _data: the file
					// is handed on through the app's FileProvider instead.
					result = FileProvider.getUriForFile(context, context.getPackageName() + ".provider.FileProviderWrapper", imageFile);
				} else {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, path);

					result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			} else {
				result = null;
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return result;
	}

	/** Returns a file URI for a name in the given directory that doesn't exist yet. */
	private static String buildUniqueFilePath(final String parentDir, final String filePrefix, final String fileExtension) {
		File file;
		int attempt = 0;

		String fileName = filePrefix + fileExtension;
		file = new File(parentDir, fileName);

		while (file.exists()) {
			attempt++;
			fileName = filePrefix + attempt + fileExtension;
			file = new File(parentDir, fileName);
		}

		return "file://" + parentDir + File.separator + fileName;
	}

	/** Copies data from the AssetFileDescriptor to file */
	private static void copyStream(final AssetFileDescriptor afd, final File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			byte[] buff = new byte[8192];

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			int read = -1;
			// Copies in 8192-byte chunks until read returns -1.
			while ((read = in.read(buff)) != -1) {
				out.write(buff, 0, read);
			}
		} catch (final IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 *  Returns the asset path of the photo at the given index, or an empty string.
	 */
	private String getAssetPath(final int index) {
		String assetPath;
		// Positions come from the adapter, which reads Gallery88325_photo_index_files. Both arrays
		// must keep the same order and length, or a position names a different photo or runs past
		// the end.
		String[] res = getResources().getStringArray(R.array.Gallery88325_photo_files);

		if (res[index] != "") {
			// For example, "a.jpg" becomes "Gallery88325/gallery_0/a.jpg", the same path
			// FileAssetProvider resolves.
			assetPath = "Gallery88325/gallery_0/" + res[index];
		} else {
			assetPath = "";
		}

		return assetPath;
	}

	/** Sets the photo at the given index as the wallpaper, directly or through a "set as" chooser. */
	private void setWallpaper(final int index) {
		if (wallpaperEnabled) {
			//Only pre-Gingerbread devices that don't need the intent handler set the wallpaper directly
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.forceSetAsIntent()) {
				launchSetAsIntent(index);
			} else {
				String assetPath = getAssetPath(index);
				if (assetPath != "") {
					try (InputStream in = getResources().getAssets().open(assetPath)) {
						// Set before setStream, so WallpaperSetReceiver shows the success toast
						// only for changes started here. It is reset on failure so a later outside
						// change shows no toast.
						wallpaperPending = true;
						WallpaperManager.getInstance(Gallery88325.this).setStream(in);
						getActivityTitleForAnalytics();
					}  catch (final IOException e) {
						wallpaperPending = false;

						Toast.makeText(Gallery88325.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copies the photo to Pictures, resolves its MediaStore URI and offers it through an
	 * ACTION_ATTACH_DATA ("set as") chooser.
	 */
	private void launchSetAsIntent(final int index) {
		if (wallpaperEnabled) {
			String assetPath = getAssetPath(index);
			if (assetPath != "") {
				Uri assetUri = copyAssetToGallery(index, wallpaperEnabled);
				File outputFile = new File(assetUri.getPath());

				Uri mediaUri = findOrInsertMediaUri(this, outputFile);

				if (mediaUri != null) {
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);

					setAsIntent.setDataAndType(mediaUri, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						Gallery88325.this.startActivity(chooserIntent);
					} catch (final ActivityNotFoundException e) {
						// A configured WallpaperFallback takes precedence. Setting the stream
						// directly is tried only when there is none.
						if(WallpaperFallback.hasFallback()) {
							WallpaperFallback.launchFallback(Gallery88325.this);
							return;
						}

						try
						{
							if (assetPath != "") {
								try (InputStream in = getResources().getAssets().open(assetPath)) {
									wallpaperPending = true;
									WallpaperManager.getInstance(Gallery88325.this).setStream(in);
									getActivityTitleForAnalytics();
								}  catch (final IOException ex) {
									wallpaperPending = false;

									Toast.makeText(Gallery88325.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						}
						catch (final NullPointerException ex)
						{
						}
					}
				}
			}
		}
	}

	/** Builds a chooser for sharing the photo at the given index, or returns null. */
	private Intent getShareIntent(final int index) {
		if (!shareEnabled) {
			return null;
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");

		String assetPath = getAssetPath(index);
		if (assetPath != "") {
			shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("content://com.myapp.HD.Wallpaper.For.Tablet.provider.FileAssetProvider/".concat(String.valueOf(assetPath))));
			return Intent.createChooser(shareIntent, getString(R.string.share_using));
		}

		return null;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/** App hierarchy: return the classes representing this activity's ancestors */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return Gallery88325.themeChecker.matchesTheme(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public final void openDetailScreen(final int index) {
		try {
			// The detail activity is looked up by name. If the class isn't present, tapping a
			// thumbnail does nothing.
			Class<?> contentClass = Class.forName("com.myapp.HD.Wallpaper.For.Tablet.Gallery88325_Content");

			Intent galleryIntent = new Intent(Gallery88325.this, contentClass);
			galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			galleryIntent.putExtra("index_position", index);

			ActivityLauncher.launch(Gallery88325.this, galleryIntent);
		} catch (final ClassNotFoundException e) {
			//Do nothing. The content activity class couldn't be found.
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem menuItem) {
		// onCreateContextMenu stores the adapter position as the item id and the action as the
		// group id: 1 sets the wallpaper, 3 shares.
		int index = menuItem.getItemId();

		if (index != ListView.INVALID_POSITION) {
			switch (menuItem.getGroupId()) {
				case 1: {
					if (wallpaperEnabled) {
						// Code 2 lets onRequestPermissionsResult route the answer back to the
						// wallpaper action.
						permissionRequestCode = 2;

						// Stored because the permission answer arrives later, in
						// onRequestPermissionsResult.
						pendingItemPosition = index;

						// Check if the storage write permission has been granted
						if (ContextCompat.checkSelfPermission(Gallery88325.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
							// Permission is not granted
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery88325.this,
																					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Show an explanation to the user; the permission is requested
								// again once the user confirms it.
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which){
											case DialogInterface.BUTTON_POSITIVE:
												//Yes button clicked
												ActivityCompat.requestPermissions(Gallery88325.this,
																				  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
																				  permissionRequestCode);
												break;

											case DialogInterface.BUTTON_NEGATIVE:
												//No button clicked
												break;
										}
									}
								};

								new AlertDialog.Builder(Gallery88325.this)
									.setMessage(R.string.file_save_permission_request)
									.setPositiveButton(android.R.string.ok, dialogClickListener)
									.setNegativeButton(android.R.string.cancel, dialogClickListener)
									.create()
									.show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(Gallery88325.this,
																  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
																  permissionRequestCode);

								// requestPermissions is asynchronous. The response is handled by onRequestPermissionsResult.
							}
						} else {
							// Permission has already been granted. Persist the file and set the wallpaper.
							setWallpaper(index);
						}
					}
					return true;
				}
				// No menu item is added with group 2, so this only consumes the event.
				case 2: {
					return true;
				}
				case 3: {
					Intent intent = null;

					if (Gallery88325.shareEnabled) {
						intent = this.getShareIntent(index);
					}

					if (intent != null) {
						this.startActivity(intent);
					}

					return true;
				}
				default: {
					//Do nothing
				}
			}
		}

		return super.onContextItemSelected(menuItem);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Register our wallpaper receiver
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. The two calls must stay paired.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		if (themeId == -1) {
			themeId = ThemeResolver.getThemeId(this);
		}
		this.setToolbarTitle(R.string.Gallery88325_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			//Configure
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Example on 800x1280: thirds are 266 and 426, so itemWidth is 266. Then 800/266 = 3,
			// and since 3 < 3.008 the span becomes 4. Finally itemWidth = 800/4 = 200, so the
			// columns fill the width exactly.
			int thirdOfWidth = display.getWidth()/3;
			int thirdOfHeight = display.getHeight()/3;
			itemWidth = Math.min(thirdOfWidth, thirdOfHeight);
			spanCount = display.getWidth()/itemWidth;
			if (spanCount < ((double)display.getWidth() / itemWidth)) {
				spanCount += 1;
			}
			itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch(layoutType) {
				case LAYOUT_TYPE_LIST: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case LAYOUT_TYPE_GRID: {
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				}
				default: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, itemWidth, this);

			if (layoutType == LAYOUT_TYPE_GRID) {
				// The 4.0F spacing decoration is applied to grids only.
				recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		findViewById(R.id.contentAdLayout);
		ApiHelper.prepareContentAd();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery88325_activity_title);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		findViewById(R.id.contentAdLayout);
		ApiHelper.prepareContentAd();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Retry the previous action that initiated the permission request.
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission was granted; set the wallpaper.
					setWallpaper(pendingItemPosition);
				}
				return;
			}
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/** Adapter used to place thumbnail images into a RecyclerView */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		/** Cache of images used to display thumbnails in the list view */
		private ImageCache imageCache = null;
		/** References to actual list items, used to binding */
		String[] photoFiles;
		/** Used to load R objects. */
		Resources resources;

		/** Id of the array containing an index of the photo filenames */
		int photoArrayRes = R.array.Gallery88325_photo_index_files;

		/** Used to inflate parent views */
		private final LayoutInflater inflater;
		/** Used to track which click listener to notify */
		private PhotoClickListener clickListener;
		/** The size of the thumbnail to display */
		private int thumbnailSize;

		/**
		 * @param context The Context associated with this adapter.
		 * @param thumbnailSize The dimensions of the images to display.
		 * @param clickListener The callback object associated with the adapter.
		 */
		public PhotoAdapter(final Context context, final int thumbnailSize, final PhotoClickListener clickListener) {
			super();

			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);

			this.resources = context.getResources();
			this.photoFiles = resources.getStringArray(photoArrayRes);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private PhotoClickListener clickListener;
			/** The view that shows the thumbnail. */
			ImageView thumbnail = null;

			public ThumbnailViewHolder(final View itemView, final int thumbnailSize, final PhotoClickListener clickListener) {
				super(itemView);

				this.clickListener = clickListener;

				itemView.setOnClickListener(this);

				// The context menu is attached only when at least one of its actions is enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				this.thumbnail = itemView.findViewById(R.id.thumbnail);

				if (this.thumbnail != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					this.thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(final View view) {
				if (clickListener != null) {
					clickListener.openDetailScreen(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					// Group ids here must match the cases in onContextItemSelected. A pending
					// position of -1 (NO_POSITION) equals ListView.INVALID_POSITION and is skipped
					// there.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			ThumbnailViewHolder vh = (ThumbnailViewHolder) holder;

			if (vh != null && vh.thumbnail != null) {
				String uriPath = "Gallery88325/gallery_0/" + this.photoFiles[position];
				// The tag records the path this view is waiting for. It is cleared when the cache
				// already returns the drawable.
				vh.thumbnail.setTag(uriPath);

				BitmapDrawable curDrawable = this.imageCache.loadDrawable(uriPath, new ImageTarget(vh.thumbnail, uriPath));
				if (curDrawable != null) {
					vh.thumbnail.setImageDrawable(curDrawable);
					vh.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailViewHolder(view, this.thumbnailSize, this.clickListener);
		}
	}

	/** Receiver that is notified after the user sets the wallpaper to an image */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// ACTION_WALLPAPER_CHANGED fires for any wallpaper change. The flag limits the toast
			// to changes started by this activity.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
