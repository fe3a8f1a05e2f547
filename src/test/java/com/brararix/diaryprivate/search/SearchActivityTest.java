/*
 * Checks search against notes inserted directly through the content provider. The first test types
 * queries into SearchActivity, opened from the main toolbar, and reads the result titles. The
 * second clears the field while an earlier search may still be running. startMain resets the
 * DbHelper singleton and walks through LockActivity into MainActivity before any note is written.
 * Results come from background threads, so assertTitles polls the main looper until the list
 * matches.
 */
package com.brararix.diaryprivate.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.DbHelper;
import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.note.LockActivity;
import com.brararix.diaryprivate.note.NoteContentBuilder;
import com.brararix.diaryprivate.note.ShowNoteActivity;
import com.brararix.diaryprivate.notebook.NotebookCommon;
import com.brararix.diaryprivate.user.UserLocal;
import com.brararix.diaryprivate.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search (issue 6, job 5): the toolbar's search item opens SearchActivity, and each typed text lists
 * the current user's matching notes that are not deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Set by startMain; note() needs it to reach the resolver, the current user and the default
     * notebook.
     */
    private MainActivity main;

    @Test
    public void typedTextFindsMatchingNotesOnly() {
        startMain();
        long bread = note("Banana bread", "Fresh from the oven", 0);
        note("Apple pie", "With cinnamon", 0);
        // Matches "banana" but is stored with deleted set to 1, so it must never be listed.
        note("Banana split", "Gone", 1);

        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        EditText query = search.findViewById(R.id.searchEditText);

        query.setText("banana");
        // The lower-case query finds "Banana bread", so matching ignores case; the apple note and
        // the deleted note are left out.
        assertTitles(results, "Banana bread");
        row(results, 0).performClick();
        Intent show = shadowOf(search).getNextStartedActivity();
        assertEquals(ShowNoteActivity.class.getName(), show.getComponent().getClassName());
        // The result row opens the note viewer with the matching note's id.
        assertEquals(bread, show.getLongExtra("noteId", -1));

        query.setText("kiwi");
        // No expected titles: a query with no match empties the list.
        assertTitles(results);
    }

    @Test
    public void aSearchThatEndsAfterTheFieldIsClearedListsNothing() throws Exception {
        startMain();
        note("Banana bread", "Fresh from the oven", 0);
        // Built from a bare intent, since only the search field's behaviour matters here.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        EditText query = search.findViewById(R.id.searchEditText);

        query.setText("banana");
        // The searches post their results while the main thread is busy; then the field is cleared.
        Thread.sleep(1500);
        // The field is cleared after the sleep; results of the banana search that arrive
        // afterwards must not refill the list.
        query.setText("");
        // Runs every posted result before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results.getAdapter().getItemCount());
    }

    private void startMain() {
        // Closing and nulling the singleton makes the next access open the database of this test's
        // data directory.
        DbHelper helper = ReflectionHelpers.getStaticField(DbHelper.class, "mInstance");
        if (helper != null) helper.close();
        ReflectionHelpers.setStaticField(DbHelper.class, "mInstance", null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, launcher).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
    }

    private long note(String title, String text, int deleted) {
        NoteContentBuilder content = new NoteContentBuilder();
        content.addText(text);
        String now = DateTimeUtil.getCurrDateTime();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", content.toString());
        // allText is title and text joined with no separator, like the text search reads.
        values.put("allText", title + text);
        values.put("notebookId", NotebookCommon.getCurrUserDefaultNotebookId(main));
        values.put("userId", UserLocal.getCurrUser(main, true).userId);
        values.put("createDateTime", now);
        values.put("modifyDateTime", now);
        values.put("visitDateTime", now);
        // 0 for a live note, 1 for one marked deleted.
        values.put("deleted", deleted);
        return Long.parseLong(main.getContentResolver().insert(AppContentProvider.URI_NOTE, values).getLastPathSegment());
    }

    /** Waits for the searches' background threads, then compares the listed titles. */
    private static void assertTitles(RecyclerView results, String... expected) {
        List<String> titles = new ArrayList<>();
        // Polls for up to 10 seconds of wall time, re-reading every 50 ms; the last titles read
        // are what a failure reports.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            titles.clear();
            for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
                titles.add(((TextView) row(results, i).findViewById(R.id.title)).getText().toString());
            }
            // The comparison is ordered, so expected titles must be given in list order.
            if (titles.equals(Arrays.asList(expected))) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertEquals(Arrays.asList(expected), titles);
    }

    private static View row(RecyclerView results, int position) {
        // Exact 1080 by 1920 measure and layout so holders exist for the requested position.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        return results.findViewHolderForAdapterPosition(position).itemView;
    }
}
