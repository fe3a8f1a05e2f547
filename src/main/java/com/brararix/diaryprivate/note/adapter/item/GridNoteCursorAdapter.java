/*
 * Adapts a cursor of notes into grid cells. The base cursor adapter moves through the rows, this
 * class creates one grid holder per view and passes each row's cursor to the holder's bind. The
 * optional behavior is handed to every holder it creates.
 */
package com.brararix.diaryprivate.note.adapter.item;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import com.brararix.diaryprivate.RecyclerViewItemBehavior;
import com.brararix.diaryprivate.adapter.BaseRecycleViewCursorAdapter;
import com.brararix.diaryprivate.note.holder.item.GridNoteItemViewHolder;

public class GridNoteCursorAdapter extends BaseRecycleViewCursorAdapter<GridNoteItemViewHolder> {
    private Context context;
    private RecyclerViewItemBehavior behavior;
    public GridNoteCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context=context;
    }
    public GridNoteCursorAdapter(Context context, Cursor cursor,RecyclerViewItemBehavior behavior) {
        super(context, cursor);
        this.context=context;
        this.behavior=behavior;
    }
    @Override
    public GridNoteItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null behavior, from the two-argument constructor, makes each holder open the note on a
        // plain click instead of delegating clicks.
        return GridNoteItemViewHolder.newInstance(context,parent,behavior);
    }

    @Override
    public void onBindViewHolder(GridNoteItemViewHolder holder, Cursor cursor) {
        holder.bind(cursor);
    }

}
