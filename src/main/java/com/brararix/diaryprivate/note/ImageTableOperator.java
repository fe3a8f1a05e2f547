/*
 * Stores and fetches picture bytes as blobs in the image table of the app's content provider;
 * notes refer to these rows by their _id, which put returns.
 */
package com.brararix.diaryprivate.note;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brararix.diaryprivate.AppContentProvider;

public class ImageTableOperator {
    /**
     * Returns null when the query fails or no row has this id.
     */
    public static byte[] get(Context context, long id) {
        Cursor cursor = context.getContentResolver().query(AppContentProvider.URI_IMAGE, null, "_id=?", new String[]{String.valueOf(id)}, null);
        byte[] res = null;
        if (cursor == null) return res;
        if (cursor.moveToFirst()) {
            res = cursor.getBlob(cursor.getColumnIndex("image"));

        }
        cursor.close();
        return res;
    }

    public static long put(Context context, byte[] buf) {
        ContentValues values = new ContentValues();
        values.put("image", buf);
        Uri uri = context.getContentResolver().insert(AppContentProvider.URI_IMAGE, values);
        // The new row id is the last segment of the returned URI; parseId gives -1 when that
        // segment is missing.
        return ContentUris.parseId(uri);
    }

    /**
     * Returns the number of rows removed, 0 when no row has this id.
     */
    public static int delete(Context context, long id) {
        return context.getContentResolver().delete(AppContentProvider.URI_IMAGE, "_id=?", new String[]{String.valueOf(id)});
    }
}
