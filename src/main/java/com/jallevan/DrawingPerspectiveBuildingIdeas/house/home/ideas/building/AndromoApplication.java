/*
 * Stores the running Application in a static field when it is created, so helpers without a
 * Context can reach one; getInstance returns null until onCreate has run.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.app.Application;

/**
 * The app's Application: keeps its instance for code that has no Context at hand.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
