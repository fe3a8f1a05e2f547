/*
 * Drives the backup screen under Robolectric. Buttons are clicked, the document picker they open
 * is answered with a file in the cache folder, and each outcome is read from the toast that
 * follows. Setup and teardown reset the database helper and WorkManager singletons, so each test's
 * new application uses its own data folder. Two notes are inserted before each test through the
 * content provider. Results are checked by reopening the database and listing the titles of notes
 * that are not deleted. Backups are made by zip with and without a password, by a database copy
 * and by a sync file, and unpacking a zipped folder is checked too.
 */
package com.brararix.diaryprivate.zipextrawithpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.Common;
import com.brararix.diaryprivate.DbHelper;
import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.note.NoteCommon;
import com.brararix.diaryprivate.note.NoteContentBuilder;
import com.brararix.diaryprivate.storageutils.ZipToolsKotlin;
import com.brararix.diaryprivate.user.UserLocal;
import com.brararix.diaryprivate.util.DateTimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The backup screen. Two notes are backed up, deleted as the app deletes them, and come back
 * after a restore; a failed restore keeps the notes as they were and reports an error.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {
    private Context ctx;
    private BackupActivity activity;
    /**
     * Row ids of the two notes that setUp inserts, used later to delete them as the app does.
     */
    private long first, second;

    @After
    public void tearDown() {
        // Closing the helper here releases this test's database before the next application is
        // created.
        freshApp();
    }

    @Before
    public void setUp() {
        freshApp();
        ctx = RuntimeEnvironment.getApplication();
        // Robolectric leaves the process name of the app's info unset, where Android gives the
        // package name; WorkManager then takes this for a secondary process and runs nothing.
        ctx.getApplicationInfo().processName = ctx.getPackageName();
        // The activity is built only after the process name is set, because its work must be
        // accepted by WorkManager.
        activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        first = addNote("first");
        second = addNote("second");
    }

    @Test
    public void zipBackupWithAndWithoutPasswordComesBackOnlyWithItsPassword() {
        // One zip is locked with the password "abc" and the other is made with an empty password.
        File locked = new File(ctx.getCacheDir(), "locked.zip");
        File open = new File(ctx.getCacheDir(), "open.zip");
        // The screen shows this exact text, leading space included, on a successful zip backup;
        // the test compares the literal text, not a resource.
        String backedUp = " Database backup was sucessful";
        assertEquals(backedUp, pick(R.id.backupZip, "abc", locked));
        assertEquals(backedUp, pick(R.id.backupZip, "", open));
        deleteNotes();

        String failed = ctx.getString(R.string.restoreerror);
        // Both a wrong password and an empty one fail on the locked zip.
        assertEquals(failed, pick(R.id.restoreZip, "abd", locked));
        assertEquals(failed, pick(R.id.restoreZip, "", locked));
        assertEquals(Arrays.asList(), visibleNotes());
        // The failed restores left the table as it was: both rows are still there and still
        // flagged as deleted.
        assertEquals(2, count("deleted=?", "1"));

        assertEquals(ctx.getString(R.string.restoresuccess), pick(R.id.restoreZip, "abc", locked));
        assertEquals(Arrays.asList("first", "second"), visibleNotes());

        deleteNotes();
        assertEquals(ctx.getString(R.string.restoresuccess), pick(R.id.restoreZip, "", open));
        assertEquals(Arrays.asList("first", "second"), visibleNotes());

        // The main screen lists the restored notes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.noteRecyclerView);
        // The main screen fills its list in the background; this polls up to 100 times, about 5
        // seconds with the 50 ms sleep in idle, until two items appear.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() != 2); i++)
            idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void databaseCopyComesBackAndAMissingFileChangesNothing() {
        File copy = new File(ctx.getCacheDir(), "copy.db");
        assertEquals(ctx.getString(R.string.backupsuccess), pick(R.id.backupDatabase, "", copy));
        deleteNotes();
        assertEquals(ctx.getString(R.string.restoresuccess), pick(R.id.restoreDatabase, "", copy));
        assertEquals(Arrays.asList("first", "second"), visibleNotes());

        // Once the copy is gone, the restore reports an error and the current notes stay as they
        // are.
        assertTrue(copy.delete());
        assertEquals(ctx.getString(R.string.restoreerror), pick(R.id.restoreDatabase, "", copy));
        assertEquals(Arrays.asList("first", "second"), visibleNotes());
    }

    @Test
    public void syncFileComesBackAndAMissingSyncFileChangesNothing() {
        File sync = new File(ctx.getCacheDir(), "sync.db");
        // The sync file is chosen through the picker once; restoreSync and syncNow then use it
        // without asking again.
        assertEquals(ctx.getString(R.string.backupsuccess), pick(R.id.syncFile, "", sync));
        deleteNotes();
        assertEquals(ctx.getString(R.string.restoresuccess), click(R.id.restoreSync));
        assertEquals(Arrays.asList("first", "second"), visibleNotes());

        NoteCommon.deleteNote(ctx, first);
        // This sync writes the state after the first note was deleted, so only "second" stays
        // visible after the failed restore below.
        assertEquals(ctx.getString(R.string.backupsuccess), click(R.id.syncNow));
        assertTrue(sync.delete());
        assertEquals(ctx.getString(R.string.restoreerror), click(R.id.restoreSync));
        assertEquals(Arrays.asList("second"), visibleNotes());
    }

    @Test
    public void zipWithItsDatabaseInAFolderComesBack() throws Exception {
        File copy = new File(ctx.getCacheDir(), "copy.db");
        assertEquals(ctx.getString(R.string.backupsuccess), pick(R.id.backupDatabase, "", copy));
        File zip = new File(ctx.getCacheDir(), "folder.zip");
        // The zip is built by hand with a folder entry first, so the restore has to find the
        // database file inside a subfolder.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("NotesandMemo/"));
            out.putNextEntry(new ZipEntry("NotesandMemo/NotesDiary.db"));
            out.write(Files.readAllBytes(copy.toPath()));
        }
        deleteNotes();
        assertEquals(ctx.getString(R.string.restoresuccess), pick(R.id.restoreZip, "", zip));
        assertEquals(Arrays.asList("first", "second"), visibleNotes());
    }

    @Test
    public void aCutZipBackupChangesNothing() throws Exception {
        File open = new File(ctx.getCacheDir(), "open.zip");
        assertEquals(" Database backup was sucessful", pick(R.id.backupZip, "", open));
        try (RandomAccessFile file = new RandomAccessFile(open, "rw")) {
            // Cutting 2000 bytes off the end leaves a broken archive; the failed restore must keep
            // both notes flagged as deleted.
            file.setLength(file.length() - 2000);
        }
        deleteNotes();
        assertEquals(ctx.getString(R.string.restoreerror), pick(R.id.restoreZip, "", open));
        assertEquals(2, count("deleted=?", "1"));
    }

    @Test
    public void aZippedFolderUnpacksIntoAFreshFolder() throws Exception {
        File notes = new File(ctx.getCacheDir(), "notes/sub");
        assertTrue(notes.mkdirs());
        Files.write(new File(notes, "a.txt").toPath(), "text".getBytes());
        String dir = ctx.getCacheDir() + "/";
        // The zip keeps the folder's own name in its entries, so unpacking into out/ recreates
        // notes/sub/a.txt beneath it.
        assertTrue(new ZipToolsKotlin(ctx).zipFileAtPath(dir + "notes", dir + "notes.zip"));
        assertTrue(ZipToolsKotlin.Companion.unpackZip(dir, "notes.zip", dir + "out/"));
        assertEquals("text", new String(Files.readAllBytes(new File(dir + "out/notes/sub/a.txt").toPath())));
    }

    /**
     * The database helper and WorkManager are process-wide singletons, while every test gets a new
     * application with its own data folder: start both anew.
     */
    private static void freshApp() {
        // The helper is closed before the field is cleared, so its open database is not left
        // behind.
        DbHelper helper = ReflectionHelpers.getStaticField(DbHelper.class, "mInstance");
        if (helper != null) helper.close();
        ReflectionHelpers.setStaticField(DbHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        // getInstance hands out the delegated instance first; left set, work would run against the
        // previous test's application and its data folder.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
    }

    /** Types the password, clicks the button and picks file in the document picker it opens. */
    private String pick(int button, String password, File file) {
        ((EditText) activity.findViewById(R.id.backupPassword)).setText(password);
        // Old toasts are cleared so latestToast waits for the toast of this click.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        // The button starts the picker for a result; the test answers with the file's URI in place
        // of a user's choice.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return latestToast();
    }

    private String click(int button) {
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        return latestToast();
    }

    /**
     * Waits (bounded) for the work or task to report through its toast, and for the provider reset
     * that the screen queues after a plain restore.
     */
    private String latestToast() {
        // Up to 400 rounds of about 50 ms each, roughly 20 seconds, for the first toast to show.
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == 0; i++)
            idle();
        idle();
        // The serial executor runs tasks in the order they were queued, so when this empty task
        // completes, every task queued before it has run; the 20-second limit turns a hang into a
        // failed test.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        try {
            queued.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; the sleep gives background threads time to
        // post their results.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A note in the default notebook, stored as the note editor stores a new one. */
    private long addNote(String title) {
        String userId = UserLocal.getCurrUser(ctx, true).userId;
        // Makes sure the default notebook exists before its id is read for the new note.
        Common.checkDefaultNotebook(ctx, userId);
        NoteContentBuilder content = new NoteContentBuilder();
        content.addText(title + " text");
        String now = DateTimeUtil.getCurrDateTime();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("allText", title + " text");
        values.put("content", content.toString());
        values.put("visitDateTime", now);
        values.put("modifyDateTime", now);
        values.put("notebookId", Common.getDefaultNotebookId(ctx, userId));
        values.put("createDateTime", now);
        values.put("userId", userId);
        values.put("deleted", 0);
        // The provider returns the new note's URI, and its last path segment is the row id.
        return Long.parseLong(ctx.getContentResolver().insert(AppContentProvider.URI_NOTE, values).getLastPathSegment());
    }

    private void deleteNotes() {
        NoteCommon.deleteNote(ctx, first);
        NoteCommon.deleteNote(ctx, second);
        // Both notes must be hidden at this point, so later checks start from an empty list.
        assertEquals(Arrays.asList(), visibleNotes());
    }

    /** The titles of the notes not deleted, as the database file holds them (read anew). */
    private List<String> visibleNotes() {
        DbHelper helper = ReflectionHelpers.getStaticField(DbHelper.class, "mInstance");
        // Closing the shared helper makes the query open the database file again, so a file
        // replaced by a restore is what gets read.
        helper.close();
        List<String> titles = new ArrayList<>();
        // Sorting by _id keeps the notes in the order they were inserted, "first" before "second".
        Cursor cursor = ctx.getContentResolver().query(AppContentProvider.URI_NOTE, null, "deleted=?", new String[]{"0"}, "_id");
        while (cursor.moveToNext())
            titles.add(cursor.getString(cursor.getColumnIndex("title")));
        cursor.close();
        return titles;
    }

    private int count(String selection, String... args) {
        // Counts matching rows whether or not they are flagged as deleted, to show that deleted
        // notes stay in the table.
        Cursor cursor = ctx.getContentResolver().query(AppContentProvider.URI_NOTE, null, selection, args, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }
}
