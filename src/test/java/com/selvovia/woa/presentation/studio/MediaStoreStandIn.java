/*
 * Content provider that tests register under the "media" authority in place of the platform
 * MediaStore. Each insert records a file in the cache dir, named by the inserted display name. It
 * returns the given Uri with that file's index in the list appended. Queries return null, and
 * updates and deletes change nothing.
 */
package com.selvovia.woa.presentation.studio;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Stands in for the device's MediaStore (Robolectric has none): inserting an image gives its Uri. */
public class MediaStoreStandIn extends ContentProvider {
    final List<File> saved = new ArrayList<>();

    @Override public boolean onCreate() { return true; }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        saved.add(new File(getContext().getCacheDir(), values.getAsString("_display_name")));
        // The index is taken after the add, so the first insert yields ".../0", the path the tests
        // register an output stream for.
        return Uri.withAppendedPath(uri, String.valueOf(saved.size() - 1));
    }

    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
