/*
 * Resolves the launcher activity's class by name from the launch intent, builds it, and waits for
 * every grid thumbnail to decode. It then prints the title and each tile's size and load state.
 * Finally it draws the whole window into a PNG. NATIVE graphics mode makes that drawing produce
 * real pixels.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way its host does: the launcher activity from the package manager's launch
 * intent. Prints what the grid shows and writes target/screenshot.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails at once if the launch component is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        String[] files = activity.getResources().getStringArray(R.array.Gallery189150_photo_index_files);
        // The result is ignored: the report below marks a tile that is still empty as not loaded
        // instead of failing the run.
        Steps.until(() -> {
            for (int i = 0; i < files.length; i++) {
                if (!(thumbnail(activity, i).getDrawable() instanceof BitmapDrawable)) return false;
            }
            return true;
        });

        // The cast needs the launcher activity to be an AppCompatActivity, since a plain Activity
        // has no getSupportActionBar.
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = thumbnail(activity, i);
            System.out.println("Photo " + i + ": " + files[i] + ", " + thumbnail.getWidth() + "x"
                    + thumbnail.getHeight() + " tile, image " + (thumbnail.getDrawable() instanceof BitmapDrawable
                    ? "loaded" : "not loaded"));
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size, so the PNG matches the window that
        // Robolectric measured.
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        // The path is relative to the working directory, so the run must start where target/
        // exists or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static ImageView thumbnail(Activity activity, int position) {
        return (ImageView) Steps.gridItem(activity, position).findViewById(R.id.thumbnail);
    }
}
