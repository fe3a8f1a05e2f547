package com.brararix.diaryprivate.adapter;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over a Cursor: one item per row, bound through onBindViewHolder(VH, Cursor)
 * with the cursor moved to that row.
 */
public abstract class BaseRecycleViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Null stands for no data: no rows are counted and none are bound.
     */
    private Cursor cursor;

    public BaseRecycleViewCursorAdapter(Context context, Cursor cursor) {
        this.cursor = cursor;
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A position the cursor cannot reach leaves the holder as it was.
        if (cursor != null && cursor.moveToPosition(position)) {
            onBindViewHolder(holder, cursor);
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Shows the new cursor (null for none) and returns the old one without closing it: the loader
     * that made it closes it.
     */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        cursor = newCursor;
        // Every row is rebound because the adapter cannot tell which rows changed.
        notifyDataSetChanged();
        return oldCursor;
    }
}
