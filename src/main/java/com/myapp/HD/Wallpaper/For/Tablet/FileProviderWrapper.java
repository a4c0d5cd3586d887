/*
 * Exposes the support library's FileProvider under this package's own class.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
