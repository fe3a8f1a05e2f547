/*
 * Runs whole syncs of notes, notebooks, to-dos and images between the app's content provider and a
 * file-backed store, then checks both sides. Each test starts from a new database helper and its
 * own store folder. sync() waits on the listener while idling the main looper. Thread.sleep before
 * an edit pushes its modifyDateTime past the previous sync. storedNote finds a server note by its
 * createDateTime.
 */
package com.brararix.diaryprivate.synchronize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.DbHelper;
import com.brararix.diaryprivate.note.ImageTableOperator;
import com.brararix.diaryprivate.note.NoteCommon;
import com.brararix.diaryprivate.note.NoteContentBuilder;
import com.brararix.diaryprivate.synchronize.note.NoteServer;
import com.brararix.diaryprivate.synchronize.note.NoteServerOperator;
import com.brararix.diaryprivate.user.UserLocal;
import com.brararix.diaryprivate.util.DateTimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import cn.bmob.v3.LocalStore;

/**
 * SyncController.sync, started on the main thread for the stored user, against the local
 * replacement of the Bmob cloud (its folder is a temporary one here). The store is also reached
 * through the app's NoteServerOperator, as another device's sync reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncControllerTest {
    /**
     * The userId written into every row, and the one the stored user gets.
     */
    private static final String USER = "user1";

    /**
     * Its root becomes bmob.store.dir, so whatever the store writes stays in this test's folder
     * and is removed with it.
     */
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    private Context ctx;
    /**
     * Listener outcomes in arrival order. sync() clears it before each run, so one sync giving two
     * callbacks would show up as two entries.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Drops the cached DbHelper before the application is fetched, so this test's provider
        // does not reuse a helper left by an earlier test.
        freshDatabase();
        System.setProperty("bmob.store.dir", store.getRoot().getPath());
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Cleared so a later test does not write into a folder that TemporaryFolder has already
        // deleted.
        System.clearProperty("bmob.store.dir");
        freshDatabase();
    }

    @Test
    public void syncSendsEverythingBringsItBackAndCarriesChangesBothWays() throws Exception {
        // With no user stored yet, sync only shows the login toast and calls no listener method,
        // so results stays empty.
        new SyncController().sync(ctx, listener());
        assertEquals("同步之前请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), results);

        // From here on the current user is user1, who owns every row below.
        UserLocal.addUserToLocalDb(ctx, USER, "Ann", "ann@example.com", "2024-01-01 00:00:00");
        long work = notebook("Work", "2024-01-01 10:00:00");
        long home = notebook("Home", "2024-01-01 10:00:01");
        byte[] picture = {9, 8, 7, 6, 5, 4};
        NoteContentBuilder withPicture = new NoteContentBuilder();
        withPicture.addText("hello");
        // put stores the bytes in the image table and returns the row id that the note content
        // refers to.
        withPicture.addImage(ImageTableOperator.put(ctx, picture));
        note("With picture", work, "2024-01-02 10:00:00", withPicture.toString());
        note("Plain", home, "2024-01-02 10:00:01", text("second"));
        ContentValues todo = new ContentValues();
        todo.put("userId", USER);
        todo.put("content", "buy milk");
        todo.put("createDateTime", "2024-01-03 10:00:00");
        todo.put("modifyDateTime", "2024-01-03 10:00:00");
        todo.put("execDate", "2024-1-4");
        todo.put("execTime", "9:00");
        // A to-do row needs the user, its text and both date-times; execDate and execTime are
        // written in the unpadded forms shown.
        ctx.getContentResolver().insert(AppContentProvider.URI_TODO_LIST, todo);
        // The first sync sends two notebooks, two notes, one to-do and one image, which the
        // restore below relies on.
        assertEquals("[ok]", sync());

        // A fresh app database (and settings) with the same user gets everything back.
        for (Uri table : new Uri[]{AppContentProvider.URI_NOTE, AppContentProvider.URI_NOTEBOOK,
                AppContentProvider.URI_TODO_LIST, AppContentProvider.URI_IMAGE})
            ctx.getContentResolver().delete(table, null, null);
        // Clearing the DiaryPrivate settings as well leaves nothing saved by the earlier sync on
        // this side.
        ctx.getSharedPreferences("DiaryPrivate", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("[ok]", sync());
        // column orders rows by _id, so the expected lists also fix the order in which the restore
        // inserted them.
        assertEquals(Arrays.asList("Work", "Home"), column(AppContentProvider.URI_NOTEBOOK, "name", null));
        assertEquals(Arrays.asList("With picture", "Plain"), column(AppContentProvider.URI_NOTE, "title", null));
        assertEquals(Arrays.asList("buy milk"), column(AppContentProvider.URI_TODO_LIST, "content", null));
        // The restored image keeps its bytes but can get a new _id here. The expected note content
        // is therefore rebuilt from that _id, not the one used at creation.
        Cursor image = ctx.getContentResolver().query(AppContentProvider.URI_IMAGE, null, null, null, null);
        assertTrue(image.moveToFirst());
        assertArrayEquals(picture, image.getBlob(image.getColumnIndex("image")));
        NoteContentBuilder restored = new NoteContentBuilder();
        restored.addText("hello");
        restored.addImage(image.getLong(image.getColumnIndex("_id")));
        image.close();
        assertEquals(Arrays.asList(restored.toString()),
                column(AppContentProvider.URI_NOTE, "content", "title=?", "With picture"));

        // A note changed here reaches the store with the next sync.
        Thread.sleep(1100);
        ContentValues change = new ContentValues();
        change.put("title", "Changed here");
        change.put("modifyDateTime", DateTimeUtil.getCurrDateTime());
        ctx.getContentResolver().update(AppContentProvider.URI_NOTE, change, "title=?", new String[]{"Plain"});
        assertEquals("[ok]", sync());
        // The note is found in the store by createDateTime alone; this is the one Plain got at
        // creation.
        NoteServer stored = storedNote("2024-01-02 10:00:01");
        assertEquals("Changed here", stored.getTitle());

        // A note changed there (another device) comes here with the next sync.
        Thread.sleep(1100);
        stored.setTitle("Changed elsewhere");
        stored.setModifyDateTime(DateTimeUtil.getCurrDateTime());
        // Writing through NoteServerOperator changes only the store, as a sync from another device
        // would.
        assertTrue(new NoteServerOperator(ctx).update(stored, stored.getObjectId()));
        assertEquals("[ok]", sync());
        // The stored title comes back because its modifyDateTime is newer. The other note keeps
        // its title.
        assertEquals(Arrays.asList("With picture", "Changed elsewhere"), column(AppContentProvider.URI_NOTE, "title", null));
    }

    @Test
    public void deletionsTravelBothWaysAndTouchOnlyTheirNote() throws Exception {
        UserLocal.addUserToLocalDb(ctx, USER, "Ann", "ann@example.com", "2024-01-01 00:00:00");
        notebook("Work", "2024-01-01 10:00:00");
        long home = notebook("Home", "2024-01-01 10:00:01");
        // Note 1 shares its _id with notebook Work, note 2 with notebook Home.
        note("Deleted elsewhere", home, "2024-01-02 10:00:00", text("a"));
        // The local _id of Deleted here is kept for NoteCommon.deleteNote below.
        long here = note("Deleted here", home, "2024-01-02 10:00:01", text("b"));
        note("Kept", home, "2024-01-02 10:00:02", text("c"));
        // All three notes reach the store, each findable by its createDateTime.
        assertEquals("[ok]", sync());

        Thread.sleep(1100);
        NoteServer elsewhere = storedNote("2024-01-02 10:00:00");
        // One deletion is made in the store and one locally, both before the same sync, so both
        // directions are checked by one run.
        assertTrue(new NoteServerOperator(ctx).delete(elsewhere.getObjectId()));
        NoteCommon.deleteNote(ctx, here);
        assertEquals("[ok]", sync());

        // Deleted notes stay as rows with deleted=1 rather than being removed, and both deleted
        // notes end up that way.
        assertEquals(Arrays.asList("Deleted elsewhere", "Deleted here"),
                column(AppContentProvider.URI_NOTE, "title", "deleted=?", "1"));
        assertEquals(Arrays.asList("Kept"), column(AppContentProvider.URI_NOTE, "title", "deleted=?", "0"));
        // Deleting note 2 must not touch notebook 2, Home, which shares its _id; neither notebook
        // is marked deleted.
        assertEquals(Arrays.asList("Work", "Home"), column(AppContentProvider.URI_NOTEBOOK, "name", "deleted=?", "0"));
        // The local deletion reached the stored object as deleted=1, and the kept note still has
        // 0.
        assertEquals(Integer.valueOf(1), storedNote("2024-01-02 10:00:01").getDeleted());
        assertEquals(Integer.valueOf(0), storedNote("2024-01-02 10:00:02").getDeleted());
    }

    @Test
    public void aServerNoteWhoseNotebookIsMissingHereFailsTheSyncOnce() throws Exception {
        UserLocal.addUserToLocalDb(ctx, USER, "Ann", "ann@example.com", "2024-01-01 00:00:00");
        note("Moved elsewhere", notebook("Work", "2024-01-01 10:00:00"), "2024-01-02 10:00:00", text("a"));
        assertEquals("[ok]", sync());

        Thread.sleep(1100);
        NoteServer stored = storedNote("2024-01-02 10:00:00");
        // The note now points at a notebook whose createDateTime no local notebook has.
        stored.setNotebookCreateDateTime("2023-12-31 10:00:00");
        stored.setModifyDateTime(DateTimeUtil.getCurrDateTime());
        assertTrue(new NoteServerOperator(ctx).update(stored, stored.getObjectId()));
        // The sync reports a single failure that names the note by its createDateTime. Here the
        // message names the local update, since the note already exists on this side.
        assertEquals("[failed: 同步笔记失败: 在本地更新记录失败。createDateTime: 2024-01-02 10:00:00]", sync());

        // A fresh app database cannot take the note either, and says so.
        for (Uri table : new Uri[]{AppContentProvider.URI_NOTE, AppContentProvider.URI_NOTEBOOK})
            ctx.getContentResolver().delete(table, null, null);
        ctx.getSharedPreferences("DiaryPrivate", Context.MODE_PRIVATE).edit().clear().commit();
        // With the note and notebook tables emptied, the note has to be inserted. The message then
        // names the insert instead of the update.
        assertEquals("[failed: 同步笔记失败: 在本地插入记录失败。createDateTime: 2024-01-02 10:00:00]", sync());
    }

    @Test
    public void aNoteDeleteTheServerRejectsIsReportedAsFailed() {
        // An objectId the store never issued makes delete return false.
        assertFalse(new NoteServerOperator(ctx).delete("no-such-object"));
    }

    @Test
    public void theStoredUserKeepsItsEmail() {
        UserLocal.addUserToLocalDb(ctx, USER, "Ann", "ann@example.com", "2024-01-01 00:00:00");
        // The user is read back through getCurrUser, and the name and email passed in must come
        // back unchanged.
        UserLocal.UserBean user = UserLocal.getCurrUser(ctx, false);
        assertEquals("Ann", user.userName);
        assertEquals("ann@example.com", user.email);
    }

    @Test
    public void anUploadTheStoreNeverAnswersGivesUpAfterTenSeconds() throws Exception {
        final File picture = store.newFile("picture.png");
        new FileOutputStream(picture).close();
        final CountDownLatch stall = new CountDownLatch(1);
        // The runnable passed to LocalStore.run waits on the latch, which opens only in the
        // finally block below, so the store is held busy for the whole upload.
        LocalStore.run(new Runnable() {
            @Override
            public void run() {
                try {
                    stall.await();
                } catch (InterruptedException ignored) {
                }
            }
        });
        // The upload runs on its own thread so the test can bound the wait with Future.get.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<String> upload = worker.submit(new Callable<String>() {
            @Override
            public String call() {
                return BmobUtil.blockUploadFile(ctx, picture.getPath());
            }
        });
        try {
            // blockUploadFile must give up and return null within 30 seconds; a hang ends in a
            // TimeoutException and fails the test.
            assertNull(upload.get(30, TimeUnit.SECONDS));
        } finally {
            // Cancelling, shutting down and opening the latch happen even when the check fails.
            // This frees both the worker and the stalled store runnable for later tests.
            upload.cancel(true);
            worker.shutdownNow();
            stall.countDown();
        }
    }

    /** Syncs on the main thread and waits (bounded) for the listener. */
    private String sync() throws InterruptedException {
        // Cleared first so only callbacks from this run are returned.
        results.clear();
        new SyncController().sync(ctx, listener());
        // Polls up to 600 times at 50 ms, about 30 seconds. Each round idles the main looper so
        // callbacks posted there run. If none arrive, "[]" is returned and the caller's assertion
        // fails.
        for (int i = 0; i < 600 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return results.toString();
    }

    /**
     * Each callback appends a tag, so a sync's outcome reads as "[ok]", "[failed: message]" or
     * "[cancel]".
     */
    private SyncController.SyncOverListener listener() {
        return new SyncController.SyncOverListener() {
            @Override
            public void onSyncSuccess() {
                results.add("ok");
            }

            @Override
            public void onSyncFailed(String errMsg) {
                results.add("failed: " + errMsg);
            }

            @Override
            public void onSyncCancel() {
                results.add("cancel");
            }
        };
    }

    private NoteServer storedNote(String createDateTime) {
        // Exactly one stored note must match the user and createDateTime; none or a duplicate
        // fails here.
        List<NoteServer> found = new NoteServerOperator(ctx).queryCertainOne(USER, createDateTime);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /**
     * Create, visit and modify times are all set to the same value, and the new _id is returned
     * for notes to point at.
     */
    private long notebook(String name, String created) {
        ContentValues values = new ContentValues();
        values.put("userId", USER);
        values.put("name", name);
        values.put("createDateTime", created);
        values.put("visitDateTime", created);
        values.put("modifyDateTime", created);
        values.put("deleted", 0);
        return insert(AppContentProvider.URI_NOTEBOOK, values);
    }

    /**
     * notebookId links the note to a local notebook _id. content is text produced by
     * NoteContentBuilder.
     */
    private long note(String title, long notebookId, String created, String content) {
        ContentValues values = new ContentValues();
        values.put("userId", USER);
        values.put("title", title);
        values.put("notebookId", notebookId);
        values.put("createDateTime", created);
        values.put("visitDateTime", created);
        values.put("modifyDateTime", created);
        values.put("content", content);
        values.put("deleted", 0);
        return insert(AppContentProvider.URI_NOTE, values);
    }

    /**
     * Note content holding a single text part.
     */
    private static String text(String text) {
        NoteContentBuilder builder = new NoteContentBuilder();
        builder.addText(text);
        return builder.toString();
    }

    private long insert(Uri table, ContentValues values) {
        // The inserted row's _id is the last path segment of the Uri the provider returns.
        return Long.parseLong(ctx.getContentResolver().insert(table, values).getLastPathSegment());
    }

    private List<String> column(Uri table, String column, String selection, String... args) {
        List<String> values = new ArrayList<>();
        // Sorting by _id keeps values in insertion order. A null selection reads every row,
        // deleted ones included.
        Cursor cursor = ctx.getContentResolver().query(table, null, selection, args, "_id");
        while (cursor.moveToNext())
            values.add(cursor.getString(cursor.getColumnIndex(column)));
        cursor.close();
        return values;
    }

    /** The provider's helper is a process-wide singleton; each test has its own data folder. */
    private static void freshDatabase() {
        // Reads the private static mInstance by reflection and closes its database before the
        // reference is set to null.
        DbHelper helper = ReflectionHelpers.getStaticField(DbHelper.class, "mInstance");
        if (helper != null) helper.close();
        ReflectionHelpers.setStaticField(DbHelper.class, "mInstance", null);
    }
}
