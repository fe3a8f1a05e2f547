/*
 * Exercises notebooks from the main screen's second tab and checks both the list rows and the
 * content provider's tables. The helpers drive dialogs by their buttons or list entries and find
 * rows by their visible name. Because loaders query off the main thread, waitFor alternates idling
 * the main looper with real sleeps until a condition holds. The second test counts the content
 * observers that NotebookFragment registers on notes across recreate and destroy.
 */
package com.brararix.diaryprivate.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.note.EditNoteActivity;
import com.brararix.diaryprivate.util.DateUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Issue 7, notebooks: create, list, open (a note made there lands in it), rename and delete, as a
 * new user does them from page 1 of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotebookTest {

    @Test
    public void createListOpenRenameDelete() throws Exception {
        // Built from a bare intent. A default notebook already exists, which is why two inserts
        // later give three rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView list = main.findViewById(R.id.notebookRecyclerView);

        // A blank name is refused with a toast and inserts nothing; two names are inserted.
        newNotebook(main, "   ");
        // The toast is the only visible sign of refusal; the later count of three rows shows the
        // blank name inserted nothing.
        assertEquals(main.getString(R.string.newcatmessage), ShadowToast.getTextOfLatestToast());
        newNotebook(main, "Work");
        newNotebook(main, "Travel");
        // Three rows: the default notebook plus Work and Travel.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View work = item(list, "Work");
        long workId = notebookId("Work");
        try (Cursor c = query(AppContentProvider.URI_NOTEBOOK, workId)) {
            // The row shows the stored modifyDateTime formatted by DateUtils, so the check does
            // not depend on when the test runs.
            assertEquals(DateUtils.INSTANCE.getTheFormattedDate(main,
                    c.getString(c.getColumnIndex("modifyDateTime"))), text(work, R.id.modifyTime));
        }
        // The count label is the number followed by " notes", with no singular form, so one note
        // later reads "1 notes".
        assertEquals("0 notes", text(work, R.id.noteNum));

        // Open: the notebook's screen; a note made from its floating menu lands in this notebook.
        work.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowNotebookActivity.class.getName(), open.getComponent().getClassName());
        ShowNotebookActivity show = Robolectric.buildActivity(ShowNotebookActivity.class, open).setup().get();
        assertEquals("Work", show.getSupportActionBar().getTitle().toString());
        // The floating menu's text button first shows a trial dialog; its positive button lets the
        // editor start.
        show.findViewById(R.id.textbutton).performClick();
        clickButton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE); // trial dialog
        Intent edit = shadowOf(show).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), edit.getComponent().getClassName());
        ActivityController<EditNoteActivity> editor = Robolectric.buildActivity(EditNoteActivity.class, edit).setup();
        ((EditText) editor.get().findViewById(R.id.title)).setText("Meeting");
        // Running the editor through destroy with no explicit save is what stores the note titled
        // Meeting in Work.
        editor.pause().stop().destroy();
        RecyclerView notes = show.findViewById(R.id.notebookRecyclerView);
        waitFor(() -> notes.getAdapter().getItemCount() == 1);
        // The main list's row changes only after its own loader requeries, so it is waited for
        // separately.
        waitFor(() -> "1 notes".equals(text(item(list, "Work"), R.id.noteNum)));

        // The default notebook offers nothing on a long press.
        Dialog before = ShadowDialog.getLatestDialog();
        // The default notebook is found by its localized name; the latest dialog must still be the
        // same object, showing that no menu opened.
        item(list, main.getString(R.string.defaultcategory)).performLongClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        // Rename: long press, "Rename", new name saved.
        item(list, "Travel").performLongClick();
        // Entry 0 of the long-press menu is rename; entry 1 is delete.
        pick(ShadowDialog.getLatestDialog(), 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        // The first EditText in the rename dialog's window takes the new name.
        first(rename.getWindow().getDecorView(), EditText.class).setText("Holidays");
        clickButton(rename, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> item(list, "Holidays") != null);

        // Delete: long press, "Delete", confirm: the notebook and its notes are soft-deleted.
        item(list, "Work").performLongClick();
        pick(ShadowDialog.getLatestDialog(), 1);
        // Confirmation is the dialog's actionRight0 view rather than an AlertDialog button.
        ShadowDialog.getLatestDialog().findViewById(R.id.actionRight0).performClick();
        // Two rows remain: the default notebook and Holidays.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && item(list, "Work") == null);
        try (Cursor c = query(AppContentProvider.URI_NOTEBOOK, workId)) {
            assertEquals(1, c.getInt(c.getColumnIndex("deleted")));
        }
        // Meeting is the only note in Work, and it is marked deleted together with its notebook.
        try (Cursor c = main.getContentResolver().query(AppContentProvider.URI_NOTE, null,
                "notebookId=?", new String[]{String.valueOf(workId)}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndex("deleted")));
        }
    }

    @Test
    public void notebookPageWatchesNotesOnlyWhileItsScreenLives() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // One observer after setup; recreate must not leave the old fragment's observer behind,
        // and destroy removes it.
        assertEquals(1, notebookObservers(controller.get()));
        controller.recreate();
        assertEquals(1, notebookObservers(controller.get()));
        controller.pause().stop().destroy();
        assertEquals(0, notebookObservers(controller.get()));
    }

    /** Observers of notes that belong to NotebookFragment (loaders' cursors add their own). */
    private static long notebookObservers(MainActivity main) {
        // Filtering by enclosing class counts observers declared inside NotebookFragment and
        // leaves out those that loader cursors register.
        ShadowContentResolver resolver = shadowOf(main.getContentResolver());
        return resolver.getContentObservers(AppContentProvider.URI_NOTE).stream()
                .filter(o -> o.getClass().getEnclosingClass() == NotebookFragment.class).count();
    }

    /**
     * Opens the new-notebook dialog from the action_other item, types into catinput and confirms;
     * clickButton's idle lets the dialog's handler run.
     */
    private static void newNotebook(MainActivity main, String name) {
        shadowOf(main).clickMenuItem(R.id.action_other);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.catinput)).setText(name);
        clickButton(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void clickButton(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /** Chooses an entry of an OperationAlertDialog's list. */
    private static void pick(Dialog dialog, int position) {
        // Idling first lets the dialog's list create its child views, which the click below needs.
        idle();
        ListView listView = first(dialog.getWindow().getDecorView(), ListView.class);
        // The position also serves as the item id.
        listView.performItemClick(listView.getChildAt(position), position, position);
        idle();
    }

    /**
     * Takes the first row with exactly this name; with no match, the cursor is empty and getLong
     * throws.
     */
    private static long notebookId(String name) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                AppContentProvider.URI_NOTEBOOK, null, "name=?", new String[]{name}, null)) {
            c.moveToFirst();
            return c.getLong(c.getColumnIndex("_id"));
        }
    }

    /**
     * The cursor comes back positioned on its first row; callers close it with try-with-resources.
     */
    private static Cursor query(Uri uri, long id) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                uri, null, "_id=?", new String[]{String.valueOf(id)}, null);
        assertNotNull(c);
        c.moveToFirst();
        return c;
    }

    /** The list row whose name is the given text, or null. */
    private static View item(RecyclerView list, String name) {
        // Only attached children are searched, so a row scrolled out of view reads as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.name))) return row;
        }
        return null;
    }

    private static String text(View view, int id) {
        // A null view gives null, so lookups that find no row can be compared directly.
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // idleFor advances the looper clock by 20 ms, so messages delayed within that window run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Loaders query on background threads: idle the main looper until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idling plus a 20 ms sleep, about four seconds or more, before the
        // final assertion reports the condition still false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(true, condition.getAsBoolean());
    }
}
