/*
 * Starts the gallery screen from the launch intent and checks the grid: the title, one cell per
 * photo, thumbnails decoded to square 96-px-wide bitmaps, and an empty ad area. It also checks
 * that a tap opens the viewer on the tapped index. Each test resets Glide first, so state left by
 * an earlier test's application does not carry over.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private Gallery189150 gallery;
    private RecyclerView recycler;

    @Before
    public void startFromLauncher() throws Exception {
        Steps.resetGlide();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so the
        // RecyclerView is laid out and its first view holders are bound.
        gallery = (Gallery189150) Robolectric.buildActivity(Gallery189150.class, launch).setup().get();
        recycler = gallery.findViewById(R.id.recycler);
    }

    private ImageView thumbnail(int position) {
        return (ImageView) Steps.gridItem(gallery, position).findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsOneDecodedSquareThumbnailPerPhoto() throws Exception {
        assertEquals("Drawing Perspective Building", gallery.getSupportActionBar().getTitle().toString());
        int photos = gallery.getResources().getStringArray(R.array.Gallery189150_photo_index_files).length;
        // The photo index array has four entries, and the adapter must show exactly that many
        // cells.
        assertEquals(4, photos);
        assertEquals(photos, recycler.getAdapter().getItemCount());
        // Thumbnails arrive asynchronously from Glide; until() pumps the main looper until every
        // cell holds a BitmapDrawable or the wait runs out.
        assertTrue(Steps.until(() -> {
            for (int i = 0; i < photos; i++) {
                if (!(thumbnail(i).getDrawable() instanceof BitmapDrawable)) return false;
            }
            return true;
        }));
        for (int i = 0; i < photos; i++) {
            ImageView thumbnail = thumbnail(i);
            // A null tag shows that the callback accepted the image, which it does only when the
            // path still matched.
            assertEquals(null, thumbnail.getTag());
            // Square cells are checked through equal layout width and height.
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
            assertEquals(96, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        }
        // the ad network's stand-in leaves the banner area empty
        assertEquals(0, ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void tappingAThumbnailOpensTheViewerOnThatPhoto() {
        // Clicking the cell at position 2 must start the viewer with 2 in index_position; the
        // default of -1 makes a missing extra fail the check.
        Steps.gridItem(gallery, 2).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery189150_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }
}
