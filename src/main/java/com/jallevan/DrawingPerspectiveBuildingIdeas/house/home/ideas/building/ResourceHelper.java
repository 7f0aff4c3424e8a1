/*
 * Gives the index of the photo a gallery starts on, which is always 0 whatever the context.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.content.Context;

public final class ResourceHelper {

    /**
     * The photo that a gallery starts from: the first one.
     */
    public static int getDefaultIndex(Context context) {
        return 0;
    }
}
