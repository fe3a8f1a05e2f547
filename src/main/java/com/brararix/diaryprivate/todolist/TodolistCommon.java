package com.brararix.diaryprivate.todolist;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brararix.diaryprivate.App;
import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.synchronize.todolist.TodolistLocal;
import com.brararix.diaryprivate.ui.ShowInfoAlertDialog;
import com.brararix.diaryprivate.util.DateTimeUtil;

public class TodolistCommon {
    private static final String TAG = "TodolistCommon";

    /**
     * Marks the row deleted and refreshes modifyDateTime instead of removing the row. That makes
     * the change newer than the last sync time, so the local sync query returns it. Returns true
     * whether or not a row has this id.
     */
    public static boolean deleteTodolist(Context context, long todolistId) {
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        values.put("modifyDateTime", DateTimeUtil.getCurrDateTime());
        resolver.update(AppContentProvider.URI_TODO_LIST, values, "_id=?",
                new String[] { String.valueOf(todolistId) });

        return true;
    }

    /**
     * find and get todolist id by createDateTime
     * return -1 if there is no such todolist
     * */
    public static long findTodolist(Context context, String createDateTime) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(AppContentProvider.URI_TODO_LIST, null,
                "createDateTime=?", new String[] { createDateTime }, null);
        // Takes the first matching row's _id. With no matching row, or a null cursor, the result
        // is -1.
        if (null != cursor && cursor.moveToFirst()) {
            long id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return id;
        }
        if (null != cursor) {
            cursor.close();
        }

        return -1;
    }

    public static void showTodolistDialog(final Context context, final long todolistId) {
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(AppContentProvider.URI_TODO_LIST, null, "_id=?",
                new String[]{String.valueOf(todolistId)}, null);

        // Nothing is shown when the query fails or no row has this id.
        if (null == cursor)
            return;
        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }

        TodolistLocal todolist = TodolistLocal.from(cursor);
        cursor.close();

        StringBuilder sb = new StringBuilder();
        sb.append(String.format(App.getResourcesStatic().getString(R.string.todoextime) + "：%s %s",
                todolist.getExecDate(),
                todolist.getExecTime()));
        // The reminder line is added only when needRemind is non-zero.
        if (todolist.getNeedRemind() != 0) {
            sb.append("\n")
                .append(String.format(App.getResourcesStatic().getString(R.string.todoremindtime) + "：%s %s",
                        todolist.getRemindDate(),
                        todolist.getRemindTime()));
        }

        // Button labels are localized strings. The click handler tells actions apart by comparing
        // the label it receives with the same resources.
        new ShowInfoAlertDialog(
                context, todolist.getContent(),
                sb.toString(),
                new String[]{ App.getResourcesStatic().getString(R.string.tododelete) },
                new String[]{ App.getResourcesStatic().getString(R.string.todoedit), App.getResourcesStatic().getString(R.string.todocancel) },
                new ShowInfoAlertDialog.OnActionClickListener() {
                    @Override
                    public void onClick(String action) {
                        if (action.equals(App.getResourcesStatic().getString(R.string.tododelete))) {
                            // Delete needs a second confirmation dialog; only choosing delete
                            // there marks the row deleted.
                            new ShowInfoAlertDialog(context,
                                    App.getResourcesStatic().getString(R.string.tododialogtitle),
                                    App.getResourcesStatic().getString(R.string.tododialogmessage),
                                    null,
                                    new String[]{ App.getResourcesStatic().getString(R.string.tododelete), App.getResourcesStatic().getString(R.string.todocancel) },
                                    new ShowInfoAlertDialog.OnActionClickListener() {
                                        @Override
                                        public void onClick(String action) {
                                            if (action.equals(App.getResourcesStatic().getString(R.string.tododelete))) {
                                                deleteTodolist(context, todolistId);
                                            }
                                        }
                                    }
                            ).show();
                        } else if (action.equals(App.getResourcesStatic().getString(R.string.todoedit))) {
                            // Edit opens the edit screen for this row, which saves when it closes.
                            EditTodolistActivity.startMyself(context, todolistId);
                        }
                    }
                }
        ).show();
    }
}
