/*
 * Every helper reaches into the running activity or into Glide, acts or waits, and returns a view
 * or a value. Glide state is cleared by reflection because it lives in static singletons. Waiting
 * pumps the main looper because Glide delivers its results as posts to it.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * Steps that several tests take: waiting for Glide, finding a grid cell or a viewer page's image,
 * reading a photo and picking from a view's context menu.
 */
final class Steps {

    /**
     * Glide's singleton, and the request manager that it keeps for the application, outlive a
     * test's application; each test starts fresh ones.
     */
    static void resetGlide() throws Exception {
        // tearDown is private and static, which is why setAccessible is called and the receiver is
        // null.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field applicationManager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        applicationManager.setAccessible(true);
        // With the cached application manager cleared, the next Glide.with call on the application
        // context builds a new one for the current test's application.
        applicationManager.set(RequestManagerRetriever.get(), null);
    }

    /** Glide decodes on its own threads and posts to the main looper. */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; each round runs every posted
        // main-thread task and then sleeps, which gives Glide's worker threads time to progress.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so a condition met during the last round still
        // counts.
        return done.getAsBoolean();
    }

    /** The grid cell of the photo at that position. */
    static View gridItem(Activity gallery, int position) {
        // The position must be bound; a position with no view holder gives null here and this line
        // throws.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The image of the viewer's live page at that position. */
    static View pageImage(Gallery189150_Content viewer, int position) {
        // The adapter must still hold a live page at that position, otherwise get() yields null
        // and this line throws.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView().findViewById(R.id.image);
    }

    /** The bytes of the photo at that index of Gallery189150_photo_files. */
    static byte[] photo(int index) throws IOException {
        String file = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery189150_photo_files)[index];
        // Reads the raw file rather than a decoded image, so comparisons are byte for byte.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery189150/gallery_906407_656757_189150/" + file)) {
            return in.readAllBytes();
        }
    }

    /** Long-presses the view and returns the context menu that shows. */
    static AlertDialog longPress(View view) {
        view.performLongClick();
        // Robolectric records the context menu as the latest dialog, and the cast needs that
        // dialog to be an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses the view and picks the context menu's item of that group. */
    static void pickFromContextMenu(View view, int groupId) {
        AlertDialog menu = longPress(view);
        ListAdapter items = menu.getListView().getAdapter();
        // The first item with a matching group id is clicked, so items are found by group and not
        // by their place in the list.
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getGroupId() == groupId) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item of group " + groupId);
    }
}
