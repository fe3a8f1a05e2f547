/*
 * Linear list row for one note. bind lets the base class read the row into bean and wire clicks.
 * It then sets the title, an info line of date and notebook, and the content preview, each in its
 * preferred font, and sets the linear cache key before starting the shared thumbnail load. The
 * thumbnail is sized from the row's measured height, which is published into zoomWay after layout.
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
import com.brararix.diaryprivate.util.Util;
import com.brararix.diaryprivate.util.bitmaputil.BitmapUtil;
import com.brararix.diaryprivate.utilskotlin.Prefs;

public class LinearNoteItemViewHolder extends NoteItemViewHolder {

    private TextView titleTv;
    private TextView contentTv;
    private TextView infoTv;
    private Context mContext;
    private Prefs prefs;
    private Typeface titletypeface;
    private Typeface contenttypeface;

    private Typeface infotypeface;

    private LinearNoteItemViewHolder(Context context,View itemView,RecyclerViewItemBehavior behavior){
        super(context,itemView,behavior);
        titleTv=itemView.findViewById(R.id.title);
        infoTv=itemView.findViewById(R.id.info);
        contentTv=itemView.findViewById(R.id.content);
        mContext=context;

        prefs=new Prefs(mContext);

        // Runs after layout so getHeight is the real row height. The 32 dp padding is converted to
        // pixels first: a 120 px row at density 2 gives 120 - 64 = 56 px maxHeight and 56 * 1.3 =
        // 72.8, truncated to 72 px maxWidth.
        itemView.post(() -> {
            int imgPadding = Util.dp2px(context, 32);
            // Built whole before it is published, since the load polls zoomWay.
            BitmapUtil.ZoomWay way = new BitmapUtil.ZoomWay();
            way.maxHeight = itemView.getHeight() - imgPadding;
            way.maxWidth = (int) (way.maxHeight * 1.3);
            way.fitX = way.fitY = true;
            way.zoomType = BitmapUtil.ZoomType.DIG_CENTER;
            zoomWay = way;
        });
    }
    public static LinearNoteItemViewHolder newInstance(Context context,
                                                       ViewGroup parent){
        return newInstance(context,parent,null);
    }
    public static LinearNoteItemViewHolder newInstance(Context context,
                                                       ViewGroup parent,RecyclerViewItemBehavior behavior){
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_note_linear,parent,false);
        return new LinearNoteItemViewHolder(context,itemView,behavior);
    }

    @Override
    public void bind(Cursor cursor) {
        super.bind(cursor);

        // The info line is the formatted modify date, three spaces, then the notebook name between
        // slashes, e.g. a date followed by "   /Work/".
        String info= DateUtils.INSTANCE.getTheFormattedDateNotes(context,bean.modifyTimeStr)+"   "+
                "/"+bean.notebookName+"/";
        // Title fallback order is the explicit title, then bean.firstStr, then the localised
        // no-title text.
        String title=context.getString(R.string.notitle);
        if(!bean.title.isEmpty()){
            title=bean.title;
        }else if(!bean.firstStr.isEmpty()){
            title=bean.firstStr;
        }

        // Fonts are reloaded from preferences on every bind, so a font change appears as rows
        // rebind.
        titletypeface = Typeface.createFromAsset(context.getAssets(), prefs.getTitleFontValue());
        titleTv.setTypeface(titletypeface);
        titleTv.setText(title);

        infotypeface = Typeface.createFromAsset(context.getAssets(), prefs.getInfoFontValue());
        infoTv.setTypeface(infotypeface);
        infoTv.setText(info);

        contenttypeface = Typeface.createFromAsset(context.getAssets(), prefs.getContentFontValue());
        contentTv.setTypeface(contenttypeface);
        contentTv.setText(bean.contentStr);

        // bean.id must be set before loadImage, which both reads and writes the cache under it.
        // The linear crop differs from the grid crop, so it takes its own key from NoteCommon.
        bean.id= NoteCommon.getLinearNoteItemCacheId(bean.noteId);
        loadImage();
    }

}
