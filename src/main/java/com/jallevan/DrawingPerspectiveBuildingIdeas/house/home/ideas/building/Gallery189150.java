/*
 * Shows the bundled gallery photos in a grid and offers a long-press menu on each one to share it
 * or set it as wallpaper. onCreate sizes square cells from the display and attaches
 * GalleryAdapter. Each PhotoViewHolder sends taps to onPhotoClick and menu picks to
 * onContextItemSelected, using the position as the menu item id. Setting a wallpaper needs
 * write-storage permission, so the position is kept in selectedPosition until
 * onRequestPermissionsResult runs. The wallpaperPending flag lets WallpaperReceiver toast once the
 * system reports the change.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery189150 extends AndromoActivity
        implements PhotoClickListener
{

    /**
     * These flags are static so the static nested view holder can read them to decide which
     * context-menu entries exist.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = false;
    static {
        // Worked out once when the class loads, so every instance and holder sees the same value.
        wallpaperEnabled = !DeviceFeatures.isWallpaperUnsupported();
    }

    private static AndromoActivity.PlatformHelper platformHelper = new AndromoActivity.PlatformHelper();

    GalleryAdapter adapter;

    /**
     * Position picked for wallpaper, kept across the asynchronous permission request so
     * onRequestPermissionsResult can use it.
     */
    private int selectedPosition;

    /**
     * -1 means not yet set; onCreate fills it from ResourceHelper only in that case.
     */
    int defaultIndex = -1;

    private int pendingIndex = -1;
    /**
     * Set just before a wallpaper is written directly. It is cleared when the write fails or when
     * WallpaperReceiver sees the change broadcast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int itemSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recycler;

    private Uri exportImageToPictures(int position, boolean isWallpaper) {
        String assetPath = getPhotoPath(position);
        if (assetPath == "") return null;
        String name;
        String extension;
        Uri sourceUri = Uri.parse(assetPath);
        if (sourceUri == null) return null;
        name = sourceUri.getLastPathSegment();
        // Takes the text from the last dot onward, so a.b.jpg gives .jpg.
        extension = name.substring(name.lastIndexOf("."));
        if (isWallpaper) {
            if (name == null || "".equals(name)) {
                name = "wallpaper";
                extension = ".jpg";
            } else {
                extension = name.substring(name.lastIndexOf("."));
                name = "wallpaper";
            }
        } else {
            if (name == null || "".equals(name)) {
                name = "image";
                extension = ".jpg";
            }
        }

        File root;
        // The public-directory call is used on Froyo and later; older versions build the same
        // folder by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Drawing Perspective Building");
        } else {
            root = new File(
                    Environment.getExternalStorageDirectory()+File.separator+"Pictures"
                            +File.separator+"Drawing Perspective Building"
            );
        }
        if (!root.exists()) {
            // mkdirs also creates any missing parent folders.
            root.mkdirs();
        }

        String path = root.getAbsolutePath();
        if (path != null) {
            path = buildUniqueFileUrl(path, name, extension);
        }

        Uri destinationUri = null;
        File destinationFile = null;
        if (path != null) {
            destinationUri = Uri.parse(path);
            if (destinationUri != null) {
                destinationFile = new File(destinationUri.getPath());
            }
        }
        if (destinationFile != null) {
            try {
                // The asset is opened with openFd, so it must be openable as a descriptor, just as
                // in FileAssetProvider.
                copyAssetToFile(getResources().getAssets().openFd(assetPath), destinationFile);
                // Let the media scanner pick up the newly created file
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                sendBroadcast(scanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
            }
        }
        return destinationUri;
    }

    private static String buildUniqueFileUrl(String dir, String name, String extension) {
        String filePath;
        filePath = name + extension;
        File testFile = new File(dir, filePath);
        int count = 0;
        while (testFile.exists()) {
            count++;
            filePath = name + count + extension;
            testFile = new File(dir, filePath);
        }
        return "file://" + dir + File.separator + filePath;
    }

    /**
     * Streams the descriptor's contents into the file through 8 KB buffers. A failure is logged
     * and rethrown so the caller can show its toast, and the finally block closes whichever
     * streams were opened.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            // read returns -1 at end of stream; only the bytes actually read are written, so the
            // last partial chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path inside the gallery folder using the photo_files array, or
     * returns an empty string for a blank entry; callers test for that empty result. The position
     * must be a valid index into the array.
     */
    private String getPhotoPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery189150_photo_files);
        if (!files[position].equals("")) {
            return "Gallery189150/gallery_906407_656757_189150" + "/" + files[position];
        }
        return "";
    }

    /**
     * On versions before Gingerbread without a chooser, the asset is streamed straight into
     * WallpaperManager. Otherwise it is exported to Pictures, given a media-store URI, and offered
     * to other apps with ACTION_ATTACH_DATA. If no activity can start, WallpaperHelper's fallback
     * is shown when it has one, or else the stream is written directly.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !WallpaperHelper.useChooser()) {
            String path = getPhotoPath(position);
            if (path != "") {
                try {
                    // Set before setStream so that WallpaperReceiver, triggered by the change,
                    // knows this activity caused it.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(path);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e1) {
                    wallpaperPending = false;
                    Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (!wallpaperEnabled) return;
            Uri wallpaperUri;
            Intent wallpaperIntent;
            String path = getPhotoPath(position);
            if (path != "") {
                // wallpaperEnabled is true at this point, so the export uses the wallpaper base
                // name.
                wallpaperUri = exportImageToPictures(position, wallpaperEnabled);
                File f = new File(wallpaperUri.getPath());
                String filePath = f.getAbsolutePath();
                Uri mediaStoreUri = null;
                // The scan broadcast sent during export may already have indexed the file under
                // its absolute path. If a row matches, its _ID is reused; otherwise a row holding
                // only the path is inserted.
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String [] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {filePath}, null);
                if (c != null && c.moveToFirst()){
                    int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    // An _ID of 42 gives the images content URI with /42 appended.
                    mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                }else if (f.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                    mediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (c != null) {
                    c.close();
                }
                if (mediaStoreUri != null) {
                    // ACTION_ATTACH_DATA with an image type lists the apps that accept an image to
                    // use elsewhere. The URI grants let the chosen app open the media-store entry.
                    wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(mediaStoreUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Reached when the chooser cannot start; the fallback dialog is preferred
                        // over writing the wallpaper silently.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (path != "") {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(path);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException e1) {
                                wallpaperPending = false;
                                Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public final void onPhotoClick(int position) {
        Class<?> contentActivityClass;
        try {
            // The detail activity is looked up by name; if the class cannot be found, the tap does
            // nothing.
            contentActivityClass = Class.forName("com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building.Gallery189150_Content");
            Intent intent = new Intent(this, contentActivityClass);
            // CLEAR_TOP returns to an existing detail activity in the task instead of stacking
            // another, and the position travels under index_position.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException cnfe) {
            // Unable to launch content activity
        }
    }

    /**
     * Returns a human-readable title for this activity, used for analytics.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery189150_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Returns true if navigation to parent activity is possible, otherwise returns false.
     */
    @Override
    protected boolean isParentReachable() {
        // Parent navigation is offered only when PlatformHelper reports support for the material
        // theme.
        return platformHelper.supportsTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position and the group id holds the action (1 for
        // wallpaper, 3 for share), as set in PhotoViewHolder.onCreateContextMenu.
        int selected = item.getItemId();
        // NO_POSITION means the holder had no position when the menu was built, so the item is
        // handed to the superclass.
        if (selected == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: // wallpaper
            {
                if (!wallpaperEnabled) break;
                // Request code 2 matches the case handled in onRequestPermissionsResult; both the
                // dialog and the direct request end there.
                permissionRequestCode = 2;
                selectedPosition = selected;
                // With permission already granted the wallpaper is set at once; otherwise
                // setAsWallpaper runs only after the user grants the request.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery189150.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Cancel only closes the dialog, leaving the wallpaper unset.
                        builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                        return true;
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                        return true;
                    }
                } else {
                    setAsWallpaper(selectedPosition);
                }
                return true;
            }
            case 2:
            {
                break;
            }
            case 3: // share
            {
                if (!shareEnabled) {
                    return true;
                }
                Intent shareChooser = null;
                if (shareEnabled) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // Uses the same position-to-asset mapping as the wallpaper path.
                    String path = getPhotoPath(selected);
                    if (path != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building.provider.FileAssetProvider/"+path));
                        shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                }
                if (shareChooser != null) {
                    startActivity(shareChooser);
                    return true;
                }
                // A blank photo entry leaves no chooser; the item still counts as handled.
                break;
            }
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Register receiver for wallpaper changes
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or the unregister fails.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (defaultIndex == -1) {
            defaultIndex = ResourceHelper.getDefaultIndex(this);
        }

        setToolbarTitle(R.string.Gallery189150_activity_title);

        recycler = findViewById(R.id.recycler);
        if (recycler != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A third of the shorter display side is used as the starting cell size, and the
            // column count is rounded up so the cells fill the width. A 1000x1500 display gives
            // 333, then 1000/333=3, then 3<3.003 so 4 columns, then 250 px cells. A 1080x1920
            // display stays at 3 columns of 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;
            if (columnCount < (double)display.getWidth() / (double)itemSize) {
                columnCount++;
            }
            // The final size splits the width evenly across the columns, so each cell is square
            // and at most the starting size.
            itemSize = display.getWidth() / (columnCount);

            recycler.setHasFixedSize(true);
            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recycler.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, itemSize, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recycler.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }

            recycler.setAdapter(adapter);
        }

        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Loaded here and again in onDelayedAdLoad into the same layout.
        AdBannerLoader.load(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, adLayout);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Set to 2 by the wallpaper menu branch; the rationale dialog reads it when it requests the
     * permission.
     */
    int permissionRequestCode;
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Toasts only for changes this activity started, then clears the flag so later wallpaper
     * changes from elsewhere show nothing.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail per entry of the photo_index_files array. Positions here also
     * index photo_files through getPhotoPath, so the two arrays must line up.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.PhotoViewHolder> {

        private ViewerPreferences viewerPreferences = null;

        private final LayoutInflater inflater;
        private int itemSize;
        private PhotoClickListener listener;
        Resources resources;
        String[] photoFiles;
        int photoIndexFilesArray = R.array.Gallery189150_photo_index_files;

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder holder, int position) {
            if (holder != null && holder.thumbnail != null) {
                // The path is stored as the view's tag while the callback's load may be pending.
                // If loadDrawable returns a drawable at once, it is shown and the tag is cleared.
                final String path = "Gallery189150/gallery_906407_656757_189150" + "/" + photoFiles[position];
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, path);
                holder.thumbnail.setTag(path);
                BitmapDrawable bitmapDrawable = viewerPreferences.loadDrawable(path, callback);
                if (bitmapDrawable != null) {
                    holder.thumbnail.setImageDrawable(bitmapDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // itemSize is passed along so each holder fixes its thumbnail to a square cell.
            return new PhotoViewHolder(itemView, itemSize, listener);
        }

        public GalleryAdapter(Context context, int itemSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            viewerPreferences = ViewerPreferences.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexFilesArray);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // The adapter position becomes each menu item's id, and the group id picks the
                // action read back in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }

            public PhotoViewHolder(View itemView, int itemSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context-menu listener is attached only when at least one menu action is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Sets the thumbnail to itemSize by itemSize pixels, which matches the column
                    // width worked out in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }
        }

    }

}
