/*
 * Receives the position of the photo that was tapped.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

public interface PhotoClickListener {

    void onPhotoClick(int position);
}
