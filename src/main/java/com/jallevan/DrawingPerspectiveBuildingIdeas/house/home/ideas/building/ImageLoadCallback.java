/*
 * Ties an ImageView to the asset path it was tagged with when the load began, so a late decode can
 * tell whether the view still wants it.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a decoded image to its view, unless the view has since been recycled for another path.
 */
public class ImageLoadCallback {

    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The view's tag holds the path it wants now; a mismatch means it has moved on, and the
        // image is dropped.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // A cleared tag marks the view as filled.
            view.setTag(null);
        }
    }
}
