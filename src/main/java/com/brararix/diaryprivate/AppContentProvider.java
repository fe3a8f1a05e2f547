/*
 * Exposes five SQLite tables through a content provider. Every call maps its URI to a table name
 * with the static UriMatcher, runs the matching SQLiteDatabase operation on the helper set in
 * onCreate, and then registers or fires change notifications so that cursors from query can
 * refresh after an insert, update or delete. Only the bare table paths are registered, so a URI
 * with a row id appended does not match and getTable throws. closeDB and the reset methods act on
 * the same helper field, so they only work after onCreate has set it.
 */
package com.brararix.diaryprivate;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppContentProvider extends ContentProvider {

    /**
     * All five table URIs and every matcher entry are built under this one authority, so a URI
     * with any other authority falls to NOT_MATCH.
     */
    public static final String AUTHORITY = "com.brararix.diaryprivate.provider";

    //类似与路径，主要是用来判断用户请求的是哪个表的数据
    public static final Uri URI_TODO_LIST = Uri.parse("content://" + AUTHORITY + "/" + "TodoList");//content://com.brararix.diaryprivate.provider/TodoList --> 操作TodoList表的uri
    public static final Uri URI_NOTEBOOK = Uri.parse("content://" + AUTHORITY + "/" + "Notebook");//content://com.brararix.diaryprivate.provider/Notebook --> 操作Notebook表的uri
    public static final Uri URI_NOTE = Uri.parse("content://" + AUTHORITY + "/" + "Note");//content://com.brararix.diaryprivate.provider/Note --> 操作Note表的uri
    public static final Uri URI_IMAGE = Uri.parse("content://" + AUTHORITY + "/" + "Image");//content://com.brararix.diaryprivate.provider/Image --> 操作Image表的uri
    public static final Uri URI_USER = Uri.parse("content://" + AUTHORITY + "/" + "User");//content://com.brararix.diaryprivate.provider/User --> 操作User表的uri
    /**
     * The UriMatcher returns this code for any unregistered URI, and getTable's default branch
     * turns that into an IllegalArgumentException.
     */
    private static final int NOT_MATCH = -1;
    private static final int TODO_LIST_MATCH = 3;//匹配URI_TODO_LIST
    private static final int NOTEBOOK_MATCH = 5;//匹配URI_NOTEBOOK
    private static final int NOTE_MATCH = 4;//匹配URI_NOTE
    private static final int IMAGE_MATCH = 6;//匹配URI_IMAGE
    private static final int USER_MATCH = 7;//匹配URI_USER

    /*通过UriMatcher匹配出路径
         每个路径代表访问某个表的所有行
    * */
    private static final UriMatcher matcher = new UriMatcher(NOT_MATCH);

    static {
        matcher.addURI(AUTHORITY, "TodoList", TODO_LIST_MATCH);//全路径，代表获取整个表的操作
        matcher.addURI(AUTHORITY, "Notebook", NOTEBOOK_MATCH);
        matcher.addURI(AUTHORITY, "Note", NOTE_MATCH);
        matcher.addURI(AUTHORITY, "Image", IMAGE_MATCH);
        matcher.addURI(AUTHORITY, "User", USER_MATCH);
    }

    /**
     * Set in onCreate and replaced by resetDatabase or resetDatabaseTest. Every CRUD method reads
     * it, so it must be non-null before the first call.
     */
    private DbHelper dbHelper;

    //根据uri获取对应的表名
    private String getTable(Uri uri) {
        // A path such as "Note/5" returns NOT_MATCH here, because only the five single-segment
        // paths were added.
        int match = matcher.match(uri);
        String res;
        switch (match) {
            case TODO_LIST_MATCH:
                res = DbHelper.DATABASE_TABLE_TODO_LIST;
                break;
            case NOTEBOOK_MATCH:
                res = DbHelper.DATABASE_TABLE_NOTEBOOK;
                break;
            case NOTE_MATCH:
                res = DbHelper.DATABASE_TABLE_NOTE;
                break;
            case IMAGE_MATCH:
                res = DbHelper.DATABASE_TABLE_IMAGE;
                break;
            case USER_MATCH:
                res = DbHelper.DATABASE_TABLE_USER;
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri.toString());
        }
        return res;
    }

    @Override
    public boolean onCreate() {
        dbHelper = DbHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String table = getTable(uri);
        // The nulls are groupBy and having. Projection, selection, arguments and order are passed
        // through unchanged.
        Cursor cursor = database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);//将uri与cursor相关联，因此如果uri的内容发生变化（被删除，新增，修改），cursor会接收到通知
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String table = getTable(uri);
        //id = row id of the inserted row
        long id = database.insert(table, null, values);
        //uriResult =  "content://com.brararix.diaryprivate.provider/TodoList/3"
        Uri uriResult = ContentUris.withAppendedId(uri, id);//append last path
        getContext().getContentResolver().notifyChange(uriResult, null);//notify observers of the change
        return uriResult;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        //返回值为删除的条目
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String table = getTable(uri);
        // With a null selection, SQLiteDatabase.delete removes every row of the table and returns
        // the number removed.
        int delete = database.delete(table, selection, selectionArgs);
        // The notification goes to the table URI that was passed in, not to a per-row URI, so
        // cursors watching that table are told.
        getContext().getContentResolver().notifyChange(uri, null);
        return delete;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String table = getTable(uri);
        // Returns the number of rows changed. Observers are notified even when that number is 0.
        int update = database.update(table, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return update;
    }

    public void closeDB() {
        dbHelper.close();
    }

    public void resetDatabase() {
        Log.e("Notes", "reset database called");
        // The helper is closed before it is fetched again, so the next get*Database call starts
        // from a new open.
        dbHelper.close();
        dbHelper = DbHelper.getInstance(getContext());
    }

    public void resetDatabaseTest() {
        if (dbHelper != null) {
            // Removes the database and then builds a new helper with the constructor rather than
            // getInstance. Without a helper it only logs.
            dbHelper.removeDatabase(getContext());
            dbHelper = new DbHelper(getContext());
        } else {
            Log.e("Notesapp", "Database NULL");
        }
    }
}
