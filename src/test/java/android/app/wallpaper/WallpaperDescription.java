package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * signatures, so WallpaperManager can't load on SDK 35 without it (robolectric issue 11520; under
 * Gradle the compile SDK's android.jar hides this). Nothing on SDK 35 calls it.
 */
public final class WallpaperDescription {
}
