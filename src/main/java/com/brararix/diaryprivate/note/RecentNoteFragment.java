/*
 * Shows the current user's notes that are not marked deleted in a RecyclerView that can switch
 * between a vertical list and a staggered grid, fed by a CursorLoader over the note content
 * provider. onActivityCreated builds both adapters, the wrap, the saved layout mode and the loader
 * callbacks; onResume re-reads the layout mode and restarts loader 0 through refresh. The sort
 * order comes from Prefs (0 for most recently modified first, 1 for oldest first) and is picked in
 * showSortingChooser, which rebuilds the callbacks and reloads. A tap opens a note and may show an
 * interstitial; a long press starts an action mode whose delete removes the selected notes and
 * reloads the list when the mode ends.
 */
package com.brararix.diaryprivate.note;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.Common;
import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.RecyclerViewItemBehavior;
import com.brararix.diaryprivate.RecyclerViewWrap;
import com.brararix.diaryprivate.Refresh;
import com.brararix.diaryprivate.SimpleCursorLoaderCallbacks;
import com.brararix.diaryprivate.admobstuff.InterstitAdvertising;
import com.brararix.diaryprivate.databinding.FragmentRecentNoteBinding;
import com.brararix.diaryprivate.note.adapter.item.GridNoteCursorAdapter;
import com.brararix.diaryprivate.note.adapter.item.LinearNoteCursorAdapter;
import com.brararix.diaryprivate.note.holder.item.NoteItemViewHolder;
import com.brararix.diaryprivate.user.UserLocal;
import com.brararix.diaryprivate.utilskotlin.Prefs;

public class RecentNoteFragment extends Fragment implements Refresh {

    public static final String TAG = "RecentNoteFragment";
    /**
     * Null until initNoteLoader runs, which is why refresh checks it before restarting the loader.
     */
    private SimpleCursorLoaderCallbacks callbacks;
    Prefs prefs;
    String[] sorting;
    /**
     * Set in onCreateActionMode and cleared in onDestroyActionMode or stopActionMode, so it is
     * non-null only while the action mode is showing.
     */
    private ActionMode actionMode = null;
    private View view;
    private RecyclerViewWrap wrap;
    private LoaderManager loaderManager;
    private Activity activity;
    private Context mContext;
    private InterstitAdvertising mInterstitial;
    private FragmentRecentNoteBinding binding;
    LinearNoteCursorAdapter linearAdapter;
    GridNoteCursorAdapter gridAdapter;
    private MainActivity.OnActionModeChangeListener onActionModeChangeListener;

    public void setOnActionModeChangeListener(MainActivity.OnActionModeChangeListener onActionModeChangeListener) {
        this.onActionModeChangeListener = onActionModeChangeListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is ignored and the root is inflated without a parent; the fragment manager
        // attaches the returned view.
        binding = FragmentRecentNoteBinding.inflate(getLayoutInflater(), null, false);
        view = binding.getRoot();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Maps a holder to its note id by casting to NoteItemViewHolder, so both adapters must
        // bind that holder type or clicks throw ClassCastException.
        NoteRecyclerViewItemBehavior recyclerViewItemBehavior = new NoteRecyclerViewItemBehavior(activity, holder -> {
            return ((NoteItemViewHolder) holder).bean.noteId;
        });
        // Both adapters start with no cursor; SimpleCursorLoaderCallbacks receives the loaded
        // cursor for them.
        linearAdapter = new LinearNoteCursorAdapter(activity, null, recyclerViewItemBehavior);
        // mContext is set in onAttach, which runs before onActivityCreated.
        prefs = new Prefs(mContext);
        gridAdapter = new GridNoteCursorAdapter(activity, null, recyclerViewItemBehavior);
        // Looked up through the activity rather than the fragment view, so the fragment's layout
        // must already be attached to the activity's hierarchy.
        RecyclerView recyclerView = activity.findViewById(R.id.noteRecyclerView);
        wrap = new RecyclerViewWrap(activity, recyclerView, linearAdapter, gridAdapter);
        sorting = getResources().getStringArray(R.array.choose_sorting);
        // Any exception while reading the mode is printed and the layout stays as RecyclerViewWrap
        // set it.
        try {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE);
            // A missing key falls back to list mode; any other stored value selects the staggered
            // grid.
            int mode = sharedPreferences.getInt(Common.SPKeyNoteLayoutMode, Common.SPKeyValueNoteLayoutModeList);
            if (mode == Common.SPKeyValueNoteLayoutModeList) {
                wrap.setLayoutType(RecyclerViewWrap.LayoutType.LINEAR_VERTICAL);
            } else {
                wrap.setLayoutType(RecyclerViewWrap.LayoutType.STAGGERED_GRID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mInterstitial = new InterstitAdvertising(requireActivity(), mContext);
        loaderManager = getLoaderManager();
        initNoteLoader(linearAdapter, gridAdapter);
    }

    /**
     * Each call replaces callbacks; initLoader with an existing id 0 keeps the old loader and only
     * swaps in the new callbacks, so callers must restart the loader for a new sort order to
     * apply.
     */
    public void initNoteLoader(LinearNoteCursorAdapter linearNoteCursorAdapter, GridNoteCursorAdapter gridNoteCursorAdapter) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
        callbacks = new SimpleCursorLoaderCallbacks(linearNoteCursorAdapter, gridNoteCursorAdapter) {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Selection arguments: deleted equal to "0" and the current user's id, so only
                // that user's notes not marked deleted are loaded.
                String[] strings = {"0", UserLocal.getCurrUser(requireActivity(), true).userId};
                CursorLoader cursorLoader = null;
                // Prefs is read each time a loader is created, so a restart picks up a changed
                // sort choice.
                if (prefs.getSorting() == 0) {
                    cursorLoader = new CursorLoader(activity, AppContentProvider.URI_NOTE, null, "deleted=? and userId=?", strings, "modifyDateTime desc");
                }
                if (prefs.getSorting() == 1) {
                    cursorLoader = new CursorLoader(activity, AppContentProvider.URI_NOTE, null, "deleted=? and userId=?", strings, "modifyDateTime asc");
                }
                return cursorLoader;
            }
        };
        // Id 0 is the same id refresh restarts.
        loaderManager.initLoader(0, null, callbacks);
    }

