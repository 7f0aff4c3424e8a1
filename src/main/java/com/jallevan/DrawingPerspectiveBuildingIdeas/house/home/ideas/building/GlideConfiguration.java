/*
 * Configures Glide, as a GlideModule, to prefer decoding images as 32-bit ARGB_8888 bitmaps;
 * registerComponents adds nothing, so Glide's default loaders stay in place.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
    @Override
    public final void applyOptions(Context context, GlideBuilder builder)
    {
        // Apply options to the builder here.
        DecodeFormat format = DecodeFormat.PREFER_ARGB_8888;
        builder.setDecodeFormat(format);
    }

    @Override
    public void registerComponents(Context context, Glide glide)
    {
    }

}
