/*
 * RecyclerView adapter that turns notebook cursor rows into NotebookItemViewHolder items. Creation
 * goes through the holder's factory, and binding passes the cursor the base class supplies to
 * holder.bind.
 */
package com.brararix.diaryprivate.notebook;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import com.brararix.diaryprivate.adapter.BaseRecycleViewCursorAdapter;

public class NotebookCursorAdapter extends BaseRecycleViewCursorAdapter<NotebookItemViewHolder> {
    /**
     * Kept for the holder factory, which uses it to inflate item views and which the holders later
     * use to query and start activities.
     */
    private Context context = null;

    public NotebookCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
    }

    @Override
    public NotebookItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return NotebookItemViewHolder.newInstance(context, parent);
    }

    @Override
    public void onBindViewHolder(NotebookItemViewHolder holder, Cursor cursor) {
        holder.bind(cursor);
    }
}
