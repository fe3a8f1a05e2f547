package com.brararix.diaryprivate.synchronize.todolist;

import android.database.Cursor;

import com.brararix.diaryprivate.synchronize.LocalObject;

/**
 * 类说明：本地操作的备忘录实体类
 */
public class TodolistLocal extends LocalObject {
    private static final String TAG = "TodolistLocal";
    private String userId;          //用户id
    private String content;         //内容
    private String createDateTime;  //创建时间
    private String modifyDateTime;  //修改时间
    private String execDate;        //执行日期
    private String execTime;        //执行时间
    private Integer needRemind;     //是否提醒
    private String remindDate;      //提醒日期
    private String remindTime;      //提醒时间
    private Integer deleted;        //标记删除


    /**
     * 从游标当前行提取构建备忘录数据
     * @param cursor 游标
     * @return 数据实体类
     */
    public static TodolistLocal from(Cursor cursor) {
        // The caller must have moved the cursor onto a row; nothing here moves or closes it. Each
        // column is looked up by name, so the query must select all ten.
        TodolistLocal todolist = new TodolistLocal();
        todolist.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        todolist.setContent(cursor.getString(cursor.getColumnIndex("content")));
        todolist.setCreateDateTime(cursor.getString(cursor.getColumnIndex("createDateTime")));
        todolist.setModifyDateTime(cursor.getString(cursor.getColumnIndex("modifyDateTime")));
        todolist.setExecDate(cursor.getString(cursor.getColumnIndex("execDate")));
        todolist.setExecTime(cursor.getString(cursor.getColumnIndex("execTime")));
        // getInt returns a plain int that is boxed into the Integer, so needRemind and deleted are
        // never null after this method.
        todolist.setNeedRemind(cursor.getInt(cursor.getColumnIndex("needRemind")));
        todolist.setRemindDate(cursor.getString(cursor.getColumnIndex("remindDate")));
        todolist.setRemindTime(cursor.getString(cursor.getColumnIndex("remindTime")));
        todolist.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));

        return todolist;
    }


    /**
     * 重写toString()方法
     *
     * @return 得到的字符串
     */
    @Override
    public String toString() {
        // Only five fields are printed; a null text prints as empty, while deleted is appended as
        // an object, so a null there prints "null". An object with only content "buy milk" and
        // deleted 0 set gives "userId: , content: buy milk, createDateTime: , modifyDateTime: ,
        // deleted: 0".
        StringBuilder builder = new StringBuilder();
        builder.append("userId: ").append(getUserId() != null ? getUserId() : "");
        builder.append(", content: ").append(getContent() != null ? getContent() : "");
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
     * Overrides the LocalObject accessor, so code holding a LocalObject reads this field.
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

    /**
     * Overrides LocalObject as well; from() always sets it, but an instance made with new and not
     * filled returns null.
     */
    @Override
    public Integer getDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
