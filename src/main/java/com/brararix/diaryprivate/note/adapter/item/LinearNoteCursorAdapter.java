/*
 * Adapts a cursor of notes into linear list rows. The base cursor adapter moves through the rows,
 * this class creates one linear holder per view and hands each row's cursor to the holder's bind.
 * The optional behavior is passed to every holder it creates.
 */
package com.brararix.diaryprivate.note.adapter.item;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import com.brararix.diaryprivate.RecyclerViewItemBehavior;
import com.brararix.diaryprivate.adapter.BaseRecycleViewCursorAdapter;
import com.brararix.diaryprivate.note.holder.item.LinearNoteItemViewHolder;

public class LinearNoteCursorAdapter extends BaseRecycleViewCursorAdapter<LinearNoteItemViewHolder> {
    private Context context;
    private RecyclerViewItemBehavior behavior;
    public LinearNoteCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context=context;
    }
    public LinearNoteCursorAdapter(Context context, Cursor cursor,RecyclerViewItemBehavior behavior) {
        super(context, cursor);
        this.context=context;
        this.behavior=behavior;
    }
    @Override
    public LinearNoteItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null behavior, from the two-argument constructor, makes each holder open the note on a
        // plain click instead of delegating clicks.
        return LinearNoteItemViewHolder.newInstance(context,parent,behavior);
    }

    @Override
    public void onBindViewHolder(LinearNoteItemViewHolder holder, Cursor cursor) {
        holder.bind(cursor);
    }
}
