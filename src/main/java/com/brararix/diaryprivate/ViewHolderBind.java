/*
 * Lets a view holder be filled from a row id, a Media object or a cursor row.
 */
package com.brararix.diaryprivate;

import android.database.Cursor;

import com.brararix.diaryprivate.note.Media;

/**
 * 在重载的bind方法中, 添加需要绑定的数据以及将必须的视图元素设置为 VISIBLE.
 */
public interface ViewHolderBind {
    void bind(long id);
    void bind(Media media);
    void bind(Cursor cursor);
}
