/*
 * Tests the lists' cursor adapter through an anonymous subclass whose bind method records column 0
 * of the row it is given, together with an observer that counts full data-change notifications.
 * The cursor helper builds in-memory MatrixCursor rows with one name column. A single test swaps
 * cursors in and out and checks the item count, the bound row, the returned old cursor and the
 * number of notifications.
 */
package com.brararix.diaryprivate.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists' adapter over the loader's cursor: one item per row, rows bound by position, and a
 * swap that leaves the old cursor to the loader that owns it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRecycleViewCursorAdapterTest {

    /**
     * Filled by the test adapter's onBindViewHolder, one entry per bind, in bind order.
     */
    private final List<String> bound = new ArrayList<>();
    /**
     * Incremented by the observer on each onChanged call.
     */
    private int changes;

    @Test
    public void countFollowsTheCursorAndSwapKeepsTheOldOneOpen() {
        BaseRecycleViewCursorAdapter<RecyclerView.ViewHolder> adapter =
                new BaseRecycleViewCursorAdapter<RecyclerView.ViewHolder>(RuntimeEnvironment.getApplication(), null) {
                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
                        bound.add(cursor.getString(0));
                    }

                    @NonNull
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        // The test builds its own holder, so creating holders is never reached.
                        throw new UnsupportedOperationException();
                    }
                };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes++;
            }
        });
        // With the null cursor passed to the constructor, the count is 0.
        assertEquals(0, adapter.getItemCount());

        Cursor first = cursor("a", "b", "c");
        // swapCursor returns the cursor it replaced, which is null on the first swap.
        assertNull(adapter.swapCursor(first));
        assertEquals(3, adapter.getItemCount());
        // Each swap notifies once, so the three swaps in this test bring the count to 3.
        assertEquals(1, changes);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) {
        };
        // Binding position 1 moves the cursor to its second row before calling the cursor
        // overload, so b is recorded.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(List.of("b"), bound);

        Cursor second = cursor("d");
        assertSame(first, adapter.swapCursor(second));
        // The replaced cursor comes back still open; closing it is left to the caller, which the
        // test does at the end.
        assertFalse(first.isClosed());
        assertEquals(1, adapter.getItemCount());
        assertSame(second, adapter.swapCursor(null));
        assertFalse(second.isClosed());
        assertEquals(0, adapter.getItemCount());
        assertEquals(3, changes);
        first.close();
        second.close();
    }

    /**
     * Builds an in-memory cursor with one name column and one row per argument, in order.
     */
    private static Cursor cursor(String... names) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"name"});
        for (String name : names) {
            cursor.addRow(new Object[]{name});
        }
        return cursor;
    }
}
