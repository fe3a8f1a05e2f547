/*
 * Gives the sync code its local side for notes through the app content provider: it lists the
 * notes changed since a time, finds one note by create time, inserts or updates rows built from
 * server notes, and deletes by create time. Each row read becomes a NoteLocal through
 * NoteLocal.from, which also resolves the note's notebook. Failures are returned as null, false or
 * 0, which Synchronizer checks after each call.
 */
package com.brararix.diaryprivate.synchronize.note;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.note.NoteCommon;
import com.brararix.diaryprivate.synchronize.LocalOperator;

import java.util.ArrayList;
import java.util.List;

public class NoteLocalOperator implements LocalOperator<NoteServer, NoteLocal> {
    private static final String TAG = "NoteLocalOperator";

    private Context context;
    private ContentResolver resolver;

    public NoteLocalOperator(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * 查找用户ID为userId，自上次同步以来修改过的本地笔记
     * @param userId 用户ID
     * @param lastSyncDateTime 上次同步的时间
     * @return 查询失败时返回null
     */
    @Override
    public List<NoteLocal> queryUpdateAfter(String userId, String lastSyncDateTime) {
        // The argument order follows the placeholders in the selection below.
        String[] args = new String[] {
                lastSyncDateTime,
                userId
        };
        Cursor cursor = resolver.query(
                AppContentProvider.URI_NOTE,
                null,
                "modifyDateTime>? and userId=?",
                args,
                null
        );
        if (cursor == null) {
            Log.e(TAG, "Failed to query the database");
            return null;
        }
        List<NoteLocal> noteLocalList = new ArrayList<>();
        while (cursor.moveToNext()) {
            noteLocalList.add(NoteLocal.from(context, cursor));
        }
        cursor.close();

        return noteLocalList;
    }

    /**
     * 查询用户ID为userId，创建时间为createDateTime的笔记
     * @param userId 用户ID
     * @param createDateTime 创建时间
     * @return 查询失败或没有找到时返回null
     */
    @Override
    public NoteLocal queryCertainOne(String userId, String createDateTime) {
        String[] args = new String[] {
                createDateTime,
                userId,
        };
        Cursor cursor = resolver.query(
                AppContentProvider.URI_NOTE,
                null,
                "createDateTime=? and userId=?",
                args,
                null
        );
        if (cursor == null) {
            Log.e(TAG, "Failed to query the database");
            return null;
        }
        // Only the first matching row is turned into a NoteLocal.
        if (cursor.moveToFirst()) {
            NoteLocal local = NoteLocal.from(context, cursor);
            cursor.close();
            return local;
        }
        cursor.close();

        return null;
    }

    /**
     * 将服务器的笔记复制到本地
     */
    @Override
    public Uri insert(NoteServer serverObject) {
        // Building the values downloads every picture in the note, so an insert can block on the
        // network and fails when any download fails.
        ContentValues contentValues = NoteLocal.toContentValues(context, serverObject);
        if (contentValues != null) {
            return resolver.insert(
                    AppContentProvider.URI_NOTE,
                    contentValues);
        }
        return null;
    }

    @Override
    public boolean delete(String createDateTime) {
        // A note that can't be found by create time reports false, so the sync stops with a delete
        // failure.
        long noteId = NoteCommon.findNote(context, createDateTime);
        if (noteId == -1L) {
            return false;
        }
        return NoteCommon.deleteNote(context, noteId);
    }

    @Override
    public int update(NoteServer serverObject, String createDateTime) {
        ContentValues contentValues = NoteLocal.toContentValues(context, serverObject);
        if (contentValues == null) {
            return 0;
        }
        // The row is matched by the given create time and the server note's user id, not by the
        // local _id.
        return resolver.update(
                AppContentProvider.URI_NOTE,
                contentValues,
                "createDateTime=? and userId=?",
                new String[] {createDateTime, serverObject.getUserId()});
    }
}
