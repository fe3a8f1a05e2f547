/*
 * Server-side notebook record that carries the same five fields as NotebookLocal. from copies a
 * NotebookLocal field by field, which NotebookServerOperator uses before saving or updating, and
 * toContentValues turns a record into ContentValues for NotebookLocalOperator's insert and update.
 */
package com.brararix.diaryprivate.synchronize.notebook;

import android.content.ContentValues;

import com.brararix.diaryprivate.synchronize.ServerObject;

/**
 * 类说明：服务器端的笔记本实体类
 */
public class NotebookServer extends ServerObject {
    private String userId;          //用户id
    private String createDateTime;  //创建时间
    private String modifyDateTime;  //修改时间
    private String name;            //名称
    /**
     * NotebookServerOperator.delete sets this to 1 to mark a notebook as deleted.
     */
    private Integer deleted;        //是否标记删除

    /**
     * 由本地笔记本构建服务器端笔记本对象
     *
     * @param obj NotebookLocal对象，提取其中的数据
     * @return NotebookServer对象
     */
    public static NotebookServer from(NotebookLocal obj) {
        // Each value is copied as it is with no checks, so a null in the local object stays null
        // here, and this method never returns null.
        NotebookServer notebook = new NotebookServer();
        notebook.setUserId(obj.getUserId());
        notebook.setCreateDateTime(obj.getCreateDateTime());
        notebook.setModifyDateTime(obj.getModifyDateTime());
        notebook.setName(obj.getName());
        notebook.setDeleted(obj.getDeleted());
        return notebook;
    }


    /**
     * @return ContentValues对象，为数据插入提供数据
     */
    public ContentValues toContentValues() {
        // The keys match the local column names that NotebookLocal.from reads. ContentValues keeps
        // null values, so an unset field writes NULL into its column on insert or update instead
        // of being skipped.
        ContentValues values = new ContentValues();
        values.put("userId", getUserId());
        values.put("createDateTime", getCreateDateTime());
        values.put("modifyDateTime", getModifyDateTime());
        values.put("name", getName());
        values.put("deleted", getDeleted());
        return values;
    }

    /**
     * 重写toString()方法
     *
     * @return 得到的字符串
     */
    @Override
    public String toString() {
        // Unlike NotebookLocal.toString, userId is not included; a null deleted prints as null.
        StringBuilder builder = new StringBuilder();
        builder.append("name: ").append(getName() != null ? getName() : "");
        builder.append(", createDateTime: ").append(getCreateDateTime() != null ? getCreateDateTime() : "");
        builder.append(", modifyDateTime: ").append(getModifyDateTime() != null ? getModifyDateTime() : "");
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
