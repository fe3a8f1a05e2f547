/*
 * Builds a read-only view of one note row for display: title, notebook id and name, a parser over
 * the stored content, and preview strings derived from it. The id overload queries the row and
 * delegates to the cursor overload. Both return null when the note's notebook cannot be found.
 */
package com.brararix.diaryprivate.note;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brararix.diaryprivate.AppContentProvider;

public class NoteBean {
    private static final String TAG = "NoteBean";
    public String id;
    public long noteId;
    public String title;
    public String firstStr;
    public String contentStr;
    public String modifyTimeStr;
    public NoteContentParser parser;
    public String notebookName;
    public long notebookId;

    private NoteBean() {}

    public static NoteBean from(Context context, long id) {
        // Returns null when the query fails or no note has this id; the cursor is closed either
        // way.
        Cursor cursor = context.getContentResolver().query(AppContentProvider.URI_NOTE, null, "_id=?", new String[]{String.valueOf(id)}, null);
        if (cursor == null) return null;
        NoteBean res;
        if (cursor.moveToFirst()) {
            res = NoteBean.from(context, cursor);
        } else {
            res = null;
        }
        cursor.close();
        return res;
    }

    /**
     * The cursor must already sit on a note row with _id, title, notebookId, content and
     * modifyDateTime columns; this method neither moves nor closes it.
     */
    public static NoteBean from(Context context, Cursor cursor) {
        NoteBean res = new NoteBean();
        res.noteId = cursor.getLong(cursor.getColumnIndex("_id"));
        res.title = cursor.getString(cursor.getColumnIndex("title"));

        res.notebookId = cursor.getLong(cursor.getColumnIndex("notebookId"));

        // The notebook name needs a second query; if it fails, or the notebook row is missing, the
        // whole note returns null.
        Cursor notebookCursor = context.getContentResolver().query(AppContentProvider.URI_NOTEBOOK, new String[]{"name"}, "_id=?", new String[]{String.valueOf(res.notebookId)}, null);
        if (notebookCursor == null) {
            Log.e(TAG, "Query failed ID: " + res.noteId);
            return null;
        }
        if (notebookCursor.moveToFirst()) {
            res.notebookName = notebookCursor.getString(notebookCursor.getColumnIndex("name"));
        } else {
            Log.e(TAG, "Where the name is empty ID: " + res.noteId);
            notebookCursor.close();
            return null;
        }
        notebookCursor.close();

        String contentStr = cursor.getString(cursor.getColumnIndex("content"));
        res.parser = new NoteContentParser(context, contentStr);
        // firstStr is the first string from the parser, and contentStr joins all its strings with
        // single spaces for a one-line preview.
        res.firstStr = res.parser.getFirstString();
        res.contentStr = res.parser.getAllStringAsOne(" ");

        String time = cursor.getString(cursor.getColumnIndex("modifyDateTime"));
        try {
            // Cuts the time at its last colon, so "hh:mm:ss" shows as "hh:mm". If there is no
            // colon, lastIndexOf gives -1, substring throws, and the raw string is kept.
            res.modifyTimeStr = time.substring(0, time.lastIndexOf(':'));
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "Error Time Format: " + time);
            res.modifyTimeStr = time;
        }

        return res;
    }
}
