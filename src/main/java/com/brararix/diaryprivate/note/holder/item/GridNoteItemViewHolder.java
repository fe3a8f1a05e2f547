/*
 * Grid cell for one note. bind lets the base class read the row into bean and wire clicks. It then
 * fills the title, the content preview and the formatted modify date, each in the font chosen in
 * preferences, and sets the grid cache key before starting the shared thumbnail load. The
 * thumbnail size comes from zoomWay, which is published only once the cell has been laid out; the
 * background load waits for it.
 */
package com.brararix.diaryprivate.note.holder.item;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.RecyclerViewItemBehavior;
import com.brararix.diaryprivate.note.NoteCommon;
import com.brararix.diaryprivate.util.DateUtils;
import com.brararix.diaryprivate.util.bitmaputil.BitmapUtil;
import com.brararix.diaryprivate.utilskotlin.Prefs;

public class GridNoteItemViewHolder extends NoteItemViewHolder {
    private TextView titleTv;
    private TextView contentTv;
    private TextView modifyDateTimeTv;
    private Context mContext;
    private Prefs prefs;

    private Typeface titletypeface;
    private Typeface contenttypeface;
    private Typeface infotypeface;


    private GridNoteItemViewHolder(Context context,View itemView,RecyclerViewItemBehavior behavior){
        super(context,itemView,behavior);
        titleTv=itemView.findViewById(R.id.title);
        contentTv=itemView.findViewById(R.id.content);
        modifyDateTimeTv=itemView.findViewById(R.id.modifyDateTime);
        mContext=context;
        prefs=new Prefs(mContext);


        // Posting defers this until after layout, when getWidth returns the real cell width. Until
        // it runs, zoomWay stays null.
        itemView.post(new Runnable() {
            @Override
            public void run() {

                // Built whole before it is published, since the load polls zoomWay.
                BitmapUtil.ZoomWay way = new BitmapUtil.ZoomWay();
                way.maxWidth = itemView.getWidth();

                // Height is capped at 1.5 times the width; a 400 px wide cell allows thumbnails up
                // to 600 px tall.
                way.maxHeight = (int) (way.maxWidth * 1.5);
                way.fitX = true;
                way.zoomType = BitmapUtil.ZoomType.DIG_CENTER;
                zoomWay = way;
            }
        });
    }
    public static GridNoteItemViewHolder newInstance(Context context,
                                                     ViewGroup parent){
        return newInstance(context,parent,null);
    }
    public static GridNoteItemViewHolder newInstance(Context context,
                                                     ViewGroup parent, RecyclerViewItemBehavior behavior){
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_note_grid,parent,false);
        return new GridNoteItemViewHolder(context,itemView,behavior);
    }

    @Override
    public void bind(Cursor cursor) {
        super.bind(cursor);
        // Title fallback order is the explicit title, then bean.firstStr, then the localised
        // no-title text. An empty title with a non-empty firstStr shows firstStr.
        String title=context.getString(R.string.notitle);
        if(!bean.title.isEmpty()){
            title=bean.title;
        }else if(!bean.firstStr.isEmpty()){
            title=bean.firstStr;
        }

        // Fonts are loaded from preferences on every bind, so a font change appears as cells
        // rebind.
        titletypeface = Typeface.createFromAsset(context.getAssets(), prefs.getTitleFontValue());
        titleTv.setTypeface(titletypeface);
        titleTv.setText(title);

        contenttypeface = Typeface.createFromAsset(context.getAssets(), prefs.getContentFontValue());
        contentTv.setTypeface(contenttypeface);
        contentTv.setText(bean.contentStr);

        String formatDate= DateUtils.INSTANCE.getTheFormattedDateNotes(context,bean.modifyTimeStr);

        infotypeface = Typeface.createFromAsset(context.getAssets(), prefs.getInfoFontValue());
        modifyDateTimeTv.setTypeface(infotypeface);
        modifyDateTimeTv.setText(formatDate);

        // bean.id must be set before loadImage, which uses it both to look up the cache and to
        // store the thumbnail. The grid crops to different sizes than the linear row, so it takes
        // its key from its own NoteCommon helper.
        bean.id= NoteCommon.getGridNoteItemCacheId(bean.noteId);
       loadImage();
    }
}
