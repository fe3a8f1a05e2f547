/*
 * Gives RecyclerView view holders empty defaults for the three ViewHolderBind overloads (cursor,
 * row id, Media), so a subclass overrides only the overload its adapter uses.
 */
package com.brararix.diaryprivate;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.note.Media;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder
        implements ViewHolderBind {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Cursor cursor) {

    }

    @Override
    public void bind(long id) {

    }

    @Override
    public void bind(Media media) {

    }
}
