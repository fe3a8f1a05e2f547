/*
 * Reads and writes notebooks in the app's ContentProvider for the sync code. The queries turn
 * cursor rows into NotebookLocal objects, while insert and update take NotebookServer objects and
 * write their ContentValues through AppContentProvider.URI_NOTEBOOK. Both query methods leave out
 * any notebook whose name equals Common.DEFAULT_NOTEBOOK_NAME, and delete goes through
 * NotebookCommon rather than the resolver.
 */
package com.brararix.diaryprivate.synchronize.notebook;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.Common;
import com.brararix.diaryprivate.notebook.NotebookCommon;
import com.brararix.diaryprivate.synchronize.LocalOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：操作本地存储的笔记本数据
 */
public class NotebookLocalOperator implements LocalOperator<NotebookServer, NotebookLocal> {
    private static final String TAG = "NotebookLocalOperator";
    private Context context;

    private ContentResolver resolver;

    public NotebookLocalOperator(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * 查询上次同步后修改过的本地笔记本（不含默认笔记本）
     *
     * @param userId 当前用户id
     * @param lastSyncTime 上次同步时间
     * @return List<NotebookLocal> list
     */
    @Override
    public List<NotebookLocal> queryUpdateAfter(String userId, String lastSyncTime) {

        // Rows match only when modifyDateTime is greater than lastSyncTime, so a notebook modified
        // exactly at the last sync time is left out.
        String selection = "modifyDateTime>? and name!=? and userId=?";
        String[] selectionArgs = new String[]{lastSyncTime, Common.DEFAULT_NOTEBOOK_NAME, userId};
        Cursor cursor = resolver.query(AppContentProvider.URI_NOTEBOOK,null,selection, selectionArgs, null);

        // A null cursor means the query failed and yields null, while a query that succeeds with
        // no rows yields an empty list.
        if (cursor == null){
            Log.e(TAG, "Failed to query the database");
            return null;
        }

        List<NotebookLocal> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(NotebookLocal.from(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * 由用户和创建时间，得到笔记本
     *
     * @param userId userId
     * @param createDateTime 创建时间
     * @return 找到的笔记本，没有找到或查询失败时为null
     */
    @Override
    public NotebookLocal queryCertainOne(String userId, String createDateTime) {
        String selection = "createDateTime=? and name!=? and userId=?";
        String[] selectionArgs = new String[]{createDateTime, Common.DEFAULT_NOTEBOOK_NAME, userId};
        Cursor cursor = resolver.query(AppContentProvider.URI_NOTEBOOK,null,selection,selectionArgs, null);

        if(cursor == null){
            Log.e(TAG, "Failed to query the database");
            return null;
        }else if(!cursor.moveToFirst()){
            cursor.close();
            return null;
        }else {
            NotebookLocal notebookLocal = NotebookLocal.from(cursor);
            cursor.close();
            return notebookLocal;
        }
    }


    /**
     * 删除笔记本
     *
     * @param createDateTime 创建时间
     * @return true表示成功，false表示失败
     */
    @Override
    public boolean delete(String createDateTime) {
        // findNotebook takes only createDateTime, so the user id plays no part here; -1 means no
        // notebook was found, and false is returned without deleting anything.
        long id = NotebookCommon.findNotebook(context, createDateTime);
        if (id != -1) {
            return NotebookCommon.deleteNotebook(context, id);
        } else
            return false;
    }

    /**
     * 添加笔记本
     *
     * @param obj 数据实体对象
     * @return Uri
     */
    @Override
    public Uri insert(NotebookServer obj) {
        return resolver.insert(AppContentProvider.URI_NOTEBOOK, obj.toContentValues());
    }


    /**
     * 更新笔记本
     *
     * @param obj 数据实体
     * @param key 更新依据
     * @return 影响的行数
     */
    @Override
    public int update(NotebookServer obj, String key) {
        String where = "createDateTime=? and userId=?";
        // The row is matched on the key, a creation time, together with the userId of obj, and
        // every column from toContentValues is overwritten; 0 is returned when nothing matched.
        String[] selectionArgs = new String[]{key, obj.getUserId()};
        return resolver.update(AppContentProvider.URI_NOTEBOOK, obj.toContentValues(), where, selectionArgs);
    }
}
