/*
 * Backs the recordings list: it holds the current files and the set of checked files, which the
 * activity reads and clears when deleting. Each row shows the file name, a duration worked out
 * from the file length and the sample rate read from the header, the size and the modification
 * date.
 */
package brararix.record.voicerecord;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.databinding.MyVoicerecordingsListitemBinding;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists WAV recordings with name, duration, sample rate (from the WAV header), size and date; the
 * check boxes collect the recordings selected for deletion.
 */
public class MyRecordingsAdapter extends BaseAdapter {

    private final Context context;
    private final List<File> recordings = new ArrayList<>();
    /**
     * Insertion-ordered set of checked files; File.equals compares pathnames, so one path is held
     * at most once.
     */
    private final Set<File> selected = new LinkedHashSet<>();

    public MyRecordingsAdapter(Context context) {
        this.context = context;
    }

    public void setRecordings(List<File> files) {
        recordings.clear();
        recordings.addAll(files);
        // Keeps only the selections whose file is still in the new list.
        selected.retainAll(recordings);
        notifyDataSetChanged();
    }

    public Set<File> getSelected() {
        return selected;
    }

    @Override
    public int getCount() {
        return recordings.size();
    }

    @Override
    public File getItem(int position) {
        return recordings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyVoicerecordingsListitemBinding item;
        // Reused rows keep their binding in the view tag, so only new rows are inflated and looked
        // up by id.
        if (convertView == null) {
            item = MyVoicerecordingsListitemBinding.inflate(LayoutInflater.from(context), parent, false);
            item.getRoot().setTag(item);
        } else {
            item = (MyVoicerecordingsListitemBinding) convertView.getTag();
        }
        File file = recordings.get(position);
        int rate = readSampleRate(file);
        // The file length minus the header gives the audio bytes, clamped at 0 for a file shorter
        // than the header.
        long dataBytes = Math.max(0, file.length() - MainActivityrecords.WAV_HEADER_SIZE);

        item.filename.setText(file.getName());
        // Counts 2 bytes per frame: 88200 data bytes at 44100 Hz give 1 second. Integer division
        // drops any part second, and a rate of 0 shows 0.
        item.durationValue.setText(MainActivityrecords.formatTime(rate > 0 ? dataBytes / 2 / rate : 0));
        item.samplerateValue.setText(context.getString(R.string.voice_samplerate_format, rate));
        item.sizeValue.setText(Formatter.formatFileSize(context, file.length()));
        item.modifiedData.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                .format(new Date(file.lastModified())));

        // The listener is removed before setChecked, or a recycled row's old listener would add or
        // remove the file that row showed before.
        item.listitemCheckbox.setOnCheckedChangeListener(null);
        item.listitemCheckbox.setChecked(selected.contains(file));
        // The lambda captures this row's file, so a toggle changes the selection for that file
        // only.
        item.listitemCheckbox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selected.add(file);
            } else {
                selected.remove(file);
            }
        });
        return item.getRoot();
    }

    /** The sample rate at byte 24 of the WAV header (little-endian), 0 if unreadable. */
    static int readSampleRate(File file) {
        byte[] rate = new byte[4];
        try (RandomAccessFile wav = new RandomAccessFile(file, "r")) {
            wav.seek(24);
            wav.readFully(rate);
        } catch (IOException e) {
            return 0;
        }
        // Assembles the four bytes low byte first: 0x44, 0xAC, 0x00, 0x00 give 0xAC44, which is
        // 44100. A file too short to hold them makes readFully throw, and the method returns 0.
        return (rate[0] & 0xff) | (rate[1] & 0xff) << 8 | (rate[2] & 0xff) << 16 | (rate[3] & 0xff) << 24;
    }
}
