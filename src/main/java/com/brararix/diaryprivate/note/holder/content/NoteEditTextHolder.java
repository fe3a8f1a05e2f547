/*
 * Shows one editable text block of a note and reports each edit together with the Media it belongs
 * to. bind loads the media's text while the watcher is detached and then reattaches it, so only
 * later edits are reported. Each report is tagged with the media bound at that moment. The field's
 * font comes from the content font preference, which is read once when the holder is built.
 */
package com.brararix.diaryprivate.note.holder.content;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brararix.diaryprivate.BaseViewHolder;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.note.Media;
import com.brararix.diaryprivate.utilskotlin.Prefs;

public class NoteEditTextHolder extends BaseViewHolder {

    private EditText editText;

    private Context mContext;

    private Typeface titletypeface;
    private Typeface contenttypeface;
    private Typeface infotypeface;
    private Media currBindMedia=null;
    /**
     * Mirrors TextWatcher but adds the Media being edited. A single listener shared by many
     * recycled holders can then tell which block changed.
     */
    public interface NoteTextChangedListener {
        void beforeTextChanged(Media media,CharSequence s, int start, int count, int after);
        void onTextChanged(Media media,CharSequence s, int start, int before, int count);
        void afterTextChanged(Media media,Editable s);
    }

    private NoteTextChangedListener listener;
    private NoteEditTextHolder(View itemView,NoteTextChangedListener listener,Prefs prefs,Context context) {
        super(itemView);
        this.listener=listener;
        editText =itemView.findViewById(R.id.text);
        // The font file named by the preference is loaded from assets only here, so a later
        // preference change reaches only holders created after it.
        contenttypeface = Typeface.createFromAsset(context.getAssets(), prefs.getContentFontValue());
        editText.setTypeface(contenttypeface);
    }

    public static NoteEditTextHolder newInstance(Context context,
                                                 ViewGroup parent,NoteTextChangedListener listener){

        final Prefs prefs=new Prefs(context);
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_edit_note_text,parent,false);
        return new NoteEditTextHolder(itemView,listener,prefs,context);
    }

    /**
     * Each event is forwarded only when a listener exists and some media has been bound. Events
     * that arrive before the first text bind are dropped.
     */
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(listener!=null&&currBindMedia!=null)
                listener.beforeTextChanged(currBindMedia,s,start,count,after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(listener!=null&&currBindMedia!=null)
                listener.onTextChanged(currBindMedia,s,start,before,count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(listener!=null&&currBindMedia!=null)
                listener.afterTextChanged(currBindMedia,s);
        }
    };
    @Override
    public void bind(Media media) {
        // Non-text media leave the holder unchanged, and that includes currBindMedia.
        if(media.isTxt()){
            currBindMedia=media;
            // Detaching first keeps the programmatic setText from being reported as an edit. It
            // also stops repeated binds from stacking the same watcher more than once, which would
            // deliver each event several times.
            editText.removeTextChangedListener(textWatcher);
            editText.setText(media.getTxt());
            editText.addTextChangedListener(textWatcher);
        }
    }
}
