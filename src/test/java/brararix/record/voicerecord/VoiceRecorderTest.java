/*
 * Drives the recorder activity under Robolectric through its buttons and dialogs. It then checks
 * the files left in the app's external VoiceRecords directory and the rows MyRecordingsActivity
 * shows for them. Each recording is made by choosing a sample rate, pressing record, waiting
 * briefly and stopping. The save dialog's buttons decide whether a file is kept and under what
 * name. Pending main-thread work is run with idle after each step, so dialogs, list updates and
 * deletions take effect before the assertions. The tests cover saving, listing and deleting; the
 * two ways a recording can be dropped; and a missing microphone permission.
 */
package brararix.record.voicerecord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brararix.diaryprivate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The voice recorder (issue 13): recordings at chosen sample rates saved under their names, listed
 * and deleted; cancel and the permission ask. Robolectric's AudioRecord stands in for the microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

    private Application app;
    private File records;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The directory whose files the assertions count and name.
        records = app.getExternalFilesDir("VoiceRecords");
    }

    @Test
    public void recordingsAreSavedListedAndDeleted() throws Exception {
        // Granted before the activity is built, so that recording can actually start.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivityrecords recorder = Robolectric.buildActivity(MainActivityrecords.class).setup().get();

        record(recorder, 0);
        stopAndSave(recorder, "first");
        // The name typed into the save dialog gets a .wav suffix.
        assertEquals("first.wav", ((TextView) recorder.findViewById(R.id.filename_text_view)).getText().toString());
        record(recorder, 3);
        stopAndSave(recorder, "second");

        recorder.findViewById(R.id.my_recordings_button).performClick();
        Intent next = shadowOf(recorder).getNextStartedActivity();
        MyRecordingsActivity list = Robolectric.buildActivity(MyRecordingsActivity.class, next).setup().get();
        ListView listView = list.findViewById(R.id.my_recordings_listview);
        Map<String, View> rows = rows(listView);
        assertEquals(2, rows.size());
        // Spinner positions 0 and 3 are expected to map to 8000 Hz and 22050 Hz.
        assertEquals("8000 Hz", text(rows.get("first.wav"), R.id.samplerate_value));
        assertEquals("22050 Hz", text(rows.get("second.wav"), R.id.samplerate_value));
        for (String name : new String[]{"first.wav", "second.wav"}) {
            long size = new File(records, name).length();
            // A canonical WAV header takes 44 bytes, so a larger file holds audio samples.
            assertTrue(name + " has samples", size > 44);
            assertEquals(Formatter.formatFileSize(app, size), text(rows.get(name), R.id.size_value));
        }

        // Ticks the first row, then deletes through the menu; both the row and the file are
        // expected to go.
        rows.get("first.wav").findViewById(R.id.listitem_checkbox).performClick();
        assertTrue(shadowOf(list).clickMenuItem(R.id.voice_action_delete));
        idle();
        assertEquals(1, listView.getAdapter().getCount());
        assertTrue(rows(listView).containsKey("second.wav"));
        // The file is gone from disk too, not just from the list.
        assertArrayEquals(new String[]{"second.wav"}, records.list());
    }

    @Test
    public void cancelledOrDiscardedRecordingLeavesNoFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivityrecords recorder = Robolectric.buildActivity(MainActivityrecords.class).setup().get();

        record(recorder, 0);
        // Cancelling during a recording must not leave a partial file.
        recorder.findViewById(R.id.cancel_recording_button).performClick();
        idle();
        assertEquals(0, records.list().length);

        record(recorder, 0);
        recorder.findViewById(R.id.stop_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, records.list().length);
    }

    @Test
    public void recordAsksForTheMicrophoneAndRecordsNothingWithout() {
        // No permission is granted here, so the next line checks the request the activity makes
        // during setup.
        MainActivityrecords recorder = Robolectric.buildActivity(MainActivityrecords.class).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(recorder).getLastRequestedPermission().requestedPermissions[0]);

        recorder.findViewById(R.id.record_button).performClick();
        idle();

        // The record button stays enabled because no recording started.
        assertTrue(recorder.findViewById(R.id.record_button).isEnabled());
        assertEquals(0, records.list().length);
    }

    /** Records about 200 ms at the sample rate in the spinner's position. */
    private static void record(MainActivityrecords recorder, int ratePosition) throws InterruptedException {
        ((Spinner) recorder.findViewById(R.id.samplerate_spinner)).setSelection(ratePosition);
        recorder.findViewById(R.id.record_button).performClick();
        // Gives the recording thread time to capture samples; idle then runs the work it posted to
        // the main thread.
        Thread.sleep(200);
        idle();
    }

    /** Stops the recording and saves it under the name in the save dialog. */
    private static void stopAndSave(MainActivityrecords recorder, String name) {
        recorder.findViewById(R.id.stop_button).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.voice_filename_edittext)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The list's rows on screen, by file name. */
    private static Map<String, View> rows(ListView listView) {
        idle();
        Map<String, View> rows = new HashMap<>();
        // Only rows laid out as children are seen, each keyed by the text of its file name.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            rows.put(text(row, R.id.filename), row);
        }
        return rows;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI updates finish before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
