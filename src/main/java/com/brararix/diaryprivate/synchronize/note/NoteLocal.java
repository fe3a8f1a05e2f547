/*
 * Holds a note row read from the local database and builds local row values from a server note.
 * from() reads a cursor row and turns the stored notebookId into that notebook's create time by
 * querying the notebook table, so the note names its notebook by create time and not by local id.
 * toContentValues() goes the other way: it maps the notebook create time back to a local id and
 * rebuilds the content by downloading each picture and storing it in the image table. Both methods
 * return null when the notebook can't be found or a step fails.
 */
package com.brararix.diaryprivate.synchronize.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.note.ImageTableOperator;
import com.brararix.diaryprivate.note.Media;
import com.brararix.diaryprivate.note.NoteContentBuilder;
import com.brararix.diaryprivate.note.NoteContentParser;
import com.brararix.diaryprivate.notebook.NotebookCommon;
import com.brararix.diaryprivate.synchronize.BmobUtil;
import com.brararix.diaryprivate.synchronize.LocalObject;
import com.brararix.diaryprivate.util.Util;

import java.util.List;

public class NoteLocal extends LocalObject {

    private static final String TAG = "NoteLocal";
    public String userId;
    public String createDateTime;
    public String modifyDateTime;
    public Integer deleted;
    private String title;
    private String content;

    // 不存在在数据库里
    public String notebookCreateDateTime;

    /**
     * Private, so instances come only from from().
     */
    private NoteLocal() {
    }

    // 查询笔记本失败或找不到对应的笔记本时返回null
    public static NoteLocal from(Context context, Cursor cursor) {
        // The cursor must already be positioned on a note row; the callers move it with
        // moveToFirst or moveToNext.
        NoteLocal noteLocal = new NoteLocal();

        noteLocal.userId = cursor.getString(cursor.getColumnIndex("userId"));
        noteLocal.createDateTime = cursor.getString(
                cursor.getColumnIndex("createDateTime"));
        noteLocal.modifyDateTime = cursor.getString(
                cursor.getColumnIndex("modifyDateTime"));
        noteLocal.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
        noteLocal.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        noteLocal.setContent(cursor.getString(cursor.getColumnIndex("content")));

        int notebookId = cursor.getInt(cursor.getColumnIndex("notebookId"));

        // Looks up the notebook by its local _id to read its create time.
        Cursor notebookCursor = context.getContentResolver().query(
                AppContentProvider.URI_NOTEBOOK,
                null,
                "_id=?",
                new String[]{String.valueOf(notebookId)},
                null
        );
        if (notebookCursor == null) {
            return null;
        }
        // Only the first notebook row is read. With no row, the note has no notebook and null is
        // returned.
        if (notebookCursor.moveToFirst()) {
            noteLocal.notebookCreateDateTime = notebookCursor.getString(
                    notebookCursor.getColumnIndex("createDateTime"));
            notebookCursor.close();
            return noteLocal;
        }
        notebookCursor.close();

        return null;
    }

    /**
     * 把服务器上的笔记转成本地数据库的ContentValues，图片会下载后存入本地
     * @return 找不到笔记本或处理内容失败时返回null
     */
    public static ContentValues toContentValues(Context context,
                                                NoteServer noteServer) {
        // 解析content
        NoteContentBuilder builder = new NoteContentBuilder();
        // Resolves the server note's notebook create time to the local notebook id; -1 means that
        // no local notebook matched.
        long notebookId =
                NotebookCommon.findNotebook(
                        context,
                        noteServer.getNotebookCreateDateTime());
        if (notebookId == -1L) {
            Log.e(TAG, String.format("I did not find the time to create：%s Category",
                    noteServer.getNotebookCreateDateTime()));
            return null;
        }

        List<Media> mediaList =
                new NoteContentParser(context, noteServer.getContent()).parse();
        if (mediaList == null) {
            return null;
        }
        // Text parts are copied. Pictures given as a file path are downloaded. Media of any other
        // kind is left out of the rebuilt content.
        for (Media media : mediaList) {
            if (media.isTxt()) {
                builder.addText(media.getTxt());
            } else if(media.isPicInFile()) {
                // Blocks until the download finishes, so this must run off the main thread, as the
                // sync worker does.
                String filePath = BmobUtil.blockDownloadFile(context, media.getPicPath());
                if (filePath == null) {
                    Log.e(TAG, "Failed do download file：" + media.getPicPath());
                    return null;
                }
                byte[] image = Util.readFile(filePath);
                if (image != null) {
                    // The content keeps the value returned by ImageTableOperator.put in place of
                    // the remote path, so the local note points at its stored image.
                    builder.addImage(ImageTableOperator.put(context, image));
                } else {
                    Log.e(TAG, "Reading file failed：" + filePath);
                    return null;
                }
            }
        }

        // 构造ContentValues
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", noteServer.getUserId());
        contentValues.put("createDateTime", noteServer.getCreateDateTime());
        contentValues.put("modifyDateTime", noteServer.getModifyDateTime());
        contentValues.put("title", noteServer.getTitle());
        contentValues.put("content", builder.toString());
        contentValues.put("deleted", noteServer.getDeleted());
        // Stores the local notebook id found above, not the create time carried by the server
        // note.
        contentValues.put("notebookId", notebookId);

        return contentValues;
    }

    @Override
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    @Override
    public Integer getDeleted() {
        return deleted;
    }

    @Override
    public String getCreateDateTime() {
        return createDateTime;
    }

    @Override
    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    @Override
    public String getModifyDateTime() {
        return modifyDateTime;
    }

    @Override
    public void setModifyDateTime(String modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
