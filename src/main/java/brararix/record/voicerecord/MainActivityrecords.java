/*
 * Records microphone audio on a worker thread and plays back the last saved file on the UI thread.
 * startRecording opens the AudioRecord and starts a thread running writeRecording. That thread
 * shares recording, paused, pauseLock and dataBytes with the UI and posts level updates through
 * the main-looper handler. Stop or cancel go through endRecording, which wakes and joins the
 * thread; only then are the WAV header sizes patched and the file saved or deleted. Recording and
 * playback shut each other out through the guards in startRecording, togglePlayback and
 * showRecordingState.
 */
package brararix.record.voicerecord;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brararix.diaryprivate.BaseActivity;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.databinding.ActivityvoiceMainBinding;
import com.brararix.diaryprivate.databinding.VoicesaveFileAlertDialogBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Voice recorder: records 16-bit mono PCM with AudioRecord at the sample rate chosen in the
 * spinner into a WAV file in the VoiceRecords folder of the app's external files. After stop the
 * save dialog names the file; cancel deletes it. The last saved recording can be played here.
 */
public class MainActivityrecords extends BaseActivity {

    private static final String TAG = "VoiceRecorder";
    /**
     * Matched in onRequestPermissionsResult to tell this request from others.
     */
    private static final int REQUEST_RECORD_AUDIO = 301;
    static final String RECORDS_DIRECTORY = "VoiceRecords";
    static final String WAV_EXTENSION = ".wav";
    /**
     * 12 bytes of RIFF header, 24 of fmt chunk and 8 of data chunk header.
     */
    static final int WAV_HEADER_SIZE = 44;
    /** The recording is written here until it is saved under its name or discarded. */
    private static final String TEMP_FILE_NAME = "recording.tmp";
    /** The default sample rate, 44100 Hz in voice_samplerates. */
    private static final int DEFAULT_RATE_POSITION = 4;
    /**
     * Refresh period for both the progress label and the playback position.
     */
    private static final long UPDATE_INTERVAL_MS = 200;

    private ActivityvoiceMainBinding binding;
    /**
     * Main looper, so runnables the recording thread posts touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Thread recordingThread;
    /**
     * Set by the UI thread and read in the worker's loop; volatile so a stop is seen without
     * taking a lock.
     */
    private volatile boolean recording;
    private volatile boolean paused;
    private final Object pauseLock = new Object();
    /** PCM bytes written after the header, by the recording thread. */
    private volatile long dataBytes;
    /**
     * Kept after stop, because saveRecording still divides by it to get the duration.
     */
    private int sampleRate;
    private File tempFile;

    /**
     * Null until the first save in this activity, which keeps play and seek disabled.
     */
    private File lastRecording;
    private MediaPlayer mediaPlayer;

