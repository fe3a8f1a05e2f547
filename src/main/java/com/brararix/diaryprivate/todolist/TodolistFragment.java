package com.brararix.diaryprivate.todolist;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.RecyclerViewItemBehavior;
import com.brararix.diaryprivate.RecyclerViewWrap;
import com.brararix.diaryprivate.Refresh;
import com.brararix.diaryprivate.SimpleCursorLoaderCallbacks;
import com.brararix.diaryprivate.user.UserLocal;

// TODOLISTページ
public class TodolistFragment extends Fragment implements Refresh {
    private static final String TAG = "TodolistFragment";

    private Activity activity;
    private ActionMode actionMode = null;
    /**
     * Optional. Every use checks for null, so the action mode works without it.
     */
    private MainActivity.OnActionModeChangeListener onActionModeChangeListener;
    private SimpleCursorLoaderCallbacks callbacks;
    private LoaderManager loaderManager;

    public void setOnActionModeChangeListener(MainActivity.OnActionModeChangeListener onActionModeChangeListener) {
        this.onActionModeChangeListener = onActionModeChangeListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todolist, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is looked up in the activity's view tree. This works because the fragment's
        // inflated layout is attached there by the time this callback runs.
        activity = getActivity();

        RecyclerView recyclerView = activity.findViewById(R.id.todolistRecyclerView);

        TodolistRecyclerViewItemBehavior behavior = new TodolistRecyclerViewItemBehavior(activity, new RecyclerViewItemBehavior.IdGetter(){
            @Override
            public long getId(RecyclerView.ViewHolder viewHolder) {
                TodolistItemViewHolder todolistItemViewHolder = (TodolistItemViewHolder) viewHolder;
                return todolistItemViewHolder.id;
            }
        });

        // The adapter starts without data, and the loader callbacks hand it the cursor once the
        // query finishes.
        TodolistCursorAdapter todolistCursorAdapter = new TodolistCursorAdapter(activity, null, behavior);
        new RecyclerViewWrap(activity, recyclerView, todolistCursorAdapter).setLayoutType(RecyclerViewWrap.LayoutType.LINEAR_VERTICAL);

        loaderManager = getLoaderManager();
        callbacks = new SimpleCursorLoaderCallbacks(todolistCursorAdapter){
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // The values fill the two placeholders in order, so a row must have deleted equal
                // to 0 and userId equal to the current user's id.
                String[] selectionArgs = {
                        "0",
                        UserLocal.getCurrUser(activity, true).userId
                };

                return new CursorLoader(
                        activity,
                        AppContentProvider.URI_TODO_LIST,
                        null,
                        "deleted=? and userId=?",
                        selectionArgs,
                        "modifyDateTime desc"
                );
            }
        };
        // Loader id 0 is shared with refresh, which restarts this same loader to run the query
        // again.
        loaderManager.initLoader(0, null, callbacks);
    }

    @Override
    public void refresh() {
        // Both fields are set only in onActivityCreated, so a refresh before then does nothing.
        if(loaderManager != null && callbacks != null){
            loaderManager.restartLoader(0, null, callbacks);
        }
    }

    /**
     * Finishing the mode triggers onDestroyActionMode below, which also clears the field,
     * refreshes the list and notifies the listener.
     */
    public void stopActionMode(){
        if(actionMode != null){
            actionMode.finish();
            actionMode = null;
        }
    }

    private class TodolistRecyclerViewItemBehavior extends RecyclerViewItemBehavior {
        private IdGetter idGetter;

        public TodolistRecyclerViewItemBehavior(@NonNull Context context, @NonNull IdGetter idGetter) {
            super(context, idGetter);

            this.idGetter = idGetter;
        }

        @Override
        public void onItemClick(@NonNull RecyclerView.ViewHolder viewHolder) {
            super.onItemClick(viewHolder);

            // The base click handling always runs first. Only in COMMON_MODE does a click also
            // open the item's dialog by row id; in any other mode only the base handling applies.
            if(currMode == COMMON_MODE){
                TodolistCommon.showTodolistDialog(activity, idGetter.getId(viewHolder));
            }
        }

        @Override
        public void onItemLongClick(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Each long press starts a new action mode on the activity. Its callbacks keep the
            // fragment's actionMode field and the listener in step with the mode's life.
            activity.startActionMode(new SimpleActionModeCallbackImpl(){
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    super.onCreateActionMode(mode, menu);

                    actionMode = mode;
                    if(onActionModeChangeListener != null){
                        onActionModeChangeListener.onActionStart(menu);
                    }

                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false reports that the menu was not changed.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    // Only the delete action is handled. Any other item returns false, so it is
                    // not consumed here.
                    if(item.getItemId() != R.id.action_delete){
                        return false;
                    }

                    // selectedIds comes from the base behavior. Each selected row is deleted with
                    // its own call, and finishing the mode afterwards triggers the refresh in
                    // onDestroyActionMode.
                    for (long id : selectedIds) {
                        TodolistCommon.deleteTodolist(activity, id);
                    }

                    mode.finish();
                    return true;
                }
                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    super.onDestroyActionMode(mode);

                    // The field is cleared so a later stopActionMode does not finish a mode that
                    // has already ended. The refresh reloads the list after a delete or after a
                    // plain dismissal.
                    actionMode = null;
                    refresh();

                    if(onActionModeChangeListener != null){
                        onActionModeChangeListener.onActionStop();
                    }
                }
            });
        }
    }
}
