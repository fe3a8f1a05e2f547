/*
 * Lists the current user's notebooks that are not flagged deleted. onActivityCreated builds the
 * adapter with no cursor, wires it into the RecyclerView, starts loader 0 and registers an
 * observer on the note URI. Each change notification, and each external refresh call, restarts
 * that loader so names and note counts are read again. onDestroyView unregisters the observer,
 * which ties the observer's lifetime to the view.
 */
package com.brararix.diaryprivate.notebook;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.RecyclerViewWrap;
import com.brararix.diaryprivate.Refresh;
import com.brararix.diaryprivate.SimpleCursorLoaderCallbacks;
import com.brararix.diaryprivate.user.UserLocal;

public class NotebookFragment extends Fragment implements Refresh {
    private final static String TAG = "NotebookFragment";

    private LoaderManager loaderManager;
    private SimpleCursorLoaderCallbacks callbacks;
    private ContentObserver observer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_notebook, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();

        // The adapter starts with a null cursor and is handed to SimpleCursorLoaderCallbacks,
        // which receives the loaded cursors.
        NotebookCursorAdapter notebookCursorAdapter = new NotebookCursorAdapter(getActivity(), null);

        RecyclerView recyclerView = activity.findViewById(R.id.notebookRecyclerView);
        RecyclerViewWrap recyclerViewWrap = new RecyclerViewWrap(activity, recyclerView, notebookCursorAdapter);
        recyclerViewWrap.setLayoutType(RecyclerViewWrap.LayoutType.LINEAR_VERTICAL);

        loaderManager = getLoaderManager();
        callbacks = new SimpleCursorLoaderCallbacks(notebookCursorAdapter) {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // deleted is compared with the string "0" because selection arguments are strings.
                // Notebooks flagged by NotebookCommon.deleteNotebook drop out here.
                String selection = "deleted=? and userId=?";
                String[] selectionArgs = new String[]{"0", UserLocal.getCurrUser(activity, true).userId};
                return new CursorLoader(
                        activity,
                        AppContentProvider.URI_NOTEBOOK,
                        null,
                        selection,
                        selectionArgs,
                        null);
            }
        };
        // initLoader reuses an existing loader with id 0 if one exists, instead of creating a new
        // one.
        loaderManager.initLoader(0, null, callbacks);

        // Handler() with no looper binds to the looper of the thread that creates it, which here
        // is the UI thread, so onChange runs there.
        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // Skips notifications that arrive while the fragment is not attached to an
                // activity.
                if (isAdded()) {
                    refresh();
                }
            }
        };
        // notifyForDescendants is true, so a change to any URI under the note URI also triggers a
        // reload, which keeps the per-item note counts current.
        activity.getContentResolver().registerContentObserver(AppContentProvider.URI_NOTE, true, observer);
    }

    @Override
    public void onDestroyView() {
        // Registered with each new view in onActivityCreated, so it goes with the view.
        if (observer != null) {
            requireActivity().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        if (loaderManager != null && callbacks != null) {
            // restartLoader drops the current loader 0 and calls onCreateLoader again, so the
            // current user's id is read anew.
            loaderManager.restartLoader(0, null, callbacks);
        }
    }
}
