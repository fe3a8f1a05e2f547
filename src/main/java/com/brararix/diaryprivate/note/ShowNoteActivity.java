/*
 * Displays one note without editing. The note id comes from the "noteId" extra, and showNote loads
 * the note and parses its content into text and image blocks for an inline RecyclerView adapter
 * that has one view type for each. The note is reloaded on every onResume and on every change the
 * content provider reports under the note URI, so the screen follows edits and deletions made
 * elsewhere, and it closes if the note can no longer be loaded. Menu actions use the last loaded
 * bean; onDestroy releases the content observer and the text-to-speech engine.
 */
package com.brararix.diaryprivate.note;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.BaseActivity;
import com.brararix.diaryprivate.BaseViewHolder;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.imagetools.ImageviewActivity;
import com.brararix.diaryprivate.note.holder.content.NoteImageViewHolder;
import com.brararix.diaryprivate.note.holder.content.NoteTextViewHolder;
import com.brararix.diaryprivate.printing.PrintHtml;
import com.brararix.diaryprivate.util.Util;
import com.brararix.diaryprivate.utilskotlin.Prefs;
import com.brararix.notesdiary.speaktext.SpeakOutText;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a note read-only: its title and its text and picture blocks. The menu edits, deletes,
 * speaks or prints it.
 */
public class ShowNoteActivity extends BaseActivity implements NoteImageViewHolder.NoteImageActionListener {

    private long noteId;
    private NoteBean bean;
    /**
     * Blocks shown by the list; each showNote replaces them as a whole.
     */
    private final List<Media> data = new ArrayList<>();
    private TextView titleTv;
    private RecyclerView.Adapter<BaseViewHolder> adapter;
    private SpeakOutText speakOutText;
    /**
     * Reloads the note on any notification for the note URI; the Handler is bound to the thread
     * that builds the activity, so onChange runs on that thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            showNote();
        }
    };

    public static void startMyself(Context context, long noteId) {
        Intent intent = new Intent(context, ShowNoteActivity.class);
        // The key must match the one read in onCreate.
        intent.putExtra("noteId", noteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_note);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.abc_ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Defaults to -1 when no extra was given.
        noteId = getIntent().getLongExtra("noteId", -1);
        speakOutText = new SpeakOutText(this);
        titleTv = findViewById(R.id.title);
        adapter = new RecyclerView.Adapter<BaseViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // View type 0 is a text block, and type 1 is any other block, which gets the image
                // holder.
                return data.get(position).isTxt() ? 0 : 1;
            }

            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Image holders get this activity as their listener, so it receives onImageClick
                // and onImageLongClick.
                return viewType == 0 ? NoteTextViewHolder.newInstance(ShowNoteActivity.this, parent)
                        : NoteImageViewHolder.newInstance(ShowNoteActivity.this, parent, ShowNoteActivity.this);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                holder.bind(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Passing true also delivers changes for URIs below URI_NOTE; onDestroy unregisters the
        // observer.
        getContentResolver().registerContentObserver(AppContentProvider.URI_NOTE, true, observer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, and not only in onCreate, picks up changes made while another screen was
        // in front.
        showNote();
    }

    /**
     * The note is read again each time the screen shows and whenever the provider reports a change,
     * so an edit that EditNoteActivity saves in its onDestroy is shown on return. A note that no
     * longer exists closes the screen.
     */
    private void showNote() {
        bean = NoteBean.from(this, noteId);
        List<Media> medias = bean == null ? null : bean.parser.parse();
        // Covers both a note that is not found and content that does not parse.
        if (medias == null) {
            finish();
            return;
        }
        titleTv.setText(bean.title);
        data.clear();
        data.addAll(medias);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_show_note, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            // Opens the editor in text mode for this note and its notebook; showNote has set bean
            // by the time the menu is usable.
            EditNoteActivity.startMyself(this, noteId, bean.notebookId, EditNoteActivity.TEXT);
        } else if (id == R.id.action_delete_note) {
            new AlertDialog.Builder(this, R.style.AlertDialogThemeMaterialDark)
                    .setMessage(R.string.show_note_delete_message)
                    .setPositiveButton(R.string.dialogok, (dialog, which) -> {
                        // The confirmed deletion closes the screen at once instead of waiting for
                        // the observer.
                        NoteCommon.deleteNote(this, noteId);
                        finish();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (id == R.id.action_speak) {
            // Speaks the title, then all text blocks joined with newlines.
            speakOutText.speakOut(bean.title + "\n" + bean.parser.getAllStringAsOne("\n"));
        } else if (id == R.id.action_printtext) {
            // Printing is only available in the purchased version, as in the editor.
            if (new Prefs(this).isPurchased() == false) {
                new AlertDialog.Builder(this, R.style.AlertDialogThemeMaterialDark)
                        .setTitle(R.string.premium_verson_title)
                        .setMessage(R.string.pro_version_only_summary)
                        .setIcon(R.drawable.alert_icon)
                        .setPositiveButton(R.string.dialogok, null)
                        .show();
            } else {
                // Prints the title, a blank line and the note's contentStr.
                PrintHtml.INSTANCE.printAsHtml(this, bean.title + "\n\n", bean.contentStr, null);
            }
        }
        // Every item, handled here or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A picture opens in the image viewer, which reads a file path from the "photo" extra.
     */
    @Override
    public void onImageClick(Media media, View v) {
        // Fetches the image bytes by the block's picture id; if none come back, the tap does
        // nothing.
        byte[] bytes = ImageTableOperator.get(this, media.getPicId());
        if (bytes == null) {
            return;
        }
        Intent intent = new Intent(this, ImageviewActivity.class);
        // Util.writeFile writes the bytes out, and its return value is passed as that path.
        intent.putExtra("photo", Util.writeFile(this, bytes));
        startActivity(intent);
    }

    @Override
    public boolean onImageLongClick(Media media, View v) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        // This call pairs with the registration in onCreate; without it the observer would keep
        // this activity reachable after it closes.
        getContentResolver().unregisterContentObserver(observer);
        // Shuts down the speech engine so speech ends with the screen.
        speakOutText.getTts().shutdown();
        super.onDestroy();
    }
}
