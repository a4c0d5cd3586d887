/*
 * Tests the asset provider and the FileProvider through the application's ContentResolver, as
 * another app would reach them. For the asset provider they query a row of name, size and type,
 * then open the bytes directly and by type. ASSETS is the provider's URI prefix; an asset path is
 * appended to it unchanged. The FileProvider test writes a file under the saved-photos folder and
 * reads it back through its URI.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

/** The two content providers, reached through a ContentResolver as another app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
	static final String ASSETS = "content://com.myapp.HD.Wallpaper.For.Tablet.provider.FileAssetProvider/";

	final Application app = RuntimeEnvironment.getApplication();
	final ContentResolver resolver = app.getContentResolver();

	byte[] read(final AssetFileDescriptor descriptor) throws Exception {
		// createInputStream reads only the descriptor's range, so the comparison sees just the
		// asset's bytes.
		try (InputStream in = descriptor.createInputStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void assetProviderServesThePhotoByItsPath() throws Exception {
		// The same folder and file array that the content screen uses, at position 1.
		String path = "Gallery88325/gallery_0/" + app.getResources().getStringArray(R.array.Gallery88325_photo_files)[1];
		byte[] photo;
		try (InputStream in = app.getAssets().open(path)) {
			photo = in.readAllBytes();
		}
		Uri uri = Uri.parse(ASSETS + path);

		// The single row must name the last path segment, report the asset's byte count and give
		// the type image/jpeg.
		try (Cursor row = resolver.query(uri, null, null, null, null)) {
			row.moveToFirst();
			assertEquals(uri.getLastPathSegment(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(photo.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		}
		assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(uri, "r")));
		assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));
	}

	@Test
	public void assetProviderReportsAMissingAsset() throws Exception {
		// For a missing asset the query still gives the name but no SIZE column; getColumnIndex
		// returns -1 for an absent column.
		Uri missing = Uri.parse(ASSETS + "Gallery88325/gallery_0/missing.jpg");
		try (Cursor row = resolver.query(missing, null, null, null, null)) {
			row.moveToFirst();
			assertEquals("missing.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
		}
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			fail("a missing asset opened");
		} catch (final FileNotFoundException e) {
			// Opening must fail with FileNotFoundException, whose message is the
			// unable_to_open_file string formatted with the URI.
			assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}

	@Test
	public void fileProviderServesSavedPhotos() throws Exception {
		// Shares GalleryTest's storage setup, so the file lies under the roots FileProvider
		// resolves.
		GalleryTest.useEmptyExternalStorage();
		File saved = GalleryTest.savedPhoto("wallpaper.jpg");
		saved.getParentFile().mkdirs();
		Files.write(saved.toPath(), new byte[] {1, 2, 3});

		// getUriForFile throws IllegalArgumentException for a file outside the provider's
		// configured roots, so this also checks that the saved-photo folder is among them.
		Uri uri = FileProvider.getUriForFile(app, "com.myapp.HD.Wallpaper.For.Tablet.provider.FileProviderWrapper", saved);
		assertEquals("com.myapp.HD.Wallpaper.For.Tablet.provider.FileProviderWrapper", uri.getAuthority());
		try (InputStream in = resolver.openInputStream(uri)) {
			assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
		}
	}
}