    private final Runnable recordingUpdater = new Runnable() {
        @Override
        public void run() {
            // Reposts itself until endRecording removes it.
            showRecordingProgress();
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    private final Runnable playbackUpdater = new Runnable() {
        @Override
        public void run() {
            // Stops reposting once the player is paused or released; togglePlayback posts it again
            // on play.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                binding.seekbarMain.setProgress(position);
                // Position is in milliseconds; /1000 gives whole seconds.
                binding.playbackTime.setText(formatTime(position / 1000));
                handler.postDelayed(this, UPDATE_INTERVAL_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityvoiceMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_back));
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        ArrayAdapter<CharSequence> rates = ArrayAdapter.createFromResource(this,
                R.array.voice_samplerates, android.R.layout.simple_spinner_item);
        rates.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.samplerateSpinner.setAdapter(rates);
        binding.samplerateSpinner.setSelection(DEFAULT_RATE_POSITION);
        showQuality(selectedSampleRate());
        binding.samplerateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showQuality(selectedSampleRate());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binding.recordButton.setOnClickListener(v -> startRecording());
        binding.pauseRecordingButton.setOnClickListener(v -> togglePause());
        binding.stopButton.setOnClickListener(v -> stopRecording());
        binding.cancelRecordingButton.setOnClickListener(v -> cancelRecording());
        binding.playButton.setOnClickListener(v -> togglePlayback());
        binding.myRecordingsButton.setOnClickListener(v ->
                startActivity(new Intent(this, MyRecordingsActivity.class)));
        binding.seekbarMain.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser leaves out the updates playbackUpdater makes, so only a drag seeks the
                // player.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                    binding.playbackTime.setText(formatTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // recording is false and lastRecording null here, so only record and the rate spinner
        // start enabled.
        showRecordingState();

        // Asked for at once; startRecording checks again before opening the microphone.
        if (!hasRecordPermission()) {
            requestRecordPermission();
        }
    }

    static File recordsDirectory(Context context) {
        // mkdirs' result is not checked; a folder that already exists makes it return false.
        File directory = context.getExternalFilesDir(RECORDS_DIRECTORY);
        directory.mkdirs();
        return directory;
    }

    private boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestRecordPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, from a request that was cut short, counts as a refusal.
        if (requestCode == REQUEST_RECORD_AUDIO && (grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, R.string.voice_permission_needed, Toast.LENGTH_LONG).show();
        }
    }

    private int selectedSampleRate() {
        // The item text is parsed, e.g. "44100" gives 44100, so every entry in voice_samplerates
        // must be a plain integer.
        return Integer.parseInt(binding.samplerateSpinner.getSelectedItem().toString());
    }

    private void showQuality(int rate) {
        int quality;
        // E.g. 8000 gives low, 22050 medium, 44100 or 48000 high.
        if (rate < 16000) {
            quality = R.string.voice_quality_low;
        } else if (rate < 44100) {
            quality = R.string.voice_quality_medium;
        } else {
            quality = R.string.voice_quality_high;
        }
        binding.qualityLabel.setText(getString(R.string.voice_quality_format, getString(quality), rate));
    }

    private void startRecording() {
        // A second tap while recording does nothing.
        if (recording) {
            return;
        }
        if (!hasRecordPermission()) {
            requestRecordPermission();
            return;
        }
        // A playing recording is stopped and released before the microphone opens.
        releasePlayer();
        sampleRate = selectedSampleRate();
        // 100 ms of samples per read; the record buffer holds at least two reads.
        int chunkSamples = sampleRate / 10;
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBuffer, chunkSamples * 2 * 2));
        } catch (IllegalArgumentException | SecurityException e) {
            Log.e(TAG, "AudioRecord not created", e);
            Toast.makeText(this, R.string.voice_cannot_record, Toast.LENGTH_LONG).show();
            return;
        }
        // The object can exist without being usable; it is released here because the thread that
        // normally releases it never starts.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            Toast.makeText(this, R.string.voice_cannot_record, Toast.LENGTH_LONG).show();
            return;
        }

        // A fixed name, so each new recording overwrites any unsaved temp file.
        tempFile = new File(recordsDirectory(this), TEMP_FILE_NAME);
        // These fields are set before Thread.start, which makes them visible to the new thread.
        dataBytes = 0;
        paused = false;
        recording = true;
        final int rate = sampleRate;
        recordingThread = new Thread(() -> writeRecording(audioRecord, rate, chunkSamples),
                "VoiceRecorder");
        recordingThread.start();

        binding.myvisualizerview.clear();
        binding.filenameTextView.setText(R.string.voice_new_recording);
        binding.pauseRecordingButton.setImageResource(android.R.drawable.ic_media_pause);
        showRecordingState();
        // Starts the progress loop that recordingUpdater keeps going.
        handler.post(recordingUpdater);
    }

    /**
     * Runs on the recording thread: writes a WAV header, then the samples read until stop, and
     * releases the AudioRecord. The header's sizes are filled in by finishWavHeader after join.
     */
    private void writeRecording(AudioRecord audioRecord, int rate, int chunkSamples) {
        short[] samples = new short[chunkSamples];
        byte[] bytes = new byte[chunkSamples * 2];
        try (FileOutputStream out = new FileOutputStream(tempFile)) {
            // Sizes start at zero; finishWavHeader fills them in after the thread ends.
            out.write(wavHeader(rate, 0));
            audioRecord.startRecording();
            long resumedAt = System.nanoTime();
            long samplesSinceResume = 0;
            // A continue jumps to the while test, so an empty or failed read ends the loop only if
            // stop was asked for.
            do {
                // While paused the microphone is stopped and the thread waits on pauseLock.
                // endRecording clears paused and recording under the lock, so the wait ends and
                // the break skips restarting the microphone.
                if (paused) {
                    audioRecord.stop();
                    synchronized (pauseLock) {
                        while (paused && recording) {
                            pauseLock.wait();
                        }
                    }
                    if (!recording) {
                        break;
                    }
                    audioRecord.startRecording();
                    // The pacing clock restarts, so time spent paused does not count as lag.
                    resumedAt = System.nanoTime();
                    samplesSinceResume = 0;
                }
                int read = audioRecord.read(samples, 0, samples.length);
                if (read <= 0) {
                    continue;
                }
                int peak = 0;
                for (int i = 0; i < read; i++) {
                    // WAV samples are little-endian.
                    bytes[2 * i] = (byte) samples[i];
                    bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                    // Math.abs(-32768) on the int gives 32768, so the level reaches 1 and Math.min
                    // caps it there.
                    peak = Math.max(peak, Math.abs(samples[i]));
                }
                out.write(bytes, 0, read * 2);
                // Only this thread writes dataBytes; the UI thread reads it for progress.
                dataBytes += read * 2;
                final float level = Math.min(1f, peak / 32768f);
                // level is a final copy, since the view must be updated on the main thread.
                handler.post(() -> binding.myvisualizerview.addLevel(level));

                // read() blocks on a device until the samples are there; a source that answers at
                // once (an emulated microphone) is held to real time here.
                samplesSinceResume += read;
                // At 44100 Hz, 4410 samples are 100 ms; if 30 ms have passed since resume, aheadMs
                // is 70 and the thread sleeps 70 ms.
                long aheadMs = samplesSinceResume * 1000 / rate
                        - (System.nanoTime() - resumedAt) / 1_000_000;
                // The sleep is skipped once stop is asked for, so join does not wait on it.
                if (aheadMs > 0 && recording) {
                    Thread.sleep(aheadMs);
                }
            } while (recording);
            audioRecord.stop();
        } catch (IOException | InterruptedException | IllegalStateException e) {
            Log.e(TAG, "Recording failed", e);
        } finally {
            // Released in finally, on normal and failing paths alike.
            audioRecord.release();
        }
    }

    /** Stops the recording thread and waits for it, so the file is complete. */
    private void endRecording() {
        recording = false;
        // Without this notify a paused thread would wait forever and the join below would hang.
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
        try {
            // After join the file is closed and the last dataBytes value is visible here.
            recordingThread.join();
        } catch (InterruptedException e) {
            // The interrupt flag is set again for callers.
            Thread.currentThread().interrupt();
        }
        recordingThread = null;
        // The progress loop stops; stopRecording shows the final values itself.
        handler.removeCallbacks(recordingUpdater);
    }

    private void togglePause() {
        if (!recording) {
            return;
        }
        synchronized (pauseLock) {
            // Flipped under the lock so the notify wakes a worker waiting to resume; the button
            // shows the speak-now icon while paused.
            paused = !paused;
            pauseLock.notifyAll();
        }
        binding.pauseRecordingButton.setImageResource(paused
                ? android.R.drawable.ic_btn_speak_now : android.R.drawable.ic_media_pause);
    }

    private void stopRecording() {
        if (!recording) {
            return;
        }
        endRecording();
        try {
            // Patched only after the join in endRecording, so dataBytes is final.
            finishWavHeader(tempFile, dataBytes);
        } catch (IOException e) {
            Log.e(TAG, "WAV header not written", e);
        }
        showRecordingProgress();
        showRecordingState();
        // The dialog cannot be cancelled, so the recording ends up either saved or discarded.
        showSaveDialog();
    }

    private void cancelRecording() {
        if (!recording) {
            return;
        }
        endRecording();
        discardRecording();
    }

    /**
     * Reached from cancel, from the dialog's discard button and from a failed rename.
     */
    private void discardRecording() {
        tempFile.delete();
        tempFile = null;
        dataBytes = 0;
        binding.myvisualizerview.clear();
        binding.recordDurationTextview.setText(R.string.voice_time_zero);
        // The labels go back to the last saved recording, if any.
        binding.filenameTextView.setText(lastRecording != null
                ? lastRecording.getName() : getString(R.string.voice_no_file));
        binding.filesizeTextView.setText(lastRecording != null
                ? Formatter.formatFileSize(this, lastRecording.length()) : "");
        showRecordingState();
        Toast.makeText(this, R.string.voice_discarded, Toast.LENGTH_SHORT).show();
    }

    private void showSaveDialog() {
        VoicesaveFileAlertDialogBinding dialogBinding =
                VoicesaveFileAlertDialogBinding.inflate(getLayoutInflater());
        // The name field is looked up inside the dialog's own root view.
        EditText nameInput = dialogBinding.saveFileAlertDialog.findViewById(R.id.voice_filename_edittext);
        nameInput.setText(defaultName());
        new AlertDialog.Builder(this)
                .setTitle(R.string.voice_save_title)
                .setView(dialogBinding.getRoot())
                .setCancelable(false)
                .setPositiveButton(R.string.voice_save, (dialog, which) ->
                        saveRecording(nameInput.getText().toString()))
                .setNegativeButton(R.string.voice_discard, (dialog, which) -> discardRecording())
                .show();
    }

    private static String defaultName() {
        // Locale.US keeps the date digits in ASCII whatever the device language.
        return "Recording_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    private void saveRecording(String name) {
        // "memo" becomes "memo.wav", "Memo.WAV" stays as it is, and a blank name becomes the
        // default name plus ".wav".
        name = name.trim();
        if (name.isEmpty()) {
            name = defaultName();
        }
        if (!name.toLowerCase(Locale.US).endsWith(WAV_EXTENSION)) {
            name += WAV_EXTENSION;
        }
        File target = new File(recordsDirectory(this), name);
        // Renamed within the same folder; on failure discardRecording deletes the temp file.
        if (!tempFile.renameTo(target)) {
            Toast.makeText(this, R.string.voice_save_failed, Toast.LENGTH_LONG).show();
            discardRecording();
            return;
        }
        // The file now lives on only as lastRecording.
        tempFile = null;
        lastRecording = target;
        binding.filenameTextView.setText(target.getName());
        binding.filesizeTextView.setText(Formatter.formatFileSize(this, target.length()));
        // dataBytes/2 gives samples, divided by the rate gives seconds; 882000 bytes at 44100 Hz
        // give 10, shown as "00:10".
        binding.durationTime.setText(formatTime(dataBytes / 2 / sampleRate));
        binding.playbackTime.setText(R.string.voice_time_zero);
        binding.seekbarMain.setProgress(0);
        showRecordingState();
        Toast.makeText(this, getString(R.string.voice_saved, target.getName()), Toast.LENGTH_SHORT).show();
    }

    private void showRecordingProgress() {
        binding.recordDurationTextview.setText(formatTime(dataBytes / 2 / sampleRate));
        // The size includes the 44-byte header, so it matches the finished file.
        binding.filesizeTextView.setText(Formatter.formatFileSize(this, WAV_HEADER_SIZE + dataBytes));
    }

    private void showRecordingState() {
        binding.recordButton.setEnabled(!recording);
        binding.pauseRecordingButton.setEnabled(recording);
        binding.stopButton.setEnabled(recording);
        binding.cancelRecordingButton.setEnabled(recording);
        binding.samplerateSpinner.setEnabled(!recording);
        // Playback needs a saved recording and no recording in progress.
        binding.playButton.setEnabled(!recording && lastRecording != null);
        binding.seekbarMain.setEnabled(!recording && lastRecording != null);
    }

    private void togglePlayback() {
        if (recording) {
            return;
        }
        // Three cases: playing means pause; a paused player resumes below; no player means one is
        // built from lastRecording.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(playbackUpdater);
            binding.playButton.setImageResource(android.R.drawable.ic_media_play);
            return;
        }
        if (mediaPlayer == null) {
            if (lastRecording == null) {
                Toast.makeText(this, R.string.voice_no_recording, Toast.LENGTH_SHORT).show();
                return;
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(lastRecording.getAbsolutePath());
                mediaPlayer.prepare();
            } catch (IOException | IllegalArgumentException | IllegalStateException e) {
                Log.e(TAG, "Cannot play " + lastRecording, e);
                releasePlayer();
                Toast.makeText(this, R.string.voice_cannot_play, Toast.LENGTH_SHORT).show();
                return;
            }
            // On completion the player is released, so the next play builds a new one from
            // lastRecording.
            mediaPlayer.setOnCompletionListener(mp -> {
                releasePlayer();
                binding.seekbarMain.setProgress(0);
                binding.playbackTime.setText(R.string.voice_time_zero);
            });
            int duration = mediaPlayer.getDuration();
            // The seek bar's maximum is in milliseconds, the same unit as getCurrentPosition and
            // seekTo.
            binding.seekbarMain.setMax(duration);
            binding.durationTime.setText(formatTime(duration / 1000));
        }
        mediaPlayer.start();
        binding.playButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.post(playbackUpdater);
    }

    private void releasePlayer() {
        handler.removeCallbacks(playbackUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The play icon is reset even when there was no player.
        binding.playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    protected void onDestroy() {
        // A recording still in progress is stopped and its temp file deleted.
        if (recording) {
            endRecording();
            tempFile.delete();
        }
        releasePlayer();
        // Drops level updates the worker posted that have not run yet.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    static String formatTime(long seconds) {
        // E.g. 125 gives "02:05"; more than 99 minutes prints three or more digits.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    static byte[] wavHeader(int rate, long dataSize) {
        byte[] header = new byte[WAV_HEADER_SIZE];
        putAscii(header, 0, "RIFF");
        // RIFF size is the file length minus 8, i.e. 36 header bytes plus the data.
        putInt(header, 4, (int) (36 + dataSize));
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        // Size of the fmt chunk for plain PCM.
        putInt(header, 16, 16);
        putShort(header, 20, 1);             // PCM
        putShort(header, 22, 1);             // mono
        putInt(header, 24, rate);
        // Mono 16-bit means 2 bytes per sample, so 44100 Hz gives 88200 bytes per second.
        putInt(header, 28, rate * 2);        // byte rate
        putShort(header, 32, 2);             // block align
        putShort(header, 34, 16);            // bits per sample
        putAscii(header, 36, "data");
        putInt(header, 40, (int) dataSize);
        return header;
    }

    /** Writes the RIFF and data sizes once the samples are all written. */
    private static void finishWavHeader(File file, long dataSize) throws IOException {
        // Offsets 4 and 40 are the two size fields wavHeader leaves at zero; 882000 data bytes
        // write 882036 at offset 4.
        try (RandomAccessFile wav = new RandomAccessFile(file, "rw")) {
            byte[] size = new byte[4];
            putInt(size, 0, (int) (36 + dataSize));
            wav.seek(4);
            wav.write(size);
            putInt(size, 0, (int) dataSize);
            wav.seek(40);
            wav.write(size);
        }
    }

    private static void putAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            // Each char becomes one byte, so only ASCII text comes out as written.
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] target, int offset, int value) {
        // Little-endian: 44100 is 0x0000AC44, written as 44 AC 00 00.
        target[offset] = (byte) value;
        target[offset + 1] = (byte) (value >> 8);
        target[offset + 2] = (byte) (value >> 16);
        target[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] target, int offset, int value) {
        // Only the low 16 bits are written.
        target[offset] = (byte) value;
        target[offset + 1] = (byte) (value >> 8);
    }
}
