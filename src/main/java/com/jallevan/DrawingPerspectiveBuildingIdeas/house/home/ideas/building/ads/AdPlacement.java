/*
 * Names ad banner positions; CONTENT is the only one that exists.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building.ads;

/**
 * Where on a screen an ad banner goes.
 */
public enum AdPlacement {
    CONTENT
}
