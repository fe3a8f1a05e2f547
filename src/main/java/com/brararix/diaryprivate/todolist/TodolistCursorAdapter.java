package com.brararix.diaryprivate.todolist;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brararix.diaryprivate.RecyclerViewItemBehavior;
import com.brararix.diaryprivate.adapter.BaseRecycleViewCursorAdapter;

public class TodolistCursorAdapter extends BaseRecycleViewCursorAdapter<TodolistItemViewHolder> {
    private Context context;
    private RecyclerViewItemBehavior behavior;

    public TodolistCursorAdapter(Context context, Cursor cursor) {
        // A null behavior makes each holder fall back to opening the item dialog on click, with no
        // long-click handling.
        this(context, cursor, null);
    }

    public TodolistCursorAdapter(Context context, Cursor cursor, RecyclerViewItemBehavior behavior) {
        super(context, cursor);
        this.context = context;
        this.behavior = behavior;
    }

    @NonNull
    @Override
    public TodolistItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TodolistItemViewHolder.newInstance(context, parent, behavior);
    }

    @Override
    public void onBindViewHolder(TodolistItemViewHolder holder, Cursor cursor) {
        holder.bind(cursor);
    }
}
