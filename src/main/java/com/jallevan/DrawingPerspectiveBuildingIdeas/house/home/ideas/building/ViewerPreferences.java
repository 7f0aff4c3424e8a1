/*
 * Keeps one decoder per application context, backed by an in-memory map from asset path to
 * drawable that fills as Glide finishes decodes. A caller gets a kept drawable synchronously, or
 * null. In the null case the image arrives later through the caller's ImageLoadCallback, which
 * decides whether to show it.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * One per app: decodes the gallery's assets through Glide and keeps what it decoded.
 */
public class ViewerPreferences {

    private static ViewerPreferences instance;

    private final Context context;
    /**
     * An entry is added on every finished decode and is never removed; the key is the asset path
     * relative to the assets root.
     */
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

    private ViewerPreferences(Context context) {
        this.context = context;
    }

    public static ViewerPreferences getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A new instance with an empty map replaces the old one when the application context
        // differs, so a new application never receives drawables built from another one's
        // resources.
        if (instance == null || instance.context != application) {
            instance = new ViewerPreferences(application);
        }
        return instance;
    }

    /**
     * Returns the asset's image at once when it is kept. Otherwise returns null, decodes it off the
     * main thread and hands it to the callback on the main thread. Glide decodes into a target of
     * its own, as it refuses views that carry a tag.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable != null) {
            return drawable;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                // The drawable is stored before the callback runs, so any later request for the
                // same path returns it synchronously.
                drawables.put(path, loaded);
                callback.onImageLoaded(loaded);
            }
        });
        return null;
    }
}
