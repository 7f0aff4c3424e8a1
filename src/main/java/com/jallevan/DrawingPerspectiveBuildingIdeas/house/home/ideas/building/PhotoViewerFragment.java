/*
 * Builds a page from a path, title and caption, then shows the text and asks the shared decoder
 * for the image. The decoder hands the image back at once if it is kept, or later through a
 * callback that checks the view's tag. Caption visibility lives in the arguments bundle and is
 * applied whenever the text views exist, so a change made before the view is created still takes
 * effect at creation.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption. What the page shows is kept in
 * its arguments, so a page that the fragment manager rebuilds shows the same.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Handed over by newInstance but not kept in the arguments, so it is null after a rebuild
     * until onCreateView looks it up.
     */
    private ViewerPreferences viewerPreferences;
    private TextView title;
    private TextView caption;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, ViewerPreferences viewerPreferences) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.viewerPreferences = viewerPreferences;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        title = view.findViewById(R.id.title);
        caption = view.findViewById(R.id.caption);
        title.setText(args.getString(TITLE));
        caption.setText(args.getString(CAPTION));
        // The text views were just set, so the stored visibility can be applied now; before this
        // point applyCaptionsVisible does nothing.
        applyCaptionsVisible();

        // A page rebuilt by the fragment manager was not handed the app's ViewerPreferences.
        if (viewerPreferences == null) {
            viewerPreferences = ViewerPreferences.getInstance(inflater.getContext());
        }
        String path = args.getString(PATH);
        ImageView image = view.findViewById(R.id.image);
        // Tagging before the load lets the callback check that the view still wants this path.
        // When the image is already kept, the tag is cleared below, which is the same end state
        // the callback leaves.
        image.setTag(path);
        BitmapDrawable drawable = viewerPreferences.loadDrawable(path, new ImageLoadCallback(image, path));
        if (drawable != null) {
            image.setImageDrawable(drawable);
            image.setTag(null);
        }
        // The activity builds the photo's context menu and handles its items.
        getActivity().registerForContextMenu(image);
        return view;
    }

    /**
     * Shows or hides the title and caption, now or once the page's view is created. showDefaults
     * marks the page on screen; the page applies show the same way either way.
     */
    public void setCaptionsVisible(boolean show, boolean showDefaults) {
        // Writing to the arguments first keeps the state even when there is no view yet, and a
        // rebuilt page reads it back from there.
        getArguments().putBoolean(CAPTIONS_VISIBLE, show);
        applyCaptionsVisible();
    }

    private void applyCaptionsVisible() {
        // A null title means onCreateView has not run, and the flag is applied there instead;
        // title and caption are always set together, so one check covers both.
        if (title != null) {
            int visibility = getArguments().getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE;
            title.setVisibility(visibility);
            caption.setVisibility(visibility);
        }
    }
}
