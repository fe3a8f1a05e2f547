/*
 * Switches one RecyclerView between a single-column list and a two-column staggered grid, each
 * with its own adapter and item decoration. The four-argument constructor reads the saved layout
 * mode from SharedPreferences and applies it. switchLayout flips between the two layouts and
 * writes the new mode back. setLayoutType removes both decorations before adding the one for the
 * new layout, so repeated switches never stack dividers or spacing. Only LINEAR_VERTICAL and
 * STAGGERED_GRID are handled; the other LayoutType values just remove the decorations and keep the
 * previous layout manager and adapter.
 */
package com.brararix.diaryprivate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brararix.diaryprivate.util.Util;

public class RecyclerViewWrap {
    public enum LayoutType {
        LINEAR_HORIZONTAL,
        LINEAR_VERTICAL,
        GRID,
        STAGGERED_GRID
    }

    /**
     * Grid spacing in pixels, set only by the four-argument constructor; it stays 0 after the
     * single-adapter constructor.
     */
    private int spacing;
    private Context context;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter linearVerticalAdapter;
    private RecyclerView.Adapter staggeredGridAdapter;
    private LayoutType layoutType;
    private RecyclerView.ItemDecoration linearVerticalDecoration;
    private RecyclerView.ItemDecoration staggeredGridDecoration;

    @SuppressWarnings("unused")
    public RecyclerViewWrap(Context context, RecyclerView recyclerView, RecyclerView.Adapter linearVerticalAdapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.linearVerticalAdapter = linearVerticalAdapter;
        this.linearVerticalDecoration = new LinearVerticalDividerItemDecoration(context);

        setLayoutType(LayoutType.LINEAR_VERTICAL);
    }

    public RecyclerViewWrap(Context context, RecyclerView recyclerView, RecyclerView.Adapter linearVerticalAdapter, RecyclerView.Adapter staggeredGridAdapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.linearVerticalAdapter = linearVerticalAdapter;
        this.linearVerticalDecoration = new LinearVerticalDividerItemDecoration(context);

        this.staggeredGridAdapter = staggeredGridAdapter;
        this.spacing = Util.dp2px(this.context, 8);
        this.staggeredGridDecoration = new GridItemDecoration(spacing);

        // 根据用户特定, 决定默认布局.
        int layoutMode = context.getSharedPreferences(Common.SharedPreFileName,
                Context.MODE_PRIVATE).getInt(Common.SPKeyNoteLayoutMode, Common.SPKeyValueNoteLayoutModeList);
        // A missing key defaults to the list value; any other stored value selects the staggered
        // grid.
        if (layoutMode == Common.SPKeyValueNoteLayoutModeList)
            setLayoutType(LayoutType.LINEAR_VERTICAL);
        else {
            setLayoutType(LayoutType.STAGGERED_GRID);
        }
    }

    public void setLayoutType(LayoutType layoutType) {
        // Stored before the switch so that switchLayout can tell which layout is current.
        this.layoutType = layoutType;

        // 切换布局前先移除原来的 ItemDecoration.
        removeAllItemDecoration();

        switch (layoutType) {
            case LINEAR_VERTICAL:
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(linearVerticalAdapter);
                recyclerView.addItemDecoration(linearVerticalDecoration);
                // Padding is reset to 0 because the grid branch adds padding around the list.
                recyclerView.setPadding(0, 0, 0, 0);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                break;
            case STAGGERED_GRID:
                // Two vertical columns; items keep their own heights, so the columns can be
                // uneven.
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.setAdapter(staggeredGridAdapter);
                recyclerView.addItemDecoration(staggeredGridDecoration);
                // Each item gets spacing/2 on every side and the RecyclerView gets spacing/2
                // padding. With spacing of 8dp, two cards end up 4+4 = 8dp apart, and an edge card
                // also sits 4+4 = 8dp from the border.
                recyclerView.setPadding(spacing /2, spacing /2, spacing /2, spacing /2);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                break;
        }
    }

    private void removeAllItemDecoration() {
        // The null checks cover the single-adapter constructor, where no grid decoration exists.
        if (linearVerticalDecoration != null)
            recyclerView.removeItemDecoration(linearVerticalDecoration);
        if (staggeredGridDecoration != null)
            recyclerView.removeItemDecoration(staggeredGridDecoration);
    }

    public void switchLayout() {
        // apply writes in the background; the four-argument constructor reads this key the next
        // time it runs.
        SharedPreferences.Editor editor = context.getSharedPreferences(Common.SharedPreFileName, Context.MODE_PRIVATE).edit();
        switch (layoutType) {
            case LINEAR_VERTICAL:
                setLayoutType(LayoutType.STAGGERED_GRID);
                editor.putInt(Common.SPKeyNoteLayoutMode, Common.SPKeyValueNoteLayoutModeGrid);
                editor.apply();
                break;
            case STAGGERED_GRID:
                setLayoutType(LayoutType.LINEAR_VERTICAL);
                editor.putInt(Common.SPKeyNoteLayoutMode, Common.SPKeyValueNoteLayoutModeList);
                editor.apply();
                break;
        }
    }

    /**
     * 在每个子项下方绘制系统的列表分隔线.
     */
    private static class LinearVerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Resolves the theme's listDivider attribute; obtainStyledAttributes returns it at index
         * 0.
         */
        private static final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        private Drawable divider;

        public LinearVerticalDividerItemDecoration(Context context) {
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            a.recycle();
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Each divider spans the parent's width minus its left and right padding.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom margin and is drawn in
                // onDrawOver, above the items. No item offset is reserved for it, so it covers the
                // top of the next row.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    private static class GridItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public GridItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Replaces the offsets set by super with spacing/2 on all four sides.
            outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
        }
    }
}
