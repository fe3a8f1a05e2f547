/*
 * Tests the main screen's note list with notes inserted straight through AppContentProvider into
 * the default notebook. Setup resets the database helper singleton, starts the app through
 * LockActivity as the launcher does, and writes three notes while the list is shown. The list
 * loads on a background thread, so assertTitles and loadedPicture poll the main looper for up to
 * ten seconds. row forces a measure and layout at the screen width so that view holders exist
 * before they are read.
 */
package com.brararix.diaryprivate.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.DbHelper;
import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.notebook.NotebookCommon;
import com.brararix.diaryprivate.user.UserLocal;
import com.brararix.diaryprivate.utilskotlin.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The note list on page 0 of the main screen: three notes of different dates
 * in both layouts and both sort orders, deleting two through the action mode, and a row whose note
 * starts with a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentNoteFragmentTest {

    private MainActivity main;
    private RecyclerView list;
    /**
     * Id of the March note, which is newest by its dates and so comes first in the default order.
     */
    private long march;

    @Before
    public void startWithThreeNotes() {
        DbHelper helper = ReflectionHelpers.getStaticField(DbHelper.class, "mInstance");
        if (helper != null) helper.close();
        // The singleton is closed and cleared so this test gets a fresh database.
        ReflectionHelpers.setStaticField(DbHelper.class, "mInstance", null);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, launcher).setup().get();
        // The loop that follows drains the activities MainActivity started at launch.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        list = main.findViewById(R.id.noteRecyclerView);
        // Written while the list is shown: the provider's change notification reloads it.
        note("January", "2024-01-15 09:00:00");
        march = note("March", "2024-03-15 09:00:00");
        note("February", "2024-02-15 09:00:00");
    }

    @Test
    public void listInBothLayoutsAndSortOrders() {
        assertTitles("March", "February", "January");
        String info = ((TextView) row(0).findViewById(R.id.info)).getText().toString();
        assertTrue(info, info.endsWith("/" + main.getString(R.string.defaultcategory) + "/"));
        // Tapping a row outside the action mode opens ShowNoteActivity with that note's id.
        row(0).performClick();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowNoteActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(march, show.getLongExtra("noteId", -1));

        shadowOf(main).clickMenuItem(R.id.action_other);
        // action_other toggles the layout and stores it: 1 is the staggered grid and 0 the linear
        // list.
        assertEquals(1, main.getSharedPreferences("DiaryPrivate", 0).getInt("NoteLayoutMode", 0));
        assertTrue(list.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertTitles("March", "February", "January");
        shadowOf(main).clickMenuItem(R.id.action_other);
        // The two reads use opposite defaults, so each proves the value was actually written.
        assertEquals(0, main.getSharedPreferences("DiaryPrivate", 0).getInt("NoteLayoutMode", 1));
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);

        shadowOf(main).clickMenuItem(R.id.action_sortingneu);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, choices.getCount());
        // performItemClick needs a view, so one is made from the adapter for position 1.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertEquals(1, new Prefs(main).getSorting());
        // Sorting 1 shows the oldest date first.
        assertTitles("January", "February", "March");
    }

    @Test
    public void actionModeDeletesTwo_swipeEndsModeAndClearsMarks() {
        assertTitles("March", "February", "January");
        View toolbar = main.findViewById(R.id.toolbar);
        View newNoteMenu = main.findViewById(R.id.floatingActionMenuRootLayout);

        // A long click starts the action mode, which hides the toolbar and makes the new-note menu
        // invisible.
        row(0).performLongClick();
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.INVISIBLE, newNoteMenu.getVisibility());
        // In the mode, a click marks a row instead of opening it, and a marked row turns light
        // blue.
        row(2).performClick();
        assertEquals(color(R.color.lightblue), background(row(2)));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        // Moving the pager to page 1 and back ends the mode, so the toolbar shows again.
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertTitles("March", "February", "January");
        // No row stays marked once the mode has ended.
        for (int i = 0; i < 3; i++) assertEquals(color(R.color.white), background(row(i)));

        row(0).performLongClick();
        row(0).performClick();
        // After the long click, clicks on rows 0 and 1 leave March and February marked, and delete
        // removes both.
        row(1).performClick();
        // The delete item sits in the action mode bar inside the decor view, not in the activity's
        // content.
        main.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        assertTitles("January");
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, newNoteMenu.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureRowsKeepTheirTextsReadable() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // put stores the PNG and returns its id, which the note's first block refers to; April is
        // newest, so it comes first.
        note("April", "2024-04-15 09:00:00", ImageTableOperator.put(main, png.toByteArray()));
        assertTitles("April", "March", "February", "January");
        loadedPicture();
        // Once the picture shows in the list layout, the title still has width.
        assertTrue(row(0).findViewById(R.id.title).getWidth() > 0);

        shadowOf(main).clickMenuItem(R.id.action_other);
        assertTitles("April", "March", "February", "January");
        ImageView picture = loadedPicture();
        assertEquals(row(0).getWidth(), picture.getWidth());
        // In the grid, the picture fills the row's width, and its height stays above zero and at
        // most 1.5 times that width.
        assertTrue(picture.getHeight() + " tall", picture.getHeight() > 0 && picture.getHeight() <= 1.5 * picture.getWidth());
    }

    private long note(String title, String modified, long... pictures) {
        NoteContentBuilder content = new NoteContentBuilder();
        // Picture blocks come before the text block, so a note with pictures starts with one.
        for (long picture : pictures) content.addImage(picture);
        content.addText(title + " text");
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", content.toString());
        values.put("allText", title);
        values.put("notebookId", NotebookCommon.getCurrUserDefaultNotebookId(main));
        values.put("userId", UserLocal.getCurrUser(main, true).userId);
        // All three dates are set to modified, and it alone decides the order in both sortings.
        values.put("createDateTime", modified);
        values.put("modifyDateTime", modified);
        values.put("visitDateTime", modified);
        return Long.parseLong(main.getContentResolver().insert(AppContentProvider.URI_NOTE, values).getLastPathSegment());
    }

    /** Waits for the loader's background query, then compares the titles by position. */
    private void assertTitles(String... expected) {
        List<String> titles = new ArrayList<>();
        // Polls for up to ten seconds, sleeping 50 ms between tries, while the background query
        // finishes.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            titles.clear();
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                titles.add(((TextView) row(i).findViewById(R.id.title)).getText().toString());
            }
            // Returns at the first match; on a timeout the assert below shows the last titles
            // seen.
            if (titles.equals(Arrays.asList(expected))) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertEquals(Arrays.asList(expected), titles);
    }

    /** Waits for the first row's picture to be loaded in the background and shown. */
    private ImageView loadedPicture() {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            // idleFor moves the looper's clock on by 50 ms, so delayed main-thread tasks also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ImageView picture = row(0).findViewById(R.id.imageView);
            if (picture.getVisibility() == View.VISIBLE && picture.getDrawable() != null) return picture;
        }
        // Ten seconds passed with no visible image that has a drawable.
        throw new AssertionError("the picture was not shown");
    }

    private View row(int position) {
        int width = main.getResources().getDisplayMetrics().widthPixels;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Exact specs at the display width and 1920 pixels high make the list bind its rows.
        list.layout(0, 0, width, 1920);
        // Returns null for a position not laid out, so the caller would throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int color(int id) {
        return ContextCompat.getColor(main, id);
    }

    private static int background(View view) {
        // Throws ClassCastException if the background is not a plain color drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
