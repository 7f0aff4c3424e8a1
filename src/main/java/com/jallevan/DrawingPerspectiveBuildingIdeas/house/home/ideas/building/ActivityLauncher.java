/*
 * Starts the given intent as an activity from the given context, adding nothing to it.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {

    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
