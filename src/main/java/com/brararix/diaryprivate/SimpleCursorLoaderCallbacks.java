/*
 * Passes the cursor from a finished load to every registered adapter and detaches them on reset,
 * so subclasses only need to implement onCreateLoader. Each constructor fills one of the two
 * adapter lists and leaves the other empty; both loops run over their list either way.
 */
package com.brararix.diaryprivate;

import android.database.Cursor;
import android.widget.CursorAdapter;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brararix.diaryprivate.adapter.BaseRecycleViewCursorAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 实现了 onLoadFinished() 与 onLoaderReset() 方法, 减少代码量. 可以应用到所有 Cursor 加载.
 */
public abstract class SimpleCursorLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    private List<CursorAdapter> cursorAdapters = new ArrayList<>();
    private List<BaseRecycleViewCursorAdapter> recycleViewAdapters = new ArrayList<>();

    /**
     * One adapter is required; the varargs add any others that should show the same cursor.
     */
    public SimpleCursorLoaderCallbacks(CursorAdapter cursorAdapter, CursorAdapter... cursorAdapters) {
        this.cursorAdapters.add(cursorAdapter);
        Collections.addAll(this.cursorAdapters, cursorAdapters);
    }

    public SimpleCursorLoaderCallbacks(BaseRecycleViewCursorAdapter recycleViewAdapter, BaseRecycleViewCursorAdapter... recycleViewAdapters) {
        this.recycleViewAdapters.add(recycleViewAdapter);
        Collections.addAll(this.recycleViewAdapters, recycleViewAdapters);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the old cursor, so the Loader keeps its ownership of the
        // cursors it delivers.
        for (CursorAdapter cursorAdapter : cursorAdapters)
            cursorAdapter.swapCursor(cursor);

        for (BaseRecycleViewCursorAdapter recycleViewAdapter : recycleViewAdapters)
            recycleViewAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Passing null makes every adapter drop the cursor the loader is about to release.
        for (CursorAdapter cursorAdapter : cursorAdapters)
            cursorAdapter.swapCursor(null);

        for (BaseRecycleViewCursorAdapter recycleViewAdapter : recycleViewAdapters)
            recycleViewAdapter.swapCursor(null);
    }
}
