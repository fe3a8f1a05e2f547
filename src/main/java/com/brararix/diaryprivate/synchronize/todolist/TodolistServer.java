package com.brararix.diaryprivate.synchronize.todolist;

import android.content.ContentValues;

import com.brararix.diaryprivate.synchronize.ServerObject;

/**
 * 类说明：服务器端的备忘录实体类
 */
public class TodolistServer extends ServerObject {
    private String userId;          //用户id
    private String content;         //内容
    private String createDateTime;  //创建时间
    private String modifyDateTime;  //修改时间
    private String execDate;        //执行日期
    private String execTime;        //执行时间
    private Integer needRemind;     //是否提醒
    private String remindDate;      //提醒日期
    private String remindTime;      //提醒时间
    private Integer deleted;        //是否标记删除

    /**
     * 由本地备忘录构建服务器端备忘录对象
     *
     * @param obj TodolistLocal对象，提取其中的数据
     * @return TodolistServer对象
     */
    public static TodolistServer from(TodolistLocal obj) {
        // A field-by-field copy in which null fields stay null; the Strings are shared, but as
        // they cannot change, later setter calls on either object do not affect the other.
        TodolistServer todolist = new TodolistServer();
        todolist.setUserId(obj.getUserId());
        todolist.setContent(obj.getContent());
        todolist.setCreateDateTime(obj.getCreateDateTime());
        todolist.setModifyDateTime(obj.getModifyDateTime());
        todolist.setExecDate(obj.getExecDate());
        todolist.setExecTime(obj.getExecTime());
        todolist.setNeedRemind(obj.getNeedRemind());
        todolist.setRemindDate(obj.getRemindDate());
        todolist.setRemindTime(obj.getRemindTime());
        todolist.setDeleted(obj.getDeleted());
        return todolist;
    }


    /**
     * @return ContentValues对象，为数据插入提供数据
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("userId", getUserId());
        values.put("content", getContent());
        values.put("createDateTime", getCreateDateTime());
        values.put("modifyDateTime", getModifyDateTime());
        values.put("execDate", getExecDate());
        values.put("execTime", getExecTime());
        values.put("needRemind", getNeedRemind());
        values.put("remindDate", getRemindDate());
        values.put("remindTime", getRemindTime());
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
        // Prints content, the two timestamps and deleted, without userId; null texts print as
        // empty and a null deleted as "null".
        StringBuilder builder = new StringBuilder();
        builder.append("content: ").append(getContent() != null ? getContent() : "");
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Overrides ServerObject, so code holding a ServerObject reads and writes this field.
     */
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

    public String getExecDate() {
        return execDate;
    }

    public void setExecDate(String execDate) {
        this.execDate = execDate;
    }

    public String getExecTime() {
        return execTime;
    }

    public void setExecTime(String execTime) {
        this.execTime = execTime;
    }

    public Integer getNeedRemind() {
        return needRemind;
    }

    public void setNeedRemind(Integer needRemind) {
        this.needRemind = needRemind;
    }

    public String getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    @Override
    public Integer getDeleted() {
        return deleted;
    }

    /**
     * Overrides ServerObject; an object built by from() takes whatever the local object held,
     * including null.
     */
    @Override
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

}
