/*
 * Static helpers over the notebook table of the app's content provider. deleteNotebook flags a
 * notebook row as deleted and then hands each note whose notebookId matches to
 * NoteCommon.deleteNote. findNotebook and getCurrUserDefaultNotebookId each run one query and
 * return the first matching _id, or -1 when the query returns null or finds no row. No state is
 * kept between calls.
 */
package com.brararix.diaryprivate.notebook;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.Common;
import com.brararix.diaryprivate.note.NoteCommon;
import com.brararix.diaryprivate.user.UserLocal;
import com.brararix.diaryprivate.util.DateTimeUtil;

public class NotebookCommon {

    private final static String TAG = "NotebookCommon";

    /**
     * Returns false only when the note query yields null. By then the notebook row has already
     * been flagged, so a false result does not mean the notebook is untouched. The update's row
     * count is not checked.
     */
    public static boolean deleteNotebook(Context context, long notebookId) {
        ContentResolver contentResolver = context.getContentResolver();

        //标记删除NoteBook
        ContentValues values = new ContentValues();
        // The row stays in the table with deleted=1, and the list query in NotebookFragment
        // filters such rows out.
        values.put("deleted", 1);
        values.put("modifyDateTime", DateTimeUtil.getCurrDateTime());
        String[] deleteSelectionArgs = new String[]{String.valueOf(notebookId)};
        contentResolver.update(AppContentProvider.URI_NOTEBOOK, values, "_id=?", deleteSelectionArgs);

        //删除该笔记本下所有笔记
        String[] noteSelectionArgs = new String[]{String.valueOf(notebookId)};
        // Notes are selected by notebookId alone, so notes already flagged deleted are passed to
        // deleteNote again.
        Cursor noteCursor = contentResolver.query(AppContentProvider.URI_NOTE, null, "notebookId=?", noteSelectionArgs, null);
        if (noteCursor == null) {
            Log.e(TAG, "Failed to query the database");
            return false;
        }
        while (noteCursor.moveToNext()) {
            int noteIdColIndex = noteCursor.getColumnIndex("_id");
            int noteId = noteCursor.getInt(noteIdColIndex);
            NoteCommon.deleteNote(context, noteId);
        }
        noteCursor.close();

        return true;
    }

    /**
     * Query the database to find out if the notebook requested to be created already exists.
     * If not exist, return -1; if exist, return the _id.
     */
    public static long findNotebook(Context context, String createDateTime) {
        // -1 is the not-found result, and it is also returned when the query itself gives null.
        long result = -1;

        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(AppContentProvider.URI_NOTEBOOK, null, "createDateTime=?", new String[]{createDateTime}, null);
        if (cursor == null) {
            return result;
        }
        // Only the first row is read. If several notebooks share the same createDateTime, which
        // one is returned depends on the provider's row order.
        if (cursor.moveToFirst()) {
            int notebookIdColIndex = cursor.getColumnIndex("_id");
            result = cursor.getInt(notebookIdColIndex);
        }
        cursor.close();

        return result;
    }

    /**
     * 获取当前用户的"默认"笔记本id
     *
     * @return -1代表异常
     */
    public static long getCurrUserDefaultNotebookId(Context context) {
        long notebookId = -1;

        ContentResolver resolver = context.getContentResolver();

        // Matches on the current user and the fixed default name, with no deleted filter, so a
        // flagged default notebook would still be returned.
        Cursor cursor = resolver.query(AppContentProvider.URI_NOTEBOOK,
                null,
                "userId=? and name=?",
                new String[]{UserLocal.getCurrUser(context, true).userId, Common.DEFAULT_NOTEBOOK_NAME},
                null);
        if (cursor == null) {
            return notebookId;
        }
        if (cursor.moveToFirst()) {
            int notebookIdColIndex = cursor.getColumnIndex("_id");
            notebookId = cursor.getInt(notebookIdColIndex);
        }
        cursor.close();

        return notebookId;
    }
}
