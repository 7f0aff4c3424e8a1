/*
 * Asks WallpaperManager, through the stored application instance, whether a wallpaper can be set,
 * checking each limit only on platform levels that offer the call.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceFeatures {

    /**
     * True when the platform's WallpaperManager says that this device takes no wallpaper, or that
     * this app may not set one.
     */
    public static boolean isWallpaperUnsupported() {
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        // Below API 23 both checks are skipped and the answer is false; isSetWallpaperAllowed is
        // asked only from API 24.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
    }
}
