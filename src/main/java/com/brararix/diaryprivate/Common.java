/*
 * Holds app-wide constants: page indices, SharedPreferences file and key names, picture directory
 * names and the INVALID_ID sentinel. It also has helpers that find or create the per-user default
 * notebook through AppContentProvider. checkDefaultNotebook queries the Notebook table by the
 * default-category string and the user id, and inserts a row when nothing matches.
 * getDefaultNotebookId runs the same query and returns the row's _id or INVALID_ID.
 * DEFAULT_NOTEBOOK_NAME is read from resources when the class loads, so App's static resources
 * must be ready before Common is first used.
 */
package com.brararix.diaryprivate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brararix.diaryprivate.util.DateTimeUtil;

public class Common {
    //page index
    public static final int RECENT_NOTE_PAGE_INDEX = 0;
    /**
     * Page indices start at 0 for recent notes, so they can serve as positions in order: 0, 1, 2.
     */
    public static final int NOTEBOOK_PAGE_INDEX = 1;
    public static final int TODOLIST_PAGE_INDEX = 2;

    //shared preference
    //sp文件名
    public static final String SharedPreFileName = "DiaryPrivate";
    //方式一：单个条目设置
    //默认页面设置
    public static final String SPKeyDefaultPage = "DefaultPage";
    //top的主题
    public static final String SPKeyCurrTheme = "CurrTheme";
    //笔记列表布局(0为单列，1为瀑布流布局)
    public static final String SPKeyNoteLayoutMode = "NoteLayoutMode";
    /**
     * These are the two stored values for SPKeyNoteLayoutMode: 0 for a single column, 1 for a
     * grid.
     */
    public static final int SPKeyValueNoteLayoutModeList = 0;
    public static final int SPKeyValueNoteLayoutModeGrid = 1;
    //方式二：其他设置
    public static final String SPKeyLights = "Lights";
    public static final String SPKeyShark = "Shark";
    public static final String SPKeyRing = "Ring";

    //app启动次数
    public static final String SPKeyBootCount = "BootCount";

    //上一次同步的时间
    public static final String SPKeyLastSyncDateTime = "LastSyncDateTime";

    //sd path for picture
    public static final String PicDirNameInSDCard = "DiaryPrivate";
    //temp directory
    public static final String PicDirNameInSDCardTemp = PicDirNameInSDCard + "/temp/";

    /**
     * Both start at 0 until something assigns real icon sizes.
     */
    public static int userIconWidth = 0;
    public static int userIconHeight = 0;

    //login or not
    public static boolean isLogin = false;

    /**
     * Returned by getDefaultNotebookId when no default notebook row exists for the user.
     */
    public static final long INVALID_ID = -1;

    /**
     * Default Notebook Name
     */
    public static final String DEFAULT_NOTEBOOK_NAME = App.getResourcesStatic().getString(R.string.defaultcategory);

    //帮助函数
    public static int getColor(int id) {
        return App.resources.getColor(id);
    }

    /**
     * 判断默认Notebook是否存在，如果不存在，就创建一个默认Notebook
     *
     * @param context  context
     * @param username username
     */
    public static void checkDefaultNotebook(Context context, String username) {
        // The match uses the current value of the defaultcategory string together with the
        // username, so a notebook saved under a different value of that string is not found here.
        Cursor notebook = context.getContentResolver().query(AppContentProvider.URI_NOTEBOOK, null, "name" + "=? and " + "userId" + "=?", new String[]{App.getResourcesStatic().getString(R.string.defaultcategory), username}, null);
        // moveToFirst is false on an empty cursor, so the insert branch runs both when the query
        // returns null and when it returns no rows.
        if (notebook != null && notebook.moveToFirst()) {
            notebook.close();
        } else {
            if (notebook != null) notebook.close();
            ContentValues values = new ContentValues();
            // One timestamp is reused for all three columns, so a new notebook has equal create,
            // visit and modify times.
            String currtime = DateTimeUtil.getCurrDateTime();
            values.put("createDateTime", currtime);
            values.put("visitDateTime", currtime);
            values.put("modifyDateTime", currtime);

            // The userId column holds the username passed in, the same value that the lookup
            // filters on.
            values.put("userId", username);

            values.put("name", App.getResourcesStatic().getString(R.string.defaultcategory));
            context.getContentResolver().insert(AppContentProvider.URI_NOTEBOOK, values);
        }
    }

    /**
     * 获取默认Notebook Id
     *
     * @param context  context
     * @param username username
     * @return Default Notebook Id or Common.INVALID_ID  {@link Common#INVALID_ID}
     */
    public static long getDefaultNotebookId(Context context, String username) {
        Cursor cursor = context.getContentResolver().query(AppContentProvider.URI_NOTEBOOK, null, "name" + "=? and " + "userId" + "=?", new String[]{App.getResourcesStatic().getString(R.string.defaultcategory), username}, null);
        long notebookId = INVALID_ID;
        if (cursor != null && cursor.moveToFirst()) {
            // Only the first matching row is read, so if several default notebooks exist for the
            // user, the id comes from whichever row the query returns first.
            notebookId = cursor.getLong(cursor.getColumnIndex("_id"));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return notebookId;
    }


}
