package com.brararix.diaryprivate.todolist;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brararix.diaryprivate.App;
import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.BaseViewHolder;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.RecyclerViewItemBehavior;
import com.brararix.diaryprivate.util.DateTimeUtil;

public class TodolistItemViewHolder extends BaseViewHolder {
    private Context context;
    private RecyclerViewItemBehavior behavior;
    /**
     * Row id from the most recent bind. The fallback click handler and the fragment's id getter
     * read this field at click time, so they always use the row bound last.
     */
    public long id;
    private TextView contentTv;
    private TextView execDateTimeTv;
    private ImageView ringView;

    private TodolistItemViewHolder(Context context, View view, RecyclerViewItemBehavior behavior) {
        super(view);

        this.context= context;
        this.behavior = behavior;

        contentTv = view.findViewById(R.id.contentTv);
        execDateTimeTv = view.findViewById(R.id.execDateTimeTv);
        ringView = view.findViewById(R.id.ringIv);
    }

    public static TodolistItemViewHolder newInstance(Context context, ViewGroup viewGroup){
        return newInstance(context, viewGroup, null);
    }

    public static TodolistItemViewHolder newInstance(Context context, ViewGroup viewGroup, RecyclerViewItemBehavior behavior){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_todolist, viewGroup, false);
        return new TodolistItemViewHolder(context, view, behavior);
    }

    @Override
    public void bind(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        contentTv.setText(cursor.getString(cursor.getColumnIndex("content")));

        // Only a value of exactly 1 shows the ring; any other value hides it. GONE also removes
        // the icon's space from the layout.
        if (cursor.getInt(cursor.getColumnIndex("needRemind")) == 1) {
            ringView.setVisibility(View.VISIBLE);
        } else {
            ringView.setVisibility(View.GONE);
        }

        // Holders are reused across rows, so the text and color are reset before each branch below
        // sets its own.
        execDateTimeTv.setText("");
        execDateTimeTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

        // The two columns are joined with a single space into the one string that both helpers
        // below take.
        String execDateTime = cursor.getString(cursor.getColumnIndex("execDate")) + " " + cursor.getString(cursor.getColumnIndex("execTime"));
        int cmpResult = DateTimeUtil.dateTimeCmp(execDateTime);
        String execDateTimeTxt = DateTimeUtil.calDateTimeDiff(execDateTime);
        // A result of 0 replaces the difference text with the expired label alone. A positive
        // result appends the before-execution label. A negative one puts the expired label in
        // front of the difference and turns the text red.
        if(cmpResult == 0){
            execDateTimeTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            execDateTimeTxt = App.getResourcesStatic().getString(R.string.textexpired);
        }
        else if(cmpResult > 0){
            // 当前时间比执行时间小
            execDateTimeTxt += (" " + App.getResourcesStatic().getString(R.string.textbeforeexecution));
            execDateTimeTv.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }
        else if(cmpResult < 0){
            // 当前时间大于执行时间
            execDateTimeTxt = App.getResourcesStatic().getString(R.string.textexpired) + " " + execDateTimeTxt;
            execDateTimeTv.setTextColor(ContextCompat.getColor(context, R.color.red));
        }

        execDateTimeTv.setText(execDateTimeTxt);

        // The listeners are set again on every bind, replacing the previous ones. The behavior
        // also gets a chance to set the background for the current state.
        if(behavior != null){
            behavior.setItemViewBackgroundColor(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    behavior.onItemClick(TodolistItemViewHolder.this);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    behavior.onItemLongClick(TodolistItemViewHolder.this);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
        else{
            // Without a behavior, there is no long-click handling and no background change.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TodolistCommon.showTodolistDialog(context, id);
                }
            });
        }
    }

    @Override
    public void bind(long id) {
        // Looks the row up by _id through the content provider. If no row matches, the views keep
        // whatever they showed before.
        Cursor cursor = context.getContentResolver().query(AppContentProvider.URI_TODO_LIST, null, "_id=?", new String[]{String.valueOf(id)}, null);
        if(cursor != null){
            if(cursor.moveToFirst()){
                this.bind(cursor);
            }

            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
    }
}
