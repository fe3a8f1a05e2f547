/*
 * Static helpers for notes. Builds lowercase cache keys from a note's database id, reads a content
 * URI fully into a byte array, marks a note row deleted through the app content provider, and
 * looks up a note's _id by its createDateTime value. The database helpers go through the
 * ContentResolver with URI_NOTE, so they rely on the provider's "_id", "deleted", "modifyDateTime"
 * and "createDateTime" columns.
 */
package com.brararix.diaryprivate.note;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.util.DateTimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class NoteCommon {
    private static final String TAG = "NoteCommon";

    /**
     * 获取用于缓存的名字，noteItem
     */
    public static String getLinearNoteItemCacheId(long noteInDbId) {
        // Locale.US keeps the digits ASCII on any device locale; id 42 gives "linearnoteitem42".
        return String.format(Locale.US, "linearnoteitem%d", noteInDbId).toLowerCase();
    }

    /**
     * 获取用于缓存的名字，gridNoteItem
     */
    public static String getGridNoteItemCacheId(long noteInDbId) {
        // The prefix differs from the linear one, so the two layouts never share a key for the
        // same note; id 7 gives "gridnoteitem7".
        return String.format(Locale.US, "gridnoteitem%d", noteInDbId).toLowerCase();
    }

    /**
     * 通过URI读取文件
     * 注意：此函数会启动IO操作，不可用于UI线程
     *
     * @return 返回字节数组，失败返回null
     */
    public static byte[] readUri(Context context, Uri imageUri) {
        // Both streams are declared outside the inner try so the finally block can close whichever
        // one was opened.
        InputStream inStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            try {
                inStream = context.getContentResolver().openInputStream(imageUri);
                // openInputStream may return null instead of throwing, which is handled as a
                // failure.
                if (inStream == null) {
                    Log.e(TAG, "Open Uri failed：" + imageUri);
                    return null;
                }
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Only len bytes are written because the last read may fill part of the buffer; a
                // 2500-byte file reads 1024, 1024, then 452.
                while ((len = inStream.read(buffer)) != -1)
                    outputStream.write(buffer, 0, len);
                // The finally block still runs after this return and closes both streams.
                return outputStream.toByteArray();
            } catch (FileNotFoundException e) {
                Log.e(TAG, e.getMessage() + " " + imageUri);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage() + " " + imageUri);
            }
        } finally {
            try {
                if (inStream != null) inStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                // A failure while closing is only printed and does not change the returned value.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 将笔记标记为已删除，并更新修改时间
     */
    public static boolean deleteNote(Context context, long currNoteId) {
        ContentResolver cr = context.getContentResolver();
        final String[] selectionArgs = {String.valueOf(currNoteId)};
        ContentValues cv = new ContentValues();
        cv.put("deleted", 1);
        cv.put("modifyDateTime", DateTimeUtil.getCurrDateTime());
        // The row is kept and only flagged. The updated-row count is not checked, so the result is
        // true even when no row has that id.
        cr.update(AppContentProvider.URI_NOTE, cv, "_id=?", selectionArgs);
        return true;
    }

    /**
     * 通过数据库唯一编号createDateTime，来查找相应的note是否存在
     *
     * @return 返回所生成的自增ID，未找到返回-1
     */
    public static long findNote(Context context, String currDateTime) {
        Cursor cursor = context.getContentResolver().query(AppContentProvider.URI_NOTE, null,
                "createDateTime=?",
                new String[]{currDateTime}, null);
        long targetNoteId = -1;
        // A null cursor yields -1 with nothing to close.
        if (cursor == null) return -1;
        // If several rows share the same createDateTime, only the first row's id is returned.
        if (cursor.moveToFirst())
            targetNoteId = cursor.getLong(cursor.getColumnIndex("_id"));
        cursor.close();
        return targetNoteId;
    }


}
