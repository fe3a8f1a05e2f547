/*
 * Tracks which RecyclerView rows are selected during a contextual action mode and paints selected
 * rows light blue and the others white. The outer class and the inner SimpleActionModeCallbackImpl
 * share currMode and selectedIds. Creating the action mode switches to OPERATE_MODE and clears the
 * selection; destroying it switches back and clears it again. Subclasses start the action mode in
 * onItemLongClick, clicks toggle selection only in OPERATE_MODE, and setItemViewBackgroundColor
 * repaints a holder from the current selection.
 */
package com.brararix.diaryprivate;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewItemBehavior {
    protected static final int COMMON_MODE = 1;
    protected static final int OPERATE_MODE = 2;
    /**
     * Starts in COMMON_MODE, so onItemClick does nothing until an action mode is created.
     */
    protected int currMode = COMMON_MODE;
    public List<Long> selectedIds = new ArrayList<>();
    private Context context;
    /**
     * Maps a view holder to its row id; -1 means the row has no id and can never be selected.
     */
    private IdGetter idGetter;

    public RecyclerViewItemBehavior(Context context, IdGetter idGetter) {
        this.context = context;
        this.idGetter = idGetter;
    }

    public void setItemViewBackgroundColor(RecyclerView.ViewHolder viewHolder) {
        long itemId = idGetter.getId(viewHolder);
        // 在 Contextual mode 下遍历所有项，选中的，就更改背景
        if (itemId != -1 && selectedIds.contains(itemId)) {
            // CardView takes setCardBackgroundColor to color its card surface; other views take
            // setBackgroundColor.
            if (viewHolder.itemView instanceof CardView)
                ((CardView)viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.lightblue));
            else
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.lightblue));
        } else {
            // Unselected rows get the plain color back, so no mark stays after the action mode.
            if (viewHolder.itemView instanceof CardView)
                ((CardView)viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            else
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
        long itemId = idGetter.getId(viewHolder);
        // Ignored outside OPERATE_MODE and for rows with id -1. For example, clicking row 7 once
        // adds 7 and paints it light blue; a second click removes it and paints it white.
        if (itemId != -1 && currMode == OPERATE_MODE) {
            if (selectedIds.contains(itemId)) {
                // itemId is a primitive long, which cannot widen to int, so this boxes to Long and
                // calls remove(Object), removing by value rather than by index.
                selectedIds.remove(itemId);
                if (viewHolder.itemView instanceof CardView)
                    ((CardView)viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
                else
                    viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } else {
                selectedIds.add(itemId);
                if (viewHolder.itemView instanceof CardView)
                    ((CardView)viewHolder.itemView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.lightblue));
                else
                    viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.lightblue));
            }
        }
    }

    // 需要在子类中通过相应逻辑启动 contextual action Mode
    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);

    /**
     * A non-static inner class, so it can reset the outer currMode and selectedIds; subclasses
     * still supply onPrepareActionMode and onActionItemClicked.
     */
    public abstract class SimpleActionModeCallbackImpl implements ActionMode.Callback {
        protected SimpleActionModeCallbackImpl() {
        }

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            currMode = OPERATE_MODE;
            selectedIds.clear();
            // Returning true lets the action mode start.
            return true;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            currMode = COMMON_MODE;
            // Clearing does not repaint; rows already blue change color only when passed again
            // through setItemViewBackgroundColor.
            selectedIds.clear();
        }
    }

    /**
     * Supplied by the owner of the adapter to read each holder's row id.
     */
    public interface IdGetter {
        long getId(RecyclerView.ViewHolder viewHolder);
    }
}
