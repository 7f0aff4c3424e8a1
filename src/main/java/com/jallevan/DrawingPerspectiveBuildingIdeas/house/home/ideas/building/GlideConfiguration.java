package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a
{
    @Override
    public final void a(f_2 builder)
    {
        // Apply options to the builder here.
        DecodeFormat format = DecodeFormat.PREFER_ARGB_8888;
        // ARGB_8888 takes 4 bytes per pixel, so a 1000x1000 image needs about 4 MB.
        builder.g = format;
    }

}
