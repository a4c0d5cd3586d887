/*
 * Robolectric tests that start the launcher activity named in the manifest and drive its photo
 * grid by tapping and long-pressing entries. They then check started intents, files written to the
 * public Pictures folder, the shadow WallpaperManager's bitmap, toasts and permission requests.
 * Each test begins in startFromLauncher with emptied external storage. The helpers entry,
 * longPress and choose find a grid entry, open its context menu and pick an item by group id,
 * idling the main looper so posted work runs. Photos are compared with the assets decoded
 * directly, as bytes and as bitmaps; the bitmap comparison needs native graphics.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;

/** The photo index's jobs, started as Android starts them, on the app's own manifest and resources. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * Storage permission that the set-as path asks for. Tests grant it on the shadow application,
	 * or leave it ungranted to exercise the request flow.
	 */
	static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	Application app;
	String[] photos;
	Gallery88325 gallery;

	@Before
	public void startFromLauncher() throws IOException {
		// Runs first, so no saved photo from an earlier test is left in the folder.
		useEmptyExternalStorage();
		app = RuntimeEnvironment.getApplication();
		// Positions in this array are taken as grid positions; the matching asset is loaded from
		// Gallery88325/gallery_0/.
		photos = app.getResources().getStringArray(R.array.Gallery88325_photo_index_files);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher entry is not the gallery.
		assertEquals(Gallery88325.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start, resume and makes the window visible, so the grid lays out its
		// entries before any test touches them.
		gallery = Robolectric.buildActivity(Gallery88325.class, launch).setup().get();
	}

	/**
	 * As on a device, the public Pictures folder lies in external storage (Robolectric keeps them
	 * apart), in one folder for all tests, since FileProvider keeps the roots it first read.
	 */
	static void useEmptyExternalStorage() throws IOException {
		// Relative to the working directory, so the files land in the build output.
		Path storage = Paths.get("target", "external-storage").toAbsolutePath();
		if (Files.exists(storage)) {
			// Reverse order puts children before their parents, so each folder is already empty
			// when it is deleted; the root goes last.
			Files.walk(storage).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		ShadowEnvironment.setExternalStorageDirectory(storage);
		ShadowEnvironment.setExternalStoragePublicDirectory(storage);
	}

	/** Waits until the view shows a drawable loaded off the main thread. */
	static BitmapDrawable awaitDrawable(final ImageView view) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
		// the cache's posted delivery can run. Returns null if nothing arrived.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (BitmapDrawable) view.getDrawable();
	}

	Bitmap photo(final int position) throws Exception {
		byte[] bytes = photoBytes(position);
		// Decodes the asset directly, as ImageCache does, so sameAs compares pixels with what the
		// view received.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	byte[] photoBytes(final int position) throws Exception {
		// The same folder prefix that the content screen and the asset provider URIs use.
		try (InputStream in = app.getAssets().open("Gallery88325/gallery_0/" + photos[position])) {
			return in.readAllBytes();
		}
	}

	/** The grid entry at the position: the view that takes taps and long-presses. */
	View entry(final int position) {
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// findViewHolderForAdapterPosition gives null for an entry that is not laid out, which
		// would end in a NullPointerException. Positions used here must therefore be on screen.
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Long-presses the thumbnail and returns the context menu that shows. */
	AlertDialog longPress(final int position) {
		// performLongClick returns true only when a listener consumed the long press.
		assertTrue(entry(position).performLongClick());
		// The menu is expected to be a platform AlertDialog and the latest dialog shown.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Chooses the item of the given group in the thumbnail's context menu. */
	void choose(final int position, final int group) {
		AlertDialog menu = longPress(position);
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			// Items are matched by group rather than by position: group 1 is the wallpaper item
			// and group 3 is share, as the menu test below asserts.
			if (((MenuItem) menu.getListView().getItemAtPosition(i)).getGroupId() == group) {
				shadowOf(menu).clickOnItem(i);
				// Idles so that work posted by the click runs before the test checks its effects.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// A menu without that group fails the test instead of silently doing nothing.
		throw new AssertionError("no item of group " + group);
	}

	static File savedPhoto(final String name) {
		// Saved photos are expected in a folder named after the app inside the public Pictures
		// directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
		    "HD Wallpaper For Tablet/" + name);
	}

	Bitmap wallpaper() {
		// The system wallpaper bitmap kept by the shadow. It is null when nothing was set, as the
		// picker test relies on.
		return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	@Test
	public void startShowsTitleAndOneThumbnailPerPhoto() throws Exception {
		// The action bar title is expected to come from the gallery's title string.
		assertEquals(app.getString(R.string.Gallery88325_activity_title), gallery.getSupportActionBar().getTitle());
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		assertEquals(photos.length, recycler.getAdapter().getItemCount());
		// A child count equal to the item count means every entry is laid out at once, which
		// entry() relies on.
		assertEquals(photos.length, recycler.getChildCount());
		// Position 2's thumbnail, once loaded in the background, must hold the same pixels as its
		// asset.
		assertTrue(photo(2).sameAs(awaitDrawable((ImageView) entry(2).findViewById(R.id.thumbnail)).getBitmap()));
	}

	@Test
	public void tapOpensThatPhoto() throws Exception {
		// Tapping entry 1 must start the content screen and pass the position in the
		// index_position extra.
		entry(1).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery88325_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));

		// The started intent goes straight into a new content activity, as the system would
		// deliver it.
		Gallery88325_Content content = Robolectric.buildActivity(Gallery88325_Content.class, started).setup().get();
		assertTrue(photo(1).sameAs(awaitDrawable(content.photo).getBitmap()));
	}

	@Test
	public void longPressOffersWallpaperAndShareForThatPosition() {
		// Exactly two items, both with item id 2, differing only by group: 1 for wallpaper and 3
		// for share. This is why choose matches on the group.
		AlertDialog menu = longPress(2);
		assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
		assertEquals(2, menu.getListView().getCount());
		MenuItem wallpaper = (MenuItem) menu.getListView().getItemAtPosition(0);
		MenuItem share = (MenuItem) menu.getListView().getItemAtPosition(1);
		assertEquals(app.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
		assertEquals(1, wallpaper.getGroupId());
		assertEquals(2, wallpaper.getItemId());
		assertEquals(app.getString(R.string.photo_context_menu_share), share.getTitle());
		assertEquals(3, share.getGroupId());
		assertEquals(2, share.getItemId());
	}

	@Test
	public void setAsCopiesThePhotoAndOffersItsUri() throws Exception {
		// With the permission granted up front, choosing the wallpaper item must copy the asset
		// byte for byte into Pictures.
		shadowOf(app).grantPermissions(WRITE);
		choose(1, 1);
		File saved = savedPhoto("wallpaper.jpg");
		assertArrayEquals(photoBytes(1), Files.readAllBytes(saved.toPath()));

		// The chooser must wrap an ACTION_ATTACH_DATA intent whose data is the FileProvider URI
		// under the FileProviderWrapper authority.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider.FileProviderWrapper", saved), setAs.getData());

		// A second set-as must write the second photo to wallpaper1.jpg rather than to
		// wallpaper.jpg.
		choose(2, 1);
		assertArrayEquals(photoBytes(2), Files.readAllBytes(savedPhoto("wallpaper1.jpg").toPath()));
	}

	@Test
	public void withNoAppForTheChooserTheWallpaperIsSetAndAnnouncedOnce() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		// checkActivities makes startActivity throw for intents that no activity resolves, so the
		// chooser fails and the gallery must fall back.
		shadowOf(app).checkActivities(true);
		// A wallpaper change that no set-as started must not raise a toast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		choose(3, 1);
		// With no picker registered, the photo's bitmap goes straight to the WallpaperManager.
		assertTrue(photo(3).sameAs(wallpaper()));
		// Two change broadcasts must still give exactly one toast, the success message.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoAppForTheChooserTheWallpaperPickerIsPreferred() {
		shadowOf(app).grantPermissions(WRITE);
		shadowOf(app).checkActivities(true);
		// Registers a picker with a default-category ACTION_SET_WALLPAPER filter, so
		// WallpaperFallback.hasFallback finds it.
		ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Pick");
		IntentFilter pickerFilter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
		pickerFilter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, pickerFilter);

		choose(0, 1);
		// The picker must be started, and the wallpaper itself must stay unset.
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
		assertNull(wallpaper());
	}

	@Test
	public void withoutPermissionItIsRequestedAndAGrantSetsThePendingPhoto() throws Exception {
		choose(2, 1);
		// Without the permission, the gallery must request only write storage with request code 2
		// and save nothing yet.
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
		assertFalse(savedPhoto("wallpaper.jpg").exists());

		// A denial must leave no file.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertFalse(savedPhoto("wallpaper.jpg").exists());

		shadowOf(app).grantPermissions(WRITE);
		// The shadow grant comes first, so the permission is held when the grant result arrives.
		// The photo still pending from position 2 must then be saved.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertArrayEquals(photoBytes(2), Files.readAllBytes(savedPhoto("wallpaper.jpg").toPath()));
	}

	@Test
	public void rationaleIsShownBeforeThePermissionIsRequested() {
		// Making a rationale due must delay the request until an explanation dialog is answered.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		choose(0, 1);
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		// Unlike the context menu, the rationale is a support-library AlertDialog, so it is cast
		// to that type.
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.file_save_permission_request),
		    ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		// Pressing the positive button must then make the request with code 2.
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void shareOffersTheProviderUriOfThatPhoto() {
		// Group 3 is share. It needs no permission, and its stream must be a FileAssetProvider URI
		// for the asset itself, not a saved copy.
		choose(2, 3);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse("content://com.myapp.HD.Wallpaper.For.Tablet.provider.FileAssetProvider/Gallery88325/gallery_0/" + photos[2]),
		    send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
