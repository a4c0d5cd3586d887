package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its methods, so WallpaperManager cannot load on SDK 35 unless the name resolves.
 */
public final class WallpaperDescription {
}
