/*
 * Chooses between the "set as" chooser and the system wallpaper picker, and opens the picker.
 * hasFallback asks the package manager whether any activity handles ACTION_SET_WALLPAPER.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.content.Context;
import android.content.Intent;

/**
 * Answers which route setAsWallpaper takes.
 */
public final class WallpaperHelper {

    /**
     * The exported photo is offered through the "set as" chooser, not streamed straight into
     * WallpaperManager.
     */
    public static boolean useChooser() {
        return true;
    }

    /**
     * True when the system has a wallpaper picker to open when no activity takes the chooser.
     */
    public static boolean hasFallback() {
        Context context = AndromoApplication.getInstance();
        // resolveActivity gives null when no installed activity handles the action; starting such
        // an intent through showFallback would throw ActivityNotFoundException.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
    }

    public static void showFallback(Context context) {
        context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
