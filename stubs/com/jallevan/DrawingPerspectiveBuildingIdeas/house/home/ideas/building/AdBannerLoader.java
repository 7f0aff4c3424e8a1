/*
 * Stand-in for the ad network's banner loader, which is not rebuilt here: it fetches and shows no
 * ad and leaves the banner area empty.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.app.Activity;
import android.widget.LinearLayout;

import com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building.ads.AdPlacement;

public final class AdBannerLoader {

    public static void load(Activity activity, LinearLayout adLayout) {
        loadBanner(activity, adLayout, AdPlacement.CONTENT);
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdPlacement placement) {
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
    }
}
