/*
 * Serves files bundled in the app's assets through a content provider. A URI's path, minus its
 * leading slash, is taken as the asset path. The open methods return a descriptor from the asset
 * manager set up in onCreate, and query returns a single row with name, optional size, type and
 * data for the same URI. Insert, update and delete change nothing, and every item is typed as
 * JPEG.
 */
package com.jallevan.DrawingPerspectiveBuildingIdeas.house.home.ideas.building;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Content provider that serves files from the app's assets.
 *
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Builds the message for every FileNotFoundException thrown here by formatting the requested
     * URI into a string resource, fetched through the application singleton.
     */
    private static String createErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Set in onCreate from the provider's context; the open and query methods rely on onCreate
     * having run first.
     */
    private AssetManager assetManager;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        path = path.substring(1);
        if (path == null) throw new FileNotFoundException(createErrorMessage(uri));
        AssetFileDescriptor afd;
        try {
            // openFd raises an IOException when the asset is missing or cannot be opened as a
            // descriptor; it is rethrown as the FileNotFoundException that the provider contract
            // expects.
            afd = assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
        return afd;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // Ignores the MIME filter and options and opens the same asset as openAssetFile.
        String path = uri.getPath();
        path = path.substring(1);
        if (path == null) throw new FileNotFoundException(createErrorMessage(uri));
        AssetFileDescriptor afd;
        try {
            afd = assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
        return afd;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        path = path.substring(1);
        // Stays 0 when the asset cannot be opened or is empty; in both cases the SIZE column is
        // left out below.
        long dataSize = 0;
        if (path != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(path);
                if (afd != null) {
                    dataSize = afd.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once. A close failure is ignored because the length has already been
                        // read.
                        afd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
            }
        }

        String[] columns;
        // A 50,000-byte asset gives four columns with SIZE 50000, while a missing asset gives
        // three.
        if (dataSize == 0) {
            columns = new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        } else {
            columns = new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        if (dataSize == 0) {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), dataSize, "image/jpeg", uri.getLastPathSegment() });
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
