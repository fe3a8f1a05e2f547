package com.brararix.diaryprivate;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance and shared for the whole process; access is guarded by that
     * synchronized method's class lock.
     */
    private static DbHelper mInstance;
    public static final String DATABASE_NAME = "NotesDiary.db";
    public static final String DATABASE_TABLE_TODO_LIST = "TodoList";
    public static final String DATABASE_TABLE_NOTEBOOK = "Notebook";
    public static final String DATABASE_TABLE_NOTE = "Note";
    public static final String DATABASE_TABLE_IMAGE = "Image";
    public static final String DATABASE_TABLE_USER = "User";

    /**
     * Several column names (createDateTime, modifyDateTime, deleted, content) repeat across
     * tables, so constants for different tables can hold the same text.
     */
    public static final String TF_TODOLIST_CREATEDATETIME = "createDateTime";
    public static final String TF_TODOLIST_MODIFYDATETIME = "modifyDateTime";
    public static final String TF_TODOLIST_DELETED = "deleted";
    public static final String TF_TODOLIST_CONTENT = "content";
    public static final String TF_TODOLIST_EXECDATE = "execDate";
    public static final String TF_TODOLIST_EXECTIME = "execTime";
    public static final String TF_TODOLIST_NEEDREMIND = "needRemind";
    public static final String TF_TODOLIST_REMINDDATE = "remindDate";
    public static final String TF_TODOLIST_REMINDTIME = "remindTime";

    public static final String TF_NOTEBOOK_NAME = "name";
    public static final String TF_NOTEBOOK_MODIFYDATETIME = "modifyDateTime";
    public static final String TF_NOTEBOOK_CREATEDATETIME = "createDateTime";
    public static final String TF_NOTEBOOK_VISITDATETIME = "visitDateTime";
    public static final String TF_NOTEBOOK_DELETED = "deleted";

    public static final String TF_NOTE_CREATEDATETIME = "createDateTime";
    public static final String TF_NOTE_MODIFYDATETIME = "modifyDateTime";
    public static final String TF_NOTE_CONTENT = "content";
    public static final String TF_NOTE_TITLE = "title";
    public static final String TF_NOTE_VISITDATETIME = "visitDateTime";
    public static final String TF_NOTE_DELETED = "deleted";
    public static final String TF_NOTE_ALL_TEXT = "allText";
    public static final String TF_NOTE_NOTEBOOKID = "notebookId";

    public static final String TF_IMAGE = "image";

    public static final String TF_USER_OBJECT_ID = "userId";
    public static final String TF_USER_NAME = "name";
    public static final String TF_USER_ICON = "icon";
    public static final String TF_USER_EMAIL = "email";
    public static final String TF_USER_MODIFYDATETIME = "modifyDateTime";

    /**
     * The first caller's Context builds the instance; later calls ignore their Context argument
     * and return that same instance.
     */
    static synchronized DbHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper(context);
        }
        return mInstance;
    }

    public DbHelper(Context context) {
        // Version 1 with the default cursor factory; for an existing file, raising this number
        // makes the framework call onUpgrade instead of onCreate.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Runs once per new file. Each CREATE has its own try block, so a failing statement is logged
     * and the remaining tables are still created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 代办事项
        String tblTodoList = "create table " + DATABASE_TABLE_TODO_LIST + " ("
                + BaseColumns._ID + " integer primary key autoincrement,"
                + "userId text not null, "
                + TF_TODOLIST_CONTENT + " text not null, "
                + TF_TODOLIST_CREATEDATETIME + " text not null, "
                + TF_TODOLIST_MODIFYDATETIME + " text not null, "
                + TF_TODOLIST_EXECDATE + " text, "
                + TF_TODOLIST_EXECTIME + " text, "
                + TF_TODOLIST_NEEDREMIND + " integer default 0, "
                + TF_TODOLIST_REMINDDATE + " text, "
                + TF_TODOLIST_REMINDTIME + " text, "
                + TF_TODOLIST_DELETED + " integer default 0);";
        try {
            db.execSQL(tblTodoList);
        }
        catch (SQLException e) {
            e.printStackTrace();
            Log.e("SQL Error", e.getMessage());
        }

        // <笔记本>
        String tblNotebook = "create table " + DATABASE_TABLE_NOTEBOOK + " ("
                + BaseColumns._ID + " integer primary key autoincrement, "
                + "userId text not null, "
                + TF_NOTEBOOK_NAME + " text not null, "
                + TF_NOTEBOOK_CREATEDATETIME + " text not null, "
                + TF_NOTEBOOK_VISITDATETIME + " text, "
                + TF_NOTEBOOK_MODIFYDATETIME + " text not null, "
                + TF_NOTEBOOK_DELETED + " integer default 0" + ");";
        try {
            db.execSQL(tblNotebook);
        }
        catch (SQLException e) {
            e.printStackTrace();
            Log.e("SQL Error", e.getMessage());
        }

        // <笔记>
        String tblNote = "create table " + DATABASE_TABLE_NOTE + " ("
                + BaseColumns._ID + " integer primary key autoincrement, "
                + "userId text not null, "
                + TF_NOTE_TITLE + " text, "
                + TF_NOTE_NOTEBOOKID + " integer not null, "
                + TF_NOTE_CREATEDATETIME + " text not null, "
                + TF_NOTE_VISITDATETIME + " text, "
                + TF_NOTE_MODIFYDATETIME + " text not null, "
                + TF_NOTE_CONTENT + " text, "
                + TF_NOTE_ALL_TEXT + " text, "
                + TF_NOTE_DELETED + " integer default 0, "
                + "foreign key(" + TF_NOTE_NOTEBOOKID + ")"
                + " references " + DATABASE_TABLE_NOTEBOOK + "(" + BaseColumns._ID + ")"
                + ");";
        try {
            db.execSQL(tblNote);
        }
        catch (SQLException e) {
            e.printStackTrace();
            Log.e("SQL Error", e.getMessage());
        }

        // <图片>
        String tblImage = "create table " + DATABASE_TABLE_IMAGE + " ("
                + BaseColumns._ID + " integer primary key autoincrement, "
                + TF_IMAGE + " blob);";
        // Image rows hold only an id and a blob, with no userId or note column in this schema.
        try {
            db.execSQL(tblImage);
        }
        catch (SQLException e) {
            e.printStackTrace();
            Log.e("SQL Error", e.getMessage());
        }

        // 用户
        String tblUser = "create table " + DATABASE_TABLE_USER + " ("
                + BaseColumns._ID + " integer primary key autoincrement, "
                + TF_USER_OBJECT_ID + " text not null, "
                + TF_USER_NAME + " text, "
                + TF_USER_ICON + " blob, "
                + TF_USER_EMAIL + " text, "
                + TF_USER_MODIFYDATETIME + " text);";
        // userId is required but not declared unique, so more than one row can carry the same
        // userId.
        try {
            db.execSQL(tblUser);
        }
        catch (SQLException e) {
            e.printStackTrace();
            Log.e("SQL Error", e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Deletes the database file.
     */
    public void removeDatabase(Context context) {
        // Context.deleteDatabase removes the file named DATABASE_NAME; mInstance is not cleared
        // here.
        context.deleteDatabase(DATABASE_NAME);
    }
}
