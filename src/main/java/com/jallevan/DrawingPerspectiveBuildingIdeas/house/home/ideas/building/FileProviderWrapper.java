package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.support.v4.content.FileProvider;

/**
 * Wrapper for {@link FileProvider}.
 *
 */
public class FileProviderWrapper extends FileProvider {

}
