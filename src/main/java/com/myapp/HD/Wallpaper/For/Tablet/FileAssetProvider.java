/*
 * Serves files bundled in the app's assets to other apps through content URIs, where the URI path
 * without its leading slash is the asset path. openAssetFile and openTypedAssetFile both return
 * the AssetManager's descriptor for that path, and query returns one row with the name, size and
 * type. Insert, update, delete and openFile do nothing. The AssetManager is fetched once in
 * onCreate, and every lookup depends on it.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	/**
	 * Set in onCreate and shared by both open methods and query.
	 */
	private AssetManager assetManager;

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(final Uri uri) {
		// Every URI is reported as JPEG whatever the asset holds, and query reports the same type.
		return "image/jpeg";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = this.getContext().getAssets();

		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode)
	    throws FileNotFoundException {
		// Strips the leading slash, so a URI path of /dir/a.jpg opens the asset dir/a.jpg.
		final String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}

		try {
			return assetManager.openFd(path);
		} catch (final IOException e) {
			// Any open failure is rethrown as FileNotFoundException, the only checked exception
			// this method declares.
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(
	    final Uri uri, final String mimeTypeFilter, final Bundle opts)
	    throws FileNotFoundException {
		final String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}

		try {
			// Same lookup as openAssetFile, with mimeTypeFilter and opts ignored.
			return assetManager.openFd(path);
		} catch (final IOException e) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(
	    final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		final String path = uri.getPath().substring(1);

		AssetFileDescriptor fileDescriptor;
		long length = 0;

		if (path != null) {
			try {
				fileDescriptor = assetManager.openFd(path);
				if (fileDescriptor != null) {
					// Only the length is needed, so the descriptor is closed at once, and a failed
					// close keeps the length.
					length = fileDescriptor.getLength();

					try {
						fileDescriptor.close();
					} catch (final IOException e) {
						//Do nothing, we got the file's length
					}
				}
			} catch (final IOException e) {
				//Do nothing
			}
		}

		final String[] columns;

		// A length of 0 means the open failed or the asset is empty, and then the SIZE column is
		// left out instead of reporting zero.
		if (length == 0) {
			columns = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		} else {
			columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		}

		final MatrixCursor cursor = new MatrixCursor(columns);

		if (length == 0) {
			// DISPLAY_NAME and DATA both hold only the last path segment, for example a.jpg.
			cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		} else {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
		}

		return cursor;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		return 0;
	}

	private static String getErrorMessage(final Uri uri) {
		return AndromoApplication.getInstance()
		    .getString(R.string.unable_to_open_file, uri);
	}
}
