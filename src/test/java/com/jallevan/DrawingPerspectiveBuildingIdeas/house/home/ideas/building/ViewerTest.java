/*
 * Drives the full-screen viewer through the index_position extra of its intent. It covers opening
 * on a photo and swiping, the bitmap config that decodes use, the captions toggle across pages and
 * across recreation, the photo's context menu, and Up with the detail style. The helpers read
 * pages through the adapter's fragmentRefs, so they reach only pages the pager currently holds,
 * which is why tests wait after moving or recreating.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private ActivityController<Gallery189150_Content> controller;
    private Gallery189150_Content viewer;

    @Before
    public void resetGlide() throws Exception {
        // Each test needs a Glide bound to its own application.
        Steps.resetGlide();
    }

    private void open(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        // setup() takes the activity to resumed and visible, so the pager has created the current
        // page and its neighbours.
        controller = Robolectric.buildActivity(Gallery189150_Content.class, intent).setup();
        viewer = controller.get();
    }

    private View page(int position) {
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private ImageView image(int position) {
        return (ImageView) Steps.pageImage(viewer, position);
    }

    private String text(int position, int id) {
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    private int titleVisibility(int position) {
        return page(position).findViewById(R.id.title).getVisibility();
    }

    private boolean decoded(int position) throws InterruptedException {
        return Steps.until(() -> image(position).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void opensOnTheChosenPhotoAndSwipesToTheNext() throws Exception {
        open(2);
        // The viewer shows four photos, the same as the grid, and the pager starts on the index
        // from the intent.
        assertEquals(4, viewer.pager.getAdapter().getCount());
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Three-point perspective", text(2, R.id.title));
        assertEquals("A third vanishing point above or below.", text(2, R.id.caption));
        assertTrue(decoded(2));

        viewer.pager.setCurrentItem(3);
        // The fragment for the new page may be created later, so the test waits until the adapter
        // holds it.
        Steps.until(() -> viewer.pagerAdapter.fragmentRefs.get(3) != null);
        assertEquals("Bird's-eye view", text(3, R.id.title));
        assertTrue(decoded(3));
    }

    @Test
    public void glideConfigurationDecodesInArgb8888() throws Exception {
        open(0);
        assertTrue(decoded(0));
        Bitmap bitmap = ((BitmapDrawable) image(0).getDrawable()).getBitmap();
        // ARGB_8888 keeps four bytes per pixel, so a lower-depth decode would fail this check.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
        open(1);
        // One toggle hides the captions on the current page and on its live neighbours on both
        // sides.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, titleVisibility(1));
        assertEquals(View.GONE, titleVisibility(0));
        assertEquals(View.GONE, page(2).findViewById(R.id.caption).getVisibility());

        // Recreation destroys and rebuilds the activity. The hidden state must come back from the
        // pages' saved arguments, and the rebuilt page must still decode, which exercises the
        // ViewerPreferences lookup in onCreateView.
        controller.recreate();
        viewer = controller.get();
        Steps.until(() -> viewer.pagerAdapter.fragmentRefs.get(1) != null);
        assertEquals(View.GONE, titleVisibility(1));
        assertTrue(decoded(1));

        // A second toggle shows the captions again, so the menu item flips the state rather than
        // setting it.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, titleVisibility(1));
        assertEquals(View.VISIBLE, titleVisibility(2));

        // a page told before its view exists shows that state once it is created
        PhotoViewerFragment page = PhotoViewerFragment.newInstance("Gallery189150/gallery_906407_656757_189150/building_1.jpg",
                "t", "c", true, null);
        page.setCaptionsVisible(false, false);
        // contentAdLayout only serves as a container in the viewer's layout; commitNow creates the
        // view synchronously, so its state can be read at once.
        viewer.getSupportFragmentManager().beginTransaction().add(R.id.contentAdLayout, page).commitNow();
        assertEquals(View.GONE, page.getView().findViewById(R.id.title).getVisibility());
    }

    @Test
    public void longPressOnThePhotoOpensTheViewersContextMenu() throws Exception {
        open(0);
        // The page registers its image with the activity for context menus, so this long press
        // opens the viewer's dialog.
        AlertDialog dialog = Steps.longPress(image(0));
        assertEquals("Photo", shadowOf(dialog).getTitle().toString());
        ListAdapter items = dialog.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals(1, ((MenuItem) items.getItem(0)).getGroupId());
        assertEquals(3, ((MenuItem) items.getItem(1)).getGroupId());
    }

    @Test
    public void upGoesToTheGalleryAndTheDetailStyleIsApplied() {
        open(0);
        ActionBar actionBar = viewer.getSupportActionBar();
        // The Up arrow is shown because the viewer names the gallery as a reachable parent.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery189150.class.getName(), up.getComponent().getClassName());
        // AndromoActivity finishes the viewer after it starts the parent.
        assertTrue(viewer.isFinishing());

        TypedValue background = new TypedValue();
        viewer.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        // The detail style applied in onCreate must make the window background opaque black.
        assertEquals(0xFF000000, background.data);
    }
}
