package com.brararix.diaryprivate.synchronize.todolist;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.synchronize.LocalOperator;
import com.brararix.diaryprivate.todolist.TodolistCommon;

import java.util.ArrayList;
import java.util.List;

public class TodolistLocalOperator implements LocalOperator<TodolistServer, TodolistLocal> {
    private static final String TAG = "TodolistLocalOperator";

    private Context context;
    private ContentResolver resolver;

    public TodolistLocalOperator(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }

    @Override
    public List<TodolistLocal> queryUpdateAfter(String userId, String lastSyncTime) {
        // Compares modifyDateTime against lastSyncTime as text. An empty list means nothing
        // changed since the last sync; null means the query itself failed.
        String selection = "modifyDateTime>? and userId=?";
        String[] selectionArgs = { lastSyncTime, userId };

        Cursor cursor = resolver.query(AppContentProvider.URI_TODO_LIST, null, selection, selectionArgs, null);
        if (null == cursor) {
            Log.e(TAG, "查询数据库失败");
            return null;
        }

        List<TodolistLocal> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(TodolistLocal.from(cursor));
        }
        cursor.close();

        return list;
    }

    @Override
    public TodolistLocal queryCertainOne(String userId, String createDateTime) {
        String selection = "createDateTime=? and userId=?";
        String[] selectionArgs = { createDateTime, userId };

        Cursor cursor = resolver.query(AppContentProvider.URI_TODO_LIST, null, selection, selectionArgs, null);
        if (null == cursor) {
            Log.e(TAG, "Failed to query the database");
            return null;
        }
        // Only the first matching row is read. With no match the cursor is closed and null is
        // returned.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        TodolistLocal todolist = TodolistLocal.from(cursor);
        cursor.close();
        return todolist;
    }

    @Override
    public boolean delete(String createDateTime) {
        // Soft delete: the row is looked up by createDateTime and marked deleted rather than
        // removed. Returns false only when no row has that createDateTime.
        long todolistId = TodolistCommon.findTodolist(context, createDateTime);
        if (todolistId != -1) {
            return TodolistCommon.deleteTodolist(context, todolistId);
        }

        return false;
    }

    @Override
    public int update(TodolistServer server, String createDateTime) {
        String whereClause = "createDateTime=? and userId=?";
        String[] whereArgs = { createDateTime, server.getUserId() };

        // Returns the number of rows changed. It is 0 when no local row has this createDateTime
        // and the server record's user id.
        return resolver.update(AppContentProvider.URI_TODO_LIST, server.toContentValues(), whereClause, whereArgs);
    }

    @Override
    public Uri insert(TodolistServer server) {
        return resolver.insert(AppContentProvider.URI_TODO_LIST, server.toContentValues());
    }
}
