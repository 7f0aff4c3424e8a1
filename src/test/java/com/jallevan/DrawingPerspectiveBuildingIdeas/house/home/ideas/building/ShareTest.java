/*
 * Checks both share routes. From the grid, the context menu's share item sends a content URI that
 * FileAssetProvider serves straight from the assets, and the test checks its type, query row,
 * plain and typed reads, and missing-file error. From the viewer, the toolbar action and the
 * photo's context menu each send a FileProvider URI to a copy of the photo with read permission
 * granted. The viewer's action starts nothing when the copy cannot be written.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The folder of the gallery's photos, relative to the assets root; appended to the provider
     * authority, it forms the shared URIs.
     */
    private static final String GALLERY = "Gallery189150/gallery_906407_656757_189150/";

    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        Steps.resetGlide();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    private static byte[] read(AssetFileDescriptor file) throws IOException {
        // Closing the stream also closes the descriptor it came from.
        try (InputStream in = file.createInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The ACTION_SEND intent inside the "share using" chooser that the activity started. */
    private static Intent sharedIntent(Activity activity) {
        // Reads and removes the next started intent from Robolectric's queue, so each call sees
        // the start that follows the last one read.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private Uri shareFromGrid(int position) {
        Gallery189150 gallery = Robolectric.buildActivity(Gallery189150.class).setup().get();
        // Group 3 is the context menu entry that leads to sharing, as sharedIntent then asserts.
        Steps.pickFromContextMenu(Steps.gridItem(gallery, position), 3);
        Intent send = sharedIntent(gallery);
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void gridSharesThePhotosAssetUri() {
        // Position 1 shares building_2.jpg, and position 2 shares building_3.jpg below: the file
        // names count from 1 while positions count from 0.
        assertEquals(Uri.parse("content://com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building"
                + ".provider.FileAssetProvider/" + GALLERY + "building_2.jpg"), shareFromGrid(1));
    }

    @Test
    public void fileAssetProviderServesTheSharedUri() throws Exception {
        Uri uri = shareFromGrid(2);
        // The provider must report the JPEG type and answer query() with exactly one row that
        // describes the asset.
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("building_3.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's byte count, read separately through Steps.photo.
            assertEquals(Steps.photo(2).length, row.getLong(row.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // DATA holds the bare file name, not a path.
            assertEquals("building_3.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        assertArrayEquals(Steps.photo(2), read(resolver.openAssetFileDescriptor(uri, "r")));
        assertArrayEquals(Steps.photo(2), read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));
    }

    @Test
    public void fileAssetProviderReportsAMissingAssetWithItsUri() {
        Uri missing = Uri.parse("content://com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building"
                + ".provider.FileAssetProvider/" + GALLERY + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            // Reaching this line means the open succeeded, which fails the test.
            fail();
        } catch (FileNotFoundException e) {
            // The message must quote the whole URI that was asked for.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void viewerSharesACopyOfTheCurrentPhotoThroughFileProvider() throws Exception {
        // The viewer opens on the last photo, index 3, so the shared bytes can be compared with a
        // known asset.
        Gallery189150_Content viewer = Robolectric.buildActivity(Gallery189150_Content.class,
                new Intent().putExtra("index_position", 3)).setup().get();
        MenuItemImpl action = (MenuItemImpl) ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.share);
        // The share item must sit on the toolbar as an always-shown action and carry an icon.
        assertTrue(action.requiresActionButton());
        assertTrue(action.getIcon() != null);

        // Two shares are made before any intent is read, first from the toolbar action and then
        // from the photo's context menu; the loop pops them in that order.
        shadowOf(viewer).clickMenuItem(R.id.share);
        Steps.pickFromContextMenu(Steps.pageImage(viewer, 3), 3);
        for (int i = 0; i < 2; i++) {
            Intent send = sharedIntent(viewer);
            // The receiving app can read the copy only through this granted URI permission.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The authority is the package name plus ".provider", which differs from the
            // FileAssetProvider authority that the grid uses.
            assertEquals(viewer.getPackageName() + ".provider", uri.getAuthority());
            try (InputStream in = resolver.openInputStream(uri)) {
                assertArrayEquals(Steps.photo(3), in.readAllBytes());
            }
        }
    }

    @Test
    public void viewerShareActionStartsNothingWhenTheCopyFails() throws Exception {
        Gallery189150_Content viewer = Robolectric.buildActivity(Gallery189150_Content.class).setup().get();
        File files = viewer.getFilesDir();
        // Replaces the files directory with an empty plain file, so nothing can be created beneath
        // it; delete succeeds only on an empty directory, and the assertion checks that too.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Null means neither a chooser nor any other activity was started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
