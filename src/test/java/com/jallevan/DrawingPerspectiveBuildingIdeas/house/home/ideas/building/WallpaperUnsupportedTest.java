/*
 * Checks a device that reports no wallpaper support. The grid and viewer context menus then hold
 * only the share entry, with group id 3. The viewer's toolbar keeps captions but drops
 * set_as_wallpaper.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Gallery189150 decides once per process whether wallpapers can be set, so this class asks for a
 * sandbox of its own (the graphics mode sets it apart from the other tests').
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperUnsupportedTest {

    @Test
    public void noWallpaperEntriesWhereTheDeviceTakesNoWallpaper() throws Exception {
        Steps.resetGlide();
        // Support is switched off before any screen is built, since the decision is made only
        // once.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsWallpaperSupported(false);

        Gallery189150 gallery = Robolectric.buildActivity(Gallery189150.class).setup().get();
        // longPress yields the context menu as an AlertDialog listing its entries.
        assertOnlyShare(Steps.longPress(Steps.gridItem(gallery, 0)));

        Gallery189150_Content viewer = Robolectric.buildActivity(Gallery189150_Content.class,
                new Intent().putExtra("index_position", 0)).setup().get();
        // The options menu is read from the viewer's toolbar.
        Menu options = ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(options.findItem(R.id.captions));
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertOnlyShare(Steps.longPress(Steps.pageImage(viewer, 0)));
    }

    private static void assertOnlyShare(AlertDialog contextMenu) {
        // Exactly one entry, and it must belong to group 3.
        assertEquals(1, contextMenu.getListView().getAdapter().getCount());
        assertEquals(3, ((MenuItem) contextMenu.getListView().getAdapter().getItem(0)).getGroupId());
    }
}