    public void stopActionMode() {
        if (actionMode != null) {
            // finish triggers onDestroyActionMode, which also clears actionMode and reloads the
            // list.
            actionMode.finish();
            actionMode = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE);
        // Read again on every resume so a layout mode changed while the fragment was hidden is
        // applied.
        int mode = sharedPreferences.getInt(Common.SPKeyNoteLayoutMode, Common.SPKeyValueNoteLayoutModeList);
        if (mode == Common.SPKeyValueNoteLayoutModeList) {
            wrap.setLayoutType(RecyclerViewWrap.LayoutType.LINEAR_VERTICAL);
        } else {
            wrap.setLayoutType(RecyclerViewWrap.LayoutType.STAGGERED_GRID);
        }
        // Reloads the cursor so changes made while the fragment was not visible show up.
        refresh();
    }

    @Override
    public void refresh() {
        // Guards calls made through Refresh before onActivityCreated has built the loader manager
        // and callbacks.
        if (loaderManager != null) {
            if (callbacks != null) {
                // restartLoader discards the current loader and calls onCreateLoader again,
                // applying the current sort order and user.
                loaderManager.restartLoader(0, null, callbacks);
            }
        }
    }

    public void switchLayout() {
        if (wrap != null) {
            wrap.switchLayout();
        }
    }

    /**
     * Adds note-specific handling on top of RecyclerViewItemBehavior: tap opens the note, long
     * press starts selection with a delete action.
     */
    private class NoteRecyclerViewItemBehavior extends RecyclerViewItemBehavior {
        private IdGetter idGetter;

        public NoteRecyclerViewItemBehavior(Context context, IdGetter idGetter) {
            super(context, idGetter);
            this.idGetter = idGetter;
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder) {
            super.onItemClick(viewHolder);
            // Opens the note only when currMode is COMMON_MODE; in any other mode this override
            // adds nothing to the base handling.
            if (currMode == COMMON_MODE) {
                ShowNoteActivity.startMyself(activity, idGetter.getId(viewHolder));
                //showinterstitial
                if (mInterstitial != null) {
                    mInterstitial.showInterstitial();
                }
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
            activity.startActionMode(new SimpleActionModeCallbackImpl() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    super.onCreateActionMode(mode, menu);
                    actionMode = mode;
                    if (onActionModeChangeListener != null) {
                        onActionModeChangeListener.onActionStart(menu);
                    }
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    int i = item.getItemId();
                    if (i == R.id.action_delete) {
                        // Deletes each selected note one by one; the list is reloaded afterwards
                        // in onDestroyActionMode, triggered by mode.finish.
                        for (long id : selectedIds) {
                            NoteCommon.deleteNote(activity, id);
                        }
                        mode.finish();
                        return true;
                    }
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    super.onDestroyActionMode(mode);
                    actionMode = null;
                    // Runs whether the mode ended by delete or by cancel, so the list always
                    // reflects deletions and selection state.
                    refresh();
                    if (onActionModeChangeListener != null) {
                        onActionModeChangeListener.onActionStop();
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
        // Stored for Prefs and the advertiser, both created later in onActivityCreated.
        mContext = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /*
     * Called when the fragment attaches to the context
     * */
    protected void onAttachToContext(Context context) {
        mContext = context;
    }


    public void showSortingChooser() {
        try {
            // 對話框標題
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AlertDialogThemeMaterialDark);
            builder.setTitle(R.string.choose_sorting);
            // The saved index doubles as the checked position in the sorting array, so the array
            // order must match the Prefs values 0 and 1.
            int currentSelection = prefs.getSorting();
            builder
                    .setSingleChoiceItems(sorting, currentSelection, new DialogInterface.OnClickListener() {
                        // listener爲點選中資料項目之後會發生的事件 （DialogInterface.OnClickListener）
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped position: 0 saves most-recent-first, 1 saves
                            // oldest-first; any other position only dismisses the dialog.
                            switch (which) {
                                case 0:
                                    prefs.setSorting(0);
                                    // initLoader alone would keep the existing loader, so refresh
                                    // is needed to rerun onCreateLoader with the new order.
                                    initNoteLoader(linearAdapter, gridAdapter);
                                    refresh();
                                    break;
                                case 1:
                                    prefs.setSorting(1);
                                    initNoteLoader(linearAdapter, gridAdapter);
                                    refresh();
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


}
