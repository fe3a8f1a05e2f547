/*
 * Exercises note writing end to end under Robolectric. startApp goes through LockActivity to
 * MainActivity, openEditor taps a floating button, accepts the trial dialog and builds the
 * EditNoteActivity it starts, and close finishes and destroys an activity, after which the tests
 * read the note. Saved notes are read back through AppContentProvider with deleted=0 and decoded
 * into NoteBean and its parsed Media blocks, and pictures are fetched from ImageTableOperator. The
 * database helper singleton and the FileProvider cache are reset before each test.
 */
package com.brararix.diaryprivate.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.DbHelper;
import com.brararix.diaryprivate.MainActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.configs.FileDirectories;
import com.brararix.diaryprivate.notebook.NotebookCommon;
import com.brararix.diaryprivate.user.UserLocal;
import com.brararix.diaryprivate.util.DateTimeUtil;
import com.brararix.diaryprivate.utilskotlin.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Writing notes: from the main screen's floating buttons through the
 * trial dialog into EditNoteActivity, and from another app's share into EditNoteActivityReceive.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditNoteActivityTest {

    /**
     * Set by startApp; the query and preference helpers use it as context, so startApp must run
     * first in every test that uses them.
     */
    private MainActivity main;

    @Before
    public void freshStorage() {
        // The database helper and the FileProvider's roots are statics that outlive Robolectric's
        // data directory of the previous test.
        DbHelper helper = ReflectionHelpers.getStaticField(DbHelper.class, "mInstance");
        // The old helper is closed and the singleton cleared, so the next use cannot reach the
        // previous test's database.
        if (helper != null) helper.close();
        ReflectionHelpers.setStaticField(DbHelper.class, "mInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void textNote_savedAsTyped_emptyNoteNotSaved() {
        startApp();
        Prefs prefs = new Prefs(main);
        // The trial coin count before any note, compared after each editor closes.
        int coins = prefs.getDemoAppCount();

        // This first editor is closed without typing, and it must add no row and take no coin.
        ActivityController<EditNoteActivity> empty = openEditor(R.id.textbutton);
        close(empty);
        assertEquals(0, noteCount());
        assertEquals(coins, prefs.getDemoAppCount());

        ActivityController<EditNoteActivity> editor = openEditor(R.id.textbutton);
        ((EditText) editor.get().findViewById(R.id.title)).setText("Shopping");
        // Position 0 of the editor's list is the note's first text block.
        block(editor.get(), 0).setText("Milk and eggs");
        close(editor);

        NoteBean bean = onlyNote();
        assertEquals("Shopping", bean.title);
        // A note begun from the main screen goes into the current user's default notebook.
        assertEquals(NotebookCommon.getCurrUserDefaultNotebookId(main), bean.notebookId);
        assertEquals(Arrays.asList("Milk and eggs"), texts(bean));
        // content holds the blocks as JSON, with one object per text block.
        assertEquals("[{\"text\":\"Milk and eggs\"}]", column("content"));
        // allText is the title and the texts joined with no separator: "Shopping" + "Milk and
        // eggs".
        assertEquals("ShoppingMilk and eggs", column("allText"));
        // A new note of an unpaid user without ads takes one trial coin.
        assertEquals(coins - 1, prefs.getDemoAppCount());
    }

    @Test
    public void galleryPicture_scaledStoredAndSaved() throws IOException {
        startApp();
        ActivityController<EditNoteActivity> editor = openEditor(R.id.gallerybutton);
        // The gallery button makes the editor ask for an image through ACTION_GET_CONTENT straight
        // away.
        Intent pick = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A 1280x960 PNG in the cache dir is returned as a file Uri, as a picker would return it.
        shadowOf(editor.get()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(new File(main.getCacheDir(), "beach.png"), 1280, 960))));
        // Idling lets the picture be read and inserted before the list is counted.
        idle();
        assertEquals(3, recycler(editor.get()).getAdapter().getItemCount());
        block(editor.get(), 0).setText("Holiday");
        close(editor);

        NoteBean bean = onlyNote();
        List<Media> blocks = bean.parser.parse();
        assertEquals("Holiday", blocks.get(0).getTxt());
        // Scaled to 640 wide, keeping the aspect ratio.
        byte[] stored = ImageTableOperator.get(main, blocks.get(1).getPicId());
        Bitmap bitmap = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(640, bitmap.getWidth());
        // The height follows from the width: 960 * 640 / 1280 = 480.
        assertEquals(480, bitmap.getHeight());
    }

    @Test
    public void cameraPicture_afterPermission_storedAndTempFileDeleted() throws IOException {
        startApp();
        ActivityController<EditNoteActivity> editor = openEditor(R.id.camerabutton);
        // The camera button first asks for CAMERA, and no capture intent exists until that is
        // answered.
        ShadowActivity.PermissionsRequest request = shadowOf(editor.get()).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // 0 is PERMISSION_GRANTED, so this plays back the user allowing the camera after the
        // shadow has granted it.
        editor.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});

        Intent capture = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri points at a file shared through the app's FileProvider, so the camera app
        // can write to it.
        assertEquals("com.brararix.diaryprivate.fileprovider", output.getAuthority());
        // The camera app writes its photo into the shared file.
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            bitmap(800, 600).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the photo has to be taken from the output Uri.
        shadowOf(editor.get()).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        close(editor);

        List<Media> blocks = onlyNote().parser.parse();
        // Block 1 is the picture, kept in the database rather than as a file path.
        assertTrue(blocks.get(1).isPicInDb());
        assertNotNull(ImageTableOperator.get(main, blocks.get(1).getPicId()));
        File temp = main.getExternalFilesDir(FileDirectories.NOTES_TEMPDIRECTORY);
        // The temp folder is empty, so the file the camera wrote is gone once the picture has been
        // stored.
        assertEquals(0, temp.list().length);
    }

    @Test
    public void scanAndSpeech_appendedAsText_cancelledScanAddsNothing() {
        startApp();
        // Granting CAMERA beforehand lets the scan menu item start the scanner without a
        // permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<EditNoteActivity> editor = openEditor(R.id.textbutton);
        RecyclerView.Adapter<?> adapter = recycler(editor.get()).getAdapter();

        shadowOf(editor.get()).clickMenuItem(R.id.qrcode);
        Intent scan = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
        // A cancelled scan leaves only the single starting block.
        shadowOf(editor.get()).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals(1, adapter.getItemCount());

        shadowOf(editor.get()).clickMenuItem(R.id.qrcode);
        scan = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivityAnyOrientation.class.getName(), scan.getComponent().getClassName());
        // A successful scan adds its text as a block, which brings the count to two.
        shadowOf(editor.get()).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", "https://example.org").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        assertEquals(2, adapter.getItemCount());

        shadowOf(editor.get()).clickMenuItem(R.id.voice);
        Intent speech = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // The first speech candidate is added as one more block.
        shadowOf(editor.get()).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("buy milk"))));
        assertEquals(3, adapter.getItemCount());
        close(editor);

        // Once saved, both texts come back as a single text block, with the scan and the speech
        // result joined by a newline.
        assertEquals(Arrays.asList("https://example.org\nbuy milk"), texts(onlyNote()));
    }

    @Test
    public void existingNote_editedAndMovedToAnotherNotebook() {
        startApp();
        long defaultId = NotebookCommon.getCurrUserDefaultNotebookId(main);
        long work = notebook("Work");
        NoteContentBuilder content = new NoteContentBuilder();
        content.addText("Call Anna");
        // The notebook and the one-block note are inserted straight through the provider, so the
        // editor opens an existing note.
        long noteId = note("Todo", content.toString(), defaultId);

        // Opened and left without an edit, the note is not written again.
        EditNoteActivity.startMyself(main, noteId, defaultId, 0);
        ActivityController<EditNoteActivity> unedited =
                Robolectric.buildActivity(EditNoteActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Laying out the list binds its rows, as a visible editor would, before it is closed.
        recycler(unedited.get());
        close(unedited);
        // allText still equals the title that note() inserted rather than title plus text, so
        // nothing was saved.
        assertEquals("Todo", column("allText"));
        EditNoteActivity.startMyself(main, noteId, defaultId, 0);
        ActivityController<EditNoteActivity> editor =
                Robolectric.buildActivity(EditNoteActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("Todo", ((EditText) editor.get().findViewById(R.id.title)).getText().toString());
        EditText text = block(editor.get(), 0);
        assertEquals("Call Anna", text.getText().toString());
        text.setText("Call Anna at 5");
        Spinner spinner = editor.get().findViewById(R.id.selectNotebook);
        // The position of "Work" is looked up by name, so the test does not depend on the order of
        // the notebooks.
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition("Work"));
        // Idling delivers the spinner's selection callback to the editor.
        idle();
        assertEquals("Work", spinner.getSelectedItem());
        // Printing is for purchased users only.
        shadowOf(editor.get()).clickMenuItem(R.id.action_printtext);
        // The message is read from android.R.id.message, the view that holds an AlertDialog's
        // message text.
        assertEquals(main.getString(R.string.pro_version_only_summary), ((TextView)
                ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        close(editor);

        NoteBean bean = onlyNote();
        // The same row is updated: the id is unchanged, and onlyNote has already checked that no
        // second note exists.
        assertEquals(noteId, bean.noteId);
        assertEquals(work, bean.notebookId);
        assertEquals(Arrays.asList("Call Anna at 5"), texts(bean));
        assertEquals("TodoCall Anna at 5", column("allText"));
    }

    @Test
    public void sharedTextAndImage_savedAsNewNotesInDefaultNotebook() throws IOException {
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "A shared line");
        // Shared before the app ever started: there is no default notebook yet, so nothing is saved.
        Context context = RuntimeEnvironment.getApplication();
        close(Robolectric.buildActivity(EditNoteActivityReceive.class, text).setup());
        // The application context is used here because main is still null before startApp.
        try (Cursor c = context.getContentResolver().query(AppContentProvider.URI_NOTE, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }

        startApp();
        // Confirms that the manifest routes a text/plain ACTION_SEND to the receiving activity.
        assertEquals(EditNoteActivityReceive.class.getName(),
                main.getPackageManager().resolveActivity(text, 0).activityInfo.name);
        close(Robolectric.buildActivity(EditNoteActivityReceive.class, text).setup());
        assertEquals(Arrays.asList("A shared line"), texts(onlyNote()));
        assertEquals(NotebookCommon.getCurrUserDefaultNotebookId(main), onlyNote().notebookId);
        // Removing the text note keeps onlyNote's count of one true for the image note that
        // follows.
        NoteCommon.deleteNote(main, onlyNote().noteId);

        // A 320x320 PNG, shared as a file Uri.
        Uri shared = Uri.fromFile(picture(new File(main.getCacheDir(), "shared.png"), 320, 320));
        Intent image = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, shared);
        assertEquals(EditNoteActivityReceive.class.getName(),
                main.getPackageManager().resolveActivity(image, 0).activityInfo.name);
        close(Robolectric.buildActivity(EditNoteActivityReceive.class, image).setup());
        List<Media> blocks = onlyNote().parser.parse();
        assertTrue(blocks.get(1).isPicInDb());
        byte[] stored = ImageTableOperator.get(main, blocks.get(1).getPicId());
        // 320 high goes in and 640 high is stored, so a shared picture is scaled up as well as
        // down.
        assertEquals(640, BitmapFactory.decodeByteArray(stored, 0, stored.length).getHeight());
    }

    /** The app's start as the launcher does it: LockActivity, then MainActivity. */
    private void startApp() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, launcher).setup().get();
        // The loop that follows drains every activity MainActivity started at launch, so later
        // reads of the next started activity see only the editor's intent.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
    }

    /** Taps a floating button, answers the trial dialog with OK and opens the editor it starts. */
    private ActivityController<EditNoteActivity> openEditor(int buttonId) {
        main.findViewById(buttonId).performClick();
        // Idling shows the trial dialog that the button opens.
        idle();
        AlertDialog trial = (AlertDialog) ShadowDialog.getLatestDialog();
        trial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // -1 marks a new note; the default of 0 would show that the extra was missing.
        assertEquals(-1L, intent.getLongExtra("noteId", 0));
        return Robolectric.buildActivity(EditNoteActivity.class, intent).setup();
    }

    private static void close(ActivityController<? extends Activity> controller) {
        // finish comes first, so isFinishing() already returns true during onPause, onStop and
        // onDestroy.
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    private static RecyclerView recycler(Activity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // A measure spec of 0 is UNSPECIFIED; measuring and then laying out at 1080x1920 makes the
        // RecyclerView create and bind its view holders.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    private static EditText block(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so a
        // block below the 1920-pixel page would throw here.
        return recycler(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including posted results and dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap bitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    private static File picture(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the decoded size always matches
            // width and height.
            bitmap(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private int noteCount() {
        // Rows marked deleted are left out, so a deleted note no longer counts.
        try (Cursor c = main.getContentResolver().query(AppContentProvider.URI_NOTE, null, "deleted=0", null, null)) {
            return c.getCount();
        }
    }

    private NoteBean onlyNote() {
        // Fails unless exactly one live note exists, which also catches any note saved by mistake.
        assertEquals(1, noteCount());
        try (Cursor c = main.getContentResolver().query(AppContentProvider.URI_NOTE, null, "deleted=0", null, null)) {
            c.moveToFirst();
            return NoteBean.from(main, c);
        }
    }

    private String column(String name) {
        // Reads one column of the first live note; callers use it only when a single note exists.
        try (Cursor c = main.getContentResolver().query(AppContentProvider.URI_NOTE, new String[]{name}, "deleted=0", null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static List<String> texts(NoteBean bean) {
        List<String> texts = new ArrayList<>();
        for (Media media : bean.parser.parse()) {
            // Picture blocks are skipped, so the list holds only the text blocks, in order.
            if (media.isTxt()) texts.add(media.getTxt());
        }
        return texts;
    }

    private long notebook(String name) {
        String now = DateTimeUtil.getCurrDateTime();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("userId", UserLocal.getCurrUser(main, true).userId);
        values.put("createDateTime", now);
        values.put("modifyDateTime", now);
        values.put("visitDateTime", now);
        // The new row's id is the last path segment of the Uri that insert returns.
        return Long.parseLong(main.getContentResolver().insert(AppContentProvider.URI_NOTEBOOK, values).getLastPathSegment());
    }

    private long note(String title, String content, long notebookId) {
        String now = DateTimeUtil.getCurrDateTime();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", content);
        // allText is set to the title alone, which existingNote uses to tell whether the editor
        // rewrote the note.
        values.put("allText", title);
        values.put("notebookId", notebookId);
        values.put("userId", UserLocal.getCurrUser(main, true).userId);
        values.put("createDateTime", now);
        values.put("modifyDateTime", now);
        values.put("visitDateTime", now);
        return Long.parseLong(main.getContentResolver().insert(AppContentProvider.URI_NOTE, values).getLastPathSegment());
    }
}
