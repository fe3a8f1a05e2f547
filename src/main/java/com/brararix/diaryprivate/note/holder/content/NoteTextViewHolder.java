package com.brararix.diaryprivate.note.holder.content;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brararix.diaryprivate.BaseViewHolder;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.note.Media;
import com.brararix.diaryprivate.utilskotlin.Prefs;

/**
 * Read-only text block of a note. It inflates the show-note text layout and applies the content
 * font from preferences once at construction. bind shows the media's text.
 */
public class NoteTextViewHolder extends BaseViewHolder {

    private TextView textView;

    private Context mContext;

    private Typeface titletypeface;
    private Typeface contenttypeface;
    private Typeface infotypeface;

    private NoteTextViewHolder(View itemView, Prefs prefs, Context context){
        super(itemView);
        textView=itemView.findViewById(R.id.text);

        // The font is read from assets only here, so a preference change reaches only holders
        // created afterwards.
        contenttypeface = Typeface.createFromAsset(context.getAssets(), prefs.getContentFontValue());

        textView.setTypeface(contenttypeface);
    }

    public static NoteTextViewHolder newInstance(Context context,
                                                 ViewGroup parent){
        final Prefs prefs=new Prefs(context);

        View itemView= LayoutInflater.from(context).inflate(R.layout.item_show_note_text,parent,false);
        return new NoteTextViewHolder(itemView,prefs,context);
    }

    @Override
    public void bind(Media media) {
        // Nothing is cleared for non-text media, so a reused holder keeps whatever text it showed
        // before.
        if(media.isTxt()){
            textView.setText(media.getTxt());
        }
    }
}
