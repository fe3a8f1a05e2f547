/*
 * Lists the WAV files in the recordings directory, newest first, plays one when its row is tapped
 * and deletes the checked ones from the toolbar's delete action. The adapter owns the selection
 * set; the activity reads it and clears it when deleting, then rebuilds the list through
 * loadRecordings. One MediaPlayer field is shared: play, deleteSelected and onDestroy each release
 * the current player first, so at most one recording plays at a time.
 */
package brararix.record.voicerecord;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.brararix.diaryprivate.BaseActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.databinding.ActivityvoiceMyRecordingBinding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The saved recordings, newest first. A tap plays a recording; the checked ones are deleted with
 * the toolbar's delete action.
 */
public class MyRecordingsActivity extends BaseActivity {

    private static final String TAG = "VoiceRecordings";

    private ActivityvoiceMyRecordingBinding binding;
    private MyRecordingsAdapter adapter;
    /**
     * Null whenever nothing is playing; it is set only by play and cleared only by releasePlayer.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityvoiceMyRecordingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_back));
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        adapter = new MyRecordingsAdapter(this);
        binding.myRecordingsListview.setAdapter(adapter);
        binding.myRecordingsListview.setOnItemClickListener((parent, view, position, id) ->
                play(adapter.getItem(position)));
        loadRecordings();
    }

    private void loadRecordings() {
        // Matches the extension case-insensitively; Locale.US keeps the lowercasing the same
        // whatever the device language is.
        File[] files = MainActivityrecords.recordsDirectory(this).listFiles((dir, name) ->
                name.toLowerCase(Locale.US).endsWith(MainActivityrecords.WAV_EXTENSION));
        List<File> recordings = new ArrayList<>(Arrays.asList(files));
        // Sorts descending by modification time, so a file modified at 200 comes ahead of one
        // modified at 100.
        recordings.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        adapter.setRecordings(recordings);
    }

    private void play(File file) {
        // Stops and frees any recording still playing, so repeated taps never stack players.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // Prepares synchronously on the UI thread; a file that is not playable audio fails
            // here and lands in the catch.
            mediaPlayer.prepare();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "Cannot play " + file, e);
            // Frees the half set-up player so mediaPlayer goes back to null.
            releasePlayer();
            Toast.makeText(this, R.string.voice_cannot_play, Toast.LENGTH_SHORT).show();
            return;
        }
        // Frees the player once the file has played through.
        mediaPlayer.setOnCompletionListener(mp -> releasePlayer());
        mediaPlayer.start();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added in code rather than from a menu resource, and shows as a toolbar icon
        // when there is room.
        menu.add(Menu.NONE, R.id.voice_action_delete, Menu.NONE, R.string.voice_delete)
                .setIcon(android.R.drawable.ic_menu_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.voice_action_delete) {
            deleteSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteSelected() {
        if (adapter.getSelected().isEmpty()) {
            Toast.makeText(this, R.string.voice_nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // Playback is stopped first, since the file that is playing may be one of those being
        // deleted.
        releasePlayer();
        int deleted = 0;
        for (File file : adapter.getSelected()) {
            // Files that fail to delete are not counted, so the toast reports only the number
            // actually removed.
            if (file.delete()) {
                deleted++;
            }
        }
        adapter.getSelected().clear();
        // Reloads the list so deleted files disappear; the selection was emptied just before, so
        // no check box stays set.
        loadRecordings();
        Toast.makeText(this, getString(R.string.voice_deleted, deleted), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Frees the player so playback does not outlive the screen.
        releasePlayer();
        super.onDestroy();
    }
}
