/*
 * Shows the gallery's photos, stored as assets under one folder, in a swipeable pager, and lets
 * the user toggle captions, share the current photo or set it as wallpaper. PhotoPagerAdapter
 * builds a PhotoViewerFragment for each page from three parallel string arrays and keeps weak
 * references to the live pages. The shared captionsVisible flag is pushed to pages on scroll,
 * selection and toggle, and is saved across recreation. Setting a wallpaper first passes the
 * storage permission check; wallpaperPending then links a direct wallpaper write to
 * WallpaperChangeReceiver's success toast.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery189150_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

  /**
   * One shared instance, used only by isParentReachable.
   */
  private static PlatformHelper reachabilityChecker = new PlatformHelper();
  PhotoViewPager pager;
  PhotoPagerAdapter pagerAdapter;
  int selectedIndex = -1;
  /**
   * Always true here, so onCreate always honours the "index_position" extra.
   */
  private boolean restoreIndexFromIntent = true;
  /**
   * Wallpaper actions are offered only when the device supports them; this gates the options item,
   * the context item and setAsWallpaper.
   */
  private boolean wallpaperEnabled = !DeviceFeatures.isWallpaperUnsupported();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Set just before a direct WallpaperManager write and cleared by WallpaperChangeReceiver or on
   * failure, so the success toast appears only for wallpapers this screen set.
   */
  private boolean wallpaperPending = false;
  /**
   * Whether captions show on pages now; starts from captionsEnabled and is restored from
   * "CaptionState".
   */
  private boolean captionsVisible = captionsEnabled;
  private ViewerPreferences viewerPreferences = null;
  /**
   * Request code for the dialog's OK path; set to 2 to match the literal used in the direct
   * request and in onRequestPermissionsResult.
   */
  private int storagePermissionRequestCode;

  /**
   * Sets the wallpaper at once if write storage permission is held. Otherwise it asks for the
   * permission, first explaining why when the system says a rationale should be shown. A granted
   * result resumes in onRequestPermissionsResult.
   */
  private void checkStoragePermission() {
    storagePermissionRequestCode = 2;
    if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        String message = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface di, int which) {
            switch (which) {
              // Only OK requests the permission. Cancel just closes the dialog.
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Gallery189150_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                break;
              default:
                break;
            }
          }
        };
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
        dialog.show();
      } else {
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
      }
    } else {
      setAsWallpaper(pager.getCurrentItem());
    }
  }

  /**
   * instantiateItem returns the fragment the adapter already holds for position, or creates one,
   * and records it in fragmentRefs. Positions outside 0..count-1 are ignored, and showDefaults is
   * passed through to the fragment.
   */
  private void updateFragmentState(int position, boolean showCaptions, boolean showDefaults) {
    if (position >= 0 && position < pagerAdapter.getCount()) {
      Object f = pagerAdapter.instantiateItem(this.pager, position);
      if (f != null) {
        PhotoViewerFragment vf = (PhotoViewerFragment) f;
        vf.setCaptionsVisible(showCaptions, showDefaults);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // Read back in onCreate and onRestoreInstanceState, defaulting to true when missing.
      outState.putBoolean("CaptionState", captionsVisible);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery189150_activity_title);
    captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled);
    viewerPreferences = ViewerPreferences.getInstance(this);
    // Registered here and unregistered in onDestroy; the receiver turns a wallpaper change into a
    // success toast only while wallpaperPending is set.
    IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, wallpaperChangedFilter);
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    pager = findViewById(R.id.pager);
    // 16 dp between pages, converted to pixels; at a density of 2.0 this is 32 px.
    pager.setPageMargin((int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        16,
        getResources().getDisplayMetrics()));
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(this);
    if (restoreIndexFromIntent) {
      Intent i = getIntent();
      Bundle extras = i.getExtras();
      // A missing extra, or -1, leaves the pager on its first page; otherwise it jumps there
      // without animation.
      int pos = (extras != null ? extras.getInt("index_position", -1) : -1);
      if (pos != -1) {
        pager.setCurrentItem(pos, false);
      }
    }
    AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Refreshes the page at position and the one after it. position + 1 past the last page is
    // dropped by updateFragmentState.
    updateFragmentState(position, captionsVisible, false);
    updateFragmentState(position + 1, captionsVisible, false);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Read before super so captionsVisible already holds the saved value when view state is
    // restored.
    if (savedInstanceState != null) {
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
      // Items are removed from the inflated menu when their feature is off; share is added in code
      // with an always-visible icon.
      if (!captionsEnabled) {
        menu.removeItem(R.id.captions);
      }

      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }
    if (shareEnabled) {
      MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (menuItem != null) {
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      // A null chooser (sharing off, bad index or failed copy) does nothing, but the item is still
      // consumed.
      case R.id.share: {
        Intent share = createShareChooser(pager.getCurrentItem());
        if (share != null) {
          startActivity(share);
        }
        return true;
      }
      case R.id.set_as_wallpaper: {
        checkStoragePermission();
        return true;
      }
      case R.id.captions: {
        // Flips the flag and applies it with defaults to the current page, then without defaults
        // to every other live page through fragmentRefs. Pages already destroyed have cleared
        // references and are skipped, and pages built later pick up the flag in getItem.
        captionsVisible = !captionsVisible;
        int current = pager.getCurrentItem();
        updateFragmentState(current, captionsVisible, true);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          Fragment fragment = null;
          WeakReference<Fragment> wr = pagerAdapter.fragmentRefs.get(i);
          if (wr != null) {
            fragment = wr.get();
          }
          PhotoViewerFragment vf = (PhotoViewerFragment) fragment;
          if (i != current && vf != null) {
            vf.setCaptionsVisible(captionsVisible, false);
          }
        }
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int index = pager.getCurrentItem();
    if (index != -1) {
      // Groups match onCreateContextMenu: Menu.FIRST (1) for wallpaper and 3 for share; group 2 is
      // consumed without action.
      switch (item.getGroupId()) {
        case 1: {
          if (wallpaperEnabled) {
            checkStoragePermission();
          }
          return true;
        }
        case 2: {
          return true;
        }
        case 3: {
          if (shareEnabled) {
            Intent share = createShareChooser(index);
            if (share != null) {
              startActivity(share);
            }
          }
          return true;
        }
      }
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled) {
      // Group Menu.FIRST routes to case 1 in onContextItemSelected.
      menu.add(Menu.FIRST, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public void onPageSelected(int position) {
    // Reapplies the current caption setting to the page at position, without defaults.
    updateFragmentState(position, captionsVisible, false);
  }

  /**
   * Copy assets file to external storage
   */
  private Uri exportImageToPictures(int index, boolean wallpaper) {
    String assetPath = getPhotoPath(index);
    String fileName;
    Uri uri = null;
    if (assetPath != "") {
      uri = Uri.parse(assetPath);
      if (uri != null) {
        fileName = uri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."));
        // For wallpaper the base name becomes "wallpaper" with the asset's extension, so
        // "house.png" is exported as "wallpaper.png" or a numbered variant; other exports keep the
        // asset's own name.
        if (wallpaper) {
          if (fileName == null || "".equals(fileName)) {
            fileName = "wallpaper";
            extension = ".jpg";
          } else {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
        } else {
          if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            extension = ".jpg";
          }
        }
        File pictures = null;
        // FROYO and later use the public Pictures directory; older versions build the same path by
        // hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Drawing Perspective Building");
        } else {
          pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Drawing Perspective Building");
        }
        if (!pictures.exists()) {
          pictures.mkdirs();
        }
        String destFileUrl = pictures.getAbsolutePath();
        if (destFileUrl != null) {
          destFileUrl = buildUniqueFileUrl(destFileUrl, fileName, extension);
        }
        File outFile = null;
        if (destFileUrl != null) {
          // The returned URI is this destination file URI. After a successful copy the media
          // scanner is asked to index it; a failed copy shows a toast, but the URI is still
          // returned.
          uri = Uri.parse(destFileUrl);
          if (uri != null) {
            outFile = new File(uri.getPath());
          }
        } else {
          uri = null;
        }
        if (outFile != null) {
          try {
            copyAssetToFile(getResources().getAssets().openFd(assetPath), outFile);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
          } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    // Null when getPhotoPath gives an empty path for index.
    return uri;
  }

  /**
   * Copy a file from assets to a file on the external storage
   *
   * @throws java.io.IOException
   */
  private static void copyAssetToFile(AssetFileDescriptor afd, File desFile) throws IOException {

    // Copies in 8 KB chunks until read returns -1; IOExceptions are printed and rethrown, and both
    // streams are closed in finally.
    final byte buffer[] = new byte[8192];
    InputStream bis = null;
    OutputStream bos = null;
    int read;

    try {
      bis = new BufferedInputStream(afd.createInputStream());
      bos = new BufferedOutputStream(new FileOutputStream(desFile));
      while ((read = bis.read(buffer)) != -1) {
        bos.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (bis != null) {
          bis.close();
        }
        if (bos != null) {
          bos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  private static String buildUniqueFileUrl(String directoryUri, String origName, String extension) {

    int seq = 0;
    String fileName = origName + extension;
    File f = new File(directoryUri, fileName);
    for (; ; ) {
      if (f.exists()) {
        seq++;
        fileName = origName + seq + extension;
        f = new File(directoryUri, fileName);
      } else {
        return "file://" + directoryUri + File.separator + fileName;
      }
    }
  }

  /**
   * Copies the asset into the app's private files dir under the current time in milliseconds plus
   * the asset's extension. It then exposes the copy through FileProvider with authority package
   * name + ".provider" and grants the receiver read access. Any exception makes it return null.
   */
  private Intent createShareIntent(int index) {
    if (shareEnabled) {
      Intent share = new Intent(Intent.ACTION_SEND);
      share.setType("image/*");
      String assetPath = getPhotoPath(index);
      if (assetPath != "") {
        String extension = assetPath.substring(assetPath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + extension;
        File temp = new File(getFilesDir(), fileName);
        try {
          InputStream inputStream = getAssets().open(assetPath);
          int bufferSize = 1024;
          byte[] buffer = new byte[bufferSize];
          OutputStream outStream = new FileOutputStream(temp);

          int len;
          while ((len = inputStream.read(buffer, 0, bufferSize)) > 0) {
            outStream.write(buffer, 0, len);
          }
          outStream.close();
          inputStream.close();

          Uri uri = FileProviderWrapper.getUriForFile(
              this.getApplicationContext(),
              this.getPackageName() + ".provider",
              temp
          );
          share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          share.putExtra(Intent.EXTRA_STREAM, uri);
          return share;
        } catch (Exception ex) {
          //failed
        }
      }
    }
    return null;
  }

  /**
   * Wraps the share intent in a chooser titled from share_using; null when sharing is off or the
   * intent could not be built.
   */
  private Intent createShareChooser(int index) {
    if (shareEnabled) {
      Intent share = createShareIntent(index);
      if (share != null) {
        return Intent.createChooser(share, getString(R.string.share_using));
      }
    }
    return null;
  }

  /**
   * Returns "" for an index outside the files array or for an empty entry. Otherwise it returns
   * the asset path under the gallery folder, the same prefix getItem uses.
   */
  private String getPhotoPath(int index) {
    String path = "";
    Resources resources = getResources();
    String[] filesPaths = resources.getStringArray(R.array.Gallery189150_photo_files);
    if (index < 0 || index >= filesPaths.length || filesPaths[index].equals("")) {
      return path;
    }
    path = "Gallery189150/gallery_906407_656757_189150/" + filesPaths[index];
    return path;
  }

  private void setAsWallpaper(int index) {
    // Before GINGERBREAD and without a chooser, the asset is streamed straight into
    // WallpaperManager; the flag is raised first so the change broadcast can toast success.
    if (wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
      String assetPath = getPhotoPath(index);
      if (assetPath != "") {
        try {
          wallpaperPending = true;
          InputStream is = getResources().getAssets().open(assetPath);
          try {
            WallpaperManager.getInstance(this).setStream(is);
          } finally {
            is.close();
          }
          getActivityTitleForAnalytics();
        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    } else {
      if (wallpaperEnabled) {
        String assetPath = getPhotoPath(index);
        if (assetPath != "") {
          // Otherwise the photo is exported to Pictures and handed to an ACTION_ATTACH_DATA
          // chooser, which needs a content URI from MediaStore.
          Uri destUrl = exportImageToPictures(index, wallpaperEnabled);
          String destUri = null;
          File file = new File(destUrl.getPath());
          String filePath = file.getAbsolutePath();
          // Looks up the exported file by its DATA path; if MediaStore already has it, its _ID is
          // appended to EXTERNAL_CONTENT_URI, so id 42 gives .../images/media/42.
          Cursor cursor = getContentResolver().query(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[]{MediaStore.Images.Media._ID},
              MediaStore.Images.Media.DATA + "=? ",
              new String[]{filePath},
              null);
          if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            destUri = imageUri.toString();
          } else {
            // file isn't in the media database yet
            if (file.exists()) {
              ContentValues values = new ContentValues();
              // Inserts a row for the file so it gets a content URI; a failed insert leaves
              // destUri empty, and no chooser starts.
              values.put(MediaStore.MediaColumns.DATA, filePath);

              Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
              destUri = uri != null ? uri.toString() : "";
            }
          }
          if (cursor != null) {
            cursor.close();
          }

          if (!TextUtils.isEmpty(destUri)) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(Uri.parse(destUri), "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent setIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // NEW_TASK goes on the chooser, while the read and write grants on the inner intent
            // let the chosen app use the image URI.
            setIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
              startActivity(setIntent);
            } catch (ActivityNotFoundException e) {
              if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.showFallback(this);
                return;
              }
              try {
                if (assetPath != "") {
                  try {
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetPath);
                    try {
                      WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                      is.close();
                    }
                    getActivityTitleForAnalytics();
                  } catch (IOException e0) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException ex) {
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 2:
        // Code 2 is the wallpaper storage request; only a grant of the first permission continues,
        // and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(pager.getCurrentItem());
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery189150_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected boolean isParentReachable() {
    return reachabilityChecker.supportsTheme(this, "material");
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected int getDetailOverridesResId() {
    int overridesResId = super.getDetailOverridesResId();
    // Unpinned detail styles are swapped for their pinned counterparts; any other style is
    // returned unchanged.
    if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
      overridesResId = R.style.DetailOverrides_PinnedNoImage;
    }
    return overridesResId;
  }


  private final class WallpaperChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      // Only wallpapers set by this screen's direct path produce the toast; clearing the flag
      // keeps a later outside change silent.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }

  }

  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maps position to a weak fragment reference, filled by instantiateItem and cleared by
     * destroyItem, so the caption toggle reaches only live pages without keeping them in memory.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final int getCount() {
      // Page count is the length of the files array, read on each call.
      return getResources().getStringArray(R.array.Gallery189150_photo_files).length;
    }

    @Override
    public final Fragment getItem(int i) {
      Fragment f = null;
      Resources r = getResources();
      if (r != null) {
        String[] files = r.getStringArray(R.array.Gallery189150_photo_files);
        String[] titles = r.getStringArray(R.array.Gallery189150_photo_titles);
        String[] captions = r.getStringArray(R.array.Gallery189150_photo_captions);
        // Titles and captions are indexed by the same i as files, so the three arrays must be at
        // least as long as files.
        if (files != null && titles != null && captions != null) {
          f = PhotoViewerFragment.newInstance("Gallery189150/gallery_906407_656757_189150/" + files[i], titles[i], captions[i], captionsVisible, viewerPreferences);
        }
      }
      return f;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      // The map entry stays, with its reference emptied, so later lookups get null.
      if (fragmentRefs.containsKey(position)) {
        WeakReference<Fragment> wr = fragmentRefs.get(position);
        if (wr != null) {
          wr.clear();
        }
      }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      Object o = super.instantiateItem(container, position);
      if (o != null) {
        PhotoViewerFragment f = (PhotoViewerFragment) o;
        if (f != null) {
          // An earlier reference for this position is cleared before it is replaced.
          if (fragmentRefs.containsKey(position)) {
            WeakReference<Fragment> wr = fragmentRefs.get(position);
            if (wr != null) {
              wr.clear();
            }
          }
          fragmentRefs.put(position, new WeakReference<Fragment>(f));
        }
      }
      return o;
    }

  }

}
