/*
 * A ViewPager that adds nothing, with only the constructor used when the pager is inflated from
 * layout XML.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager, one page a photo.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
