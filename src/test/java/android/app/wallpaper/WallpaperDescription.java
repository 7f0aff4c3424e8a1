// Stands in for the host's missing API 36 class that Robolectric's WallpaperManager shadow names on SDK 35.
package android.app.wallpaper; public final class WallpaperDescription {}
