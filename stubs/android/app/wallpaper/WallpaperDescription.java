/*
 * Stand-in for an Android 16 class that the SDK 35 runtime lacks. Robolectric 4.18.1's
 * WallpaperManager shadow names it in its static fields, so without it any use of WallpaperManager
 * under Robolectric fails with NoClassDefFoundError. The app itself never uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription
{
}
