/*
 * Shows a list of Media blocks in a RecyclerView, choosing a text holder or a picture holder for
 * each item from Media.isTxt. Text holders get this adapter as their listener, so after each edit
 * afterTextChanged stores the new text in that block's Media and raises a flag that the screen
 * reads through isAnythingChanged.
 */
package com.brararix.diaryprivate.note.adapter.content;

import android.content.Context;
import android.text.Editable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brararix.diaryprivate.BaseViewHolder;
import com.brararix.diaryprivate.note.Media;
import com.brararix.diaryprivate.note.holder.content.NoteEditTextHolder;
import com.brararix.diaryprivate.note.holder.content.NoteImageViewHolder;

import java.util.List;

/**
 * Blocks of a note in the editor: text blocks are editable and write what is typed back into their
 * Media, picture blocks are shown as they are.
 */
public class EditNoteAdapter extends RecyclerView.Adapter<BaseViewHolder>
        implements NoteEditTextHolder.NoteTextChangedListener {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;

    private Context context;
    /**
     * Held by reference, not copied, so text written into its Media objects is seen by whoever
     * passed the list in.
     */
    private List<Media> data;
    /**
     * Starts false, turns true on the first edit and is never reset here.
     */
    private boolean anythingChanged = false;

    public EditNoteAdapter(Context context, List<Media> data) {
        this.context = context;
        this.data = data;
    }

    public boolean isAnythingChanged() {
        return anythingChanged;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).isTxt() ? TYPE_TEXT : TYPE_IMAGE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            return NoteEditTextHolder.newInstance(context, parent, this);
        }
        // No listener is given, so picture blocks report no edits.
        return NoteImageViewHolder.newInstance(context, parent, null);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void beforeTextChanged(Media media, CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(Media media, CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Media media, Editable s) {
        // Runs after every change, even one that puts back the old text, so the flag means
        // something was typed, not that the text differs.
        media.setText(s.toString());
        anythingChanged = true;
    }
}
