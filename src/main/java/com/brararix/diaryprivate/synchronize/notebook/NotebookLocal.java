/*
 * Holds one notebook row read from the local database: user id, creation and modification times,
 * name and deleted flag. from fills a new object from the cursor's current row, and the time and
 * deleted accessors override members of LocalObject, while userId and name are accessors of this
 * class only.
 */
package com.brararix.diaryprivate.synchronize.notebook;

import android.database.Cursor;

import com.brararix.diaryprivate.synchronize.LocalObject;

/**
 * 类说明：本地操作的笔记本实体类
 */
public class NotebookLocal extends LocalObject {
    private static final String TAG = "NotebookLocal";
    private String userId;      //用户id
    private String createDateTime;      //创建时间
    private String modifyDateTime;      //修改时间
    private String name;        //名称
    private Integer deleted;    //标记删除


    /**
     * 从游标当前行提取构建笔记本数据
     * @param cursor 游标
     * @return 数据实体类
     */
    public static NotebookLocal from(Cursor cursor) {
        // The cursor must already be on a row; this method does not move it. Columns are looked up
        // by name, so the query must return userId, createDateTime, name, modifyDateTime and
        // deleted, because getColumnIndex gives -1 for a missing column.
        NotebookLocal notebook = new NotebookLocal();
        notebook.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        notebook.setCreateDateTime(cursor.getString(cursor.getColumnIndex("createDateTime")));
        notebook.setName(cursor.getString(cursor.getColumnIndex("name")));
        notebook.setModifyDateTime(cursor.getString(cursor.getColumnIndex("modifyDateTime")));
        // deleted is read with getInt, so it is held as a boxed number, for example 1 for a
        // notebook the server operators marked as deleted.
        notebook.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));

        return notebook;
    }


    /**
     * 重写toString()方法
     *
     * @return 得到的字符串
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("userId: ").append(getUserId() != null ? getUserId() : "");
        builder.append("name: ").append(getName() != null ? getName() : "");
        builder.append(", createDateTime: ").append(getCreateDateTime() != null ? getCreateDateTime() : "");
        builder.append(", modifyDateTime: ").append(getModifyDateTime() != null ? getModifyDateTime() : "");
        // getDeleted is appended as an object, so an unset flag prints as null instead of failing.
        builder.append(", deleted: ").append(getDeleted());
        return builder.toString();
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Integer getDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
