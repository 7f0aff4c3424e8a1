/*
 * Robolectric tests that drive the set-as-wallpaper action from the gallery grid and from the
 * photo viewer. With storage granted, the chosen photo is copied byte for byte into
 * Pictures/Drawing Perspective Building and the screen starts an ACTION_CHOOSER that wraps
 * ACTION_ATTACH_DATA for that file's MediaStore row. Without storage, the screen requests it with
 * code 2 and goes on with the same photo only once a grant arrives. The MediaStore rows are
 * indexed before the action runs, in the order the exports will use them.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The only permission the action requests. Tests grant it on the shadow application, because a
     * result passed to onRequestPermissionsResult does not change what the permission check
     * reports.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * One entry, matching the single permission in each request.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    private Application app;

    @Before
    public void setUp() throws Exception {
        Steps.resetGlide();
        app = RuntimeEnvironment.getApplication();
    }

    private Gallery189150 gallery() {
        // setup() runs create, start, resume and visible, so the grid is laid out before items are
        // long-pressed.
        return Robolectric.buildActivity(Gallery189150.class).setup().get();
    }

    private Gallery189150_Content viewer(int index) {
        // The viewer opens on the page named by "index_position". The tests expect the photo at
        // that index to be the one exported.
        return Robolectric.buildActivity(Gallery189150_Content.class, new Intent().putExtra("index_position", index)).setup().get();
    }

    private File exportFile(String name) {
        // Exports are compared against files in this folder under the public Pictures directory.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Drawing Perspective Building"), name);
    }

    private byte[] exported(String name) throws IOException {
        // Reads the whole file so that assertArrayEquals can demand an exact copy of Steps.photo.
        return Files.readAllBytes(exportFile(name).toPath());
    }

    /**
     * A device's media store indexes a file as the app writes it into Pictures; Robolectric's fake
     * one does not, so the test indexes the file that the export is to write.
     */
    private Uri indexed(String name) {
        ContentResolver resolver = app.getContentResolver();
        // Insert returns the row's Uri, which the attach intent must carry. The update then ties
        // the row to the export path, so the path must match exportFile exactly.
        Uri row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        ContentValues data = new ContentValues();
        data.put(MediaStore.Images.Media.DATA, exportFile(name).getAbsolutePath());
        resolver.update(row, data, null, null);
        return row;
    }

    /** The activity started the "set as" chooser for that MediaStore row. */
    private void assertSetAsChooser(Activity activity, Uri row) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser carries the real request in EXTRA_INTENT.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(row, attach.getData());
    }

    @Test
    public void gridExportsThePhotoAndOffersTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery189150 gallery = gallery();
        // Rows are matched by path. The first export writes wallpaper.jpg, and the second export
        // from the same screen writes wallpaper1.jpg rather than overwriting it.
        Uri first = indexed("wallpaper.jpg");
        Uri second = indexed("wallpaper1.jpg");
        // Context-menu position 1 is the set-as entry. When wallpapers are unsupported, only the
        // share entry remains.
        Steps.pickFromContextMenu(Steps.gridItem(gallery, 2), 1);
        assertArrayEquals(Steps.photo(2), exported("wallpaper.jpg"));
        assertSetAsChooser(gallery, first);

        Steps.pickFromContextMenu(Steps.gridItem(gallery, 1), 1);
        assertArrayEquals(Steps.photo(1), exported("wallpaper1.jpg"));
        assertSetAsChooser(gallery, second);
    }

    @Test
    public void gridAsksForStorageAndGoesOnWithThatPhotoOnceGranted() throws Exception {
        Gallery189150 gallery = gallery();
        Uri row = indexed("wallpaper.jpg");
        Steps.pickFromContextMenu(Steps.gridItem(gallery, 3), 1);
        PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Nothing was granted, so the screen requests storage with code 2 instead of exporting.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        // Requesting a permission itself records a started activity. Removing it here lets the
        // assertNull below see only what the denial causes.
        shadowOf(gallery).getNextStartedActivity(); // the system's permission dialog

        // A denial starts nothing and leaves the pending photo unexported.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, GRANTED);
        // The grant resumes the action with photo 3, which was chosen before the request.
        assertArrayEquals(Steps.photo(3), exported("wallpaper.jpg"));
        assertSetAsChooser(gallery, row);
    }

    @Test
    public void viewerSetsTheCurrentPhotoFromItsMenuAndItsContextMenu() throws Exception {
        Gallery189150_Content viewer = viewer(1);
        Uri first = indexed("wallpaper.jpg");
        Uri second = indexed("wallpaper1.jpg");
        // The viewer opened on index 1, so the menu action exports photo 1.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        shadowOf(viewer).getNextStartedActivity(); // the system's permission dialog
        shadowOf(app).grantPermissions(STORAGE);
        viewer.onRequestPermissionsResult(2, request.requestedPermissions, GRANTED);
        assertArrayEquals(Steps.photo(1), exported("wallpaper.jpg"));
        assertSetAsChooser(viewer, first);

        // Permission is already granted now, so the context menu on page 3 exports at once and
        // makes no second request.
        viewer.pager.setCurrentItem(3);
        Steps.pickFromContextMenu(Steps.pageImage(viewer, 3), 1);
        assertArrayEquals(Steps.photo(3), exported("wallpaper1.jpg"));
        assertSetAsChooser(viewer, second);
    }

    @Test
    public void rationaleDialogOkRequestsStorageAndCancelDoesNothing() {
        // With a rationale due, each screen shows an explanation dialog before it makes any
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery189150 gallery = gallery();
        Gallery189150_Content viewer = viewer(0);
        // Both screens go through the same checks; only the way the action is triggered differs.
        for (Activity screen : new Activity[] {gallery, viewer}) {
            Runnable setAsWallpaper = screen == gallery
                    ? () -> Steps.pickFromContextMenu(Steps.gridItem(gallery, 0), 1)
                    : () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
            setAsWallpaper.run();
            answerRationale(DialogInterface.BUTTON_NEGATIVE);
            // Cancel leaves no request behind.
            assertNull(shadowOf(screen).getLastRequestedPermission());

            setAsWallpaper.run();
            answerRationale(DialogInterface.BUTTON_POSITIVE);
            // OK goes on to the usual request with code 2.
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        }
    }

    private void answerRationale(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must show the file_save_permission_request text.
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Dialog button clicks are delivered through a message on the main looper, so the looper
        // is idled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyOrTheSystemPickerOpens() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric now throws when no activity resolves an intent. Since nothing handles the
        // chooser, the gallery falls back to setting the system wallpaper itself.
        shadowOf(app).checkActivities(true);
        Gallery189150 gallery = gallery();
        indexed("wallpaper.jpg");
        indexed("wallpaper1.jpg");
        Steps.pickFromContextMenu(Steps.gridItem(gallery, 0), 1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // one toast, for the change that this screen started
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ComponentName picker = new ComponentName("com.example.wallpaper", "Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity for ACTION_SET_WALLPAPER in the default category. With it present,
        // the fallback opens that picker instead of setting the wallpaper directly.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Steps.pickFromContextMenu(Steps.gridItem(gallery, 1), 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        // Opening the picker adds no toast of its own.
        assertFalse(ShadowToast.shownToastCount() > 1);
    }
}
