/*
 * Gives every screen the same setup, driven by the subclass's answers to the abstract questions.
 * onCreate reads them in a fixed order: style, content view, toolbar, then Up. The Up handling in
 * onOptionsItemSelected uses the same parent lookup that decided whether the Up arrow was shown,
 * so the two always agree. A nested helper reports theme support by platform level.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate applies the detail style, sets the screen's layout, makes
 * its Toolbar the action bar and offers Up to the parent screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The detail style must be laid over the theme before super.onCreate and setContentView,
        // because views inflated afterwards read their attributes from it.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // This runs before the toolbar lookup because R.id.toolbar only exists once the layout is
        // set.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
        }
        ActionBar actionBar = getSupportActionBar();
        // Up is offered only when the subclass allows it and its first parent name resolves to a
        // different class, so a screen that names itself, or names nothing, gets no arrow.
        if (actionBar != null && isParentReachable() && getParentClass() != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (Up) item is handled here; any other item, or Up with no usable parent,
        // falls through to the superclass.
        Class<?> parent = item.getItemId() == android.R.id.home ? getParentClass() : null;
        if (parent != null) {
            Intent intent = new Intent(this, parent);
            // CLEAR_TOP returns to a parent instance already in the task, closing what sits above
            // it, instead of stacking a new one; finish then drops this screen as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first class that getParentClassNamesArray() names, or null when it names none, names
     * this screen itself or names a class that is not part of the app.
     */
    private Class<?> getParentClass() {
        String[] names = getParentClassNamesArray();
        try {
            // Only the first name counts, and an empty array gives null without calling
            // Class.forName.
            Class<?> parent = names.length > 0 ? Class.forName(names[0]) : null;
            // Comparing with getClass() keeps a screen from becoming its own parent.
            return parent != getClass() ? parent : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    /**
     * The style laid over a detail screen's theme.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called when the ad network is ready for the screen's banner.
     */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Answers what the platform offers.
     */
    public static class PlatformHelper {

        /**
         * Whether the named theme ("material") is available on this platform.
         */
        public boolean supportsTheme(Context context, String theme) {
            // Any other theme name gives false; "material" also needs API 21 or later.
            return "material".equals(theme) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }
}
