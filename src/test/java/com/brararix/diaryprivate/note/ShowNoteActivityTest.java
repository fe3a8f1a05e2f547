/*
 * Drives ShowNoteActivity under Robolectric against a real database. Before each test, the shared
 * database and FileProvider state is reset, the app is walked through LockActivity into
 * MainActivity, and one note is inserted: a text block, a stored JPEG, then a second text block.
 * The viewer for that note is then launched with ShowNoteActivity.startMyself. Each test follows
 * started intents by hand and builds the next activity from them, so the order of lifecycle calls
 * it makes is part of what it checks.
 */
package com.brararix.diaryprivate.note;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.DbHelper;
import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.imagetools.ImageviewActivity;
import com.brararix.diaryprivate.notebook.NotebookCommon;
import com.brararix.diaryprivate.user.UserLocal;
import com.brararix.diaryprivate.util.DateTimeUtil;
import com.brararix.diaryprivate.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Viewing a note: title and blocks read-only, a picture opens the image viewer, and
 * the menu edits, speaks, prints (pro only) and deletes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowNoteActivityTest {

    /**
     * Main screen reached through the lock screen; its context inserts the note, and its shadow
     * yields the intent that starts the viewer.
     */
    private MainActivity main;
    /**
     * Row id the content provider gave the note, parsed from the last segment of the returned URI;
     * the edit intent and the deletion query are checked against it.
     */
    private long noteId;
    /**
     * Current user's default notebook, which the note is filed under and the edit intent must
     * carry.
     */
    private long notebookId;
    /**
     * JPEG bytes of the red 64 by 48 bitmap; the file handed to the image viewer must hold exactly
     * these bytes.
     */
    private byte[] picture;
    /**
     * Kept as a controller, not just the activity, so the first test can pause, stop and restart
     * the viewer around the editor.
     */
    private ActivityController<ShowNoteActivity> show;

    /**
     * Closing and nulling the DbHelper singleton makes the next access open a database in this
     * test's data directory, and emptying FileProvider's cache makes its roots resolve against the
     * new directories.
     */
    private static void freshStorage() {
        // The database helper and the FileProvider's roots are statics that outlive Robolectric's
        // data directory of the previous test.
        DbHelper helper = ReflectionHelpers.getStaticField(DbHelper.class, "mInstance");
        // The singleton is still null when no earlier test has opened it, hence the check.
        if (helper != null) helper.close();
        ReflectionHelpers.setStaticField(DbHelper.class, "mInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Before
    public void openNote() {
        freshStorage();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, launcher).setup().get();
        // MainActivity is built from the intent LockActivity starts, and the loop below drains
        // whatever MainActivity starts during setup, so the next read returns the viewer's intent
        // and not a leftover.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;

        // A solid red bitmap at JPEG quality 80; only its exact bytes matter, compared later
        // against the viewer's file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        picture = out.toByteArray();
        NoteContentBuilder content = new NoteContentBuilder();
        content.addText("Day one");
        // The image block refers to whatever ImageTableOperator.put returns for the stored bytes,
        // giving blocks text, image, text at positions 0, 1 and 2.
        content.addImage(ImageTableOperator.put(main, picture));
        content.addText("Evening");
        notebookId = NotebookCommon.getCurrUserDefaultNotebookId(main);
        String now = DateTimeUtil.getCurrDateTime();
        ContentValues values = new ContentValues();
        values.put("title", "Trip");
        values.put("content", content.toString());
        // allText is the title and both text blocks joined with no separator: "Trip" + "Day one" +
        // "Evening".
        values.put("allText", "TripDay oneEvening");
        values.put("notebookId", notebookId);
        values.put("userId", UserLocal.getCurrUser(main, true).userId);
        values.put("createDateTime", now);
        values.put("modifyDateTime", now);
        values.put("visitDateTime", now);
        noteId = Long.parseLong(main.getContentResolver().insert(AppContentProvider.URI_NOTE, values).getLastPathSegment());

        // startMyself only starts an intent from main; the test takes it back and builds the
        // activity itself.
        ShowNoteActivity.startMyself(main, noteId);
        show = Robolectric.buildActivity(ShowNoteActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }


    @Test
    public void showsNote_pictureOpensViewer_editReloads() {
        ShowNoteActivity activity = show.get();
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        RecyclerView blocks = recycler(activity);
        // One adapter item per block, so three; position 1 is the picture.
        assertEquals(3, blocks.getAdapter().getItemCount());
        assertEquals("Day one", text(blocks, 0));
        assertEquals("Evening", text(blocks, 2));

        // The image view of block 1 is clicked; the viewer receives the picture as a file path in
        // the "photo" extra, whose contents are read back and compared byte for byte.
        blocks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageviewActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(picture, Util.readFile(viewer.getStringExtra("photo")));

        shadowOf(activity).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(noteId, edit.getLongExtra("noteId", -1));
        assertEquals(notebookId, edit.getLongExtra("notebookId", -1));
        // The viewer is paused and stopped as it would be while the editor covers it.
        show.pause().stop();
        ActivityController<EditNoteActivity> editor = Robolectric.buildActivity(EditNoteActivity.class, edit).setup();
        RecyclerView editBlocks = recycler(editor.get());
        ((EditText) editBlocks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text)).setText("Day one, sunny");
        // finish() only marks the editor; the lifecycle calls that follow run its steps in the
        // stated order.
        editor.get().finish();
        // Android's order: the screen behind resumes before the closing editor saves in onDestroy.
        editor.pause();
        // The viewer is resumed before the editor is destroyed, so the assertion shows text saved
        // after resume still reaches the list.
        show.restart().start().resume();
        editor.stop().destroy();
        // recycler idles the main looper first, so updates posted by the save are applied before
        // block 0 is read.
        assertEquals("Day one, sunny", text(recycler(activity), 0));
    }

    @Test
    public void speakPrintAndDelete() {
        ShowNoteActivity activity = show.get();
        // The speech engine reports that it is ready.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Spoken text is the title, then each text block, each followed by a newline; the image
        // block contributes nothing.
        shadowOf(activity).clickMenuItem(R.id.action_speak);
        assertEquals("Trip\nDay one\nEvening\n", tts.getLastSpokenText());

        // An unpaid user gets the pro-only dialog instead of printing.
        shadowOf(activity).clickMenuItem(R.id.action_printtext);
        // The message view is read to tell the pro-only dialog apart from any printing dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pro_version_only_summary),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        shadowOf(activity).clickMenuItem(R.id.action_delete_note);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion's posted work runs on idle before the activity is checked for finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The row still exists with deleted set to 1, so deleting from this screen marks the note
        // rather than removing it.
        try (Cursor c = main.getContentResolver().query(AppContentProvider.URI_NOTE, new String[]{"deleted"},
                "_id=?", new String[]{String.valueOf(noteId)}, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    /**
     * Idles, then measures with unspecified specs and lays out at 1080 by 1920 so view holders
     * exist for visible positions; without layout, findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView recycler(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    /**
     * The holder at the position must be laid out, since a missing holder makes this throw a
     * NullPointerException.
     */
    private static String text(RecyclerView blocks, int position) {
        return ((TextView) blocks.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text))
                .getText().toString();
    }
}
