/*
 * Base for note list cells. bind reads one cursor row into a NoteBean and wires clicks either to
 * the supplied behavior or to opening the note, and subclasses then call loadImage. loadImage
 * shows a thumbnail from App.cache on a hit. On a miss it runs an AsyncTask that waits for the
 * subclass to publish zoomWay after layout, extracts the note's first bitmap, caches it and shows
 * it. clear cancels a pending task and hides the image, and it runs before each bind and each
 * load.
 */
package com.brararix.diaryprivate.note.holder.item;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.brararix.diaryprivate.App;
import com.brararix.diaryprivate.AppContentProvider;
import com.brararix.diaryprivate.BaseViewHolder;
import com.brararix.diaryprivate.Cache.Cache;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.RecyclerViewItemBehavior;
import com.brararix.diaryprivate.note.NoteBean;
import com.brararix.diaryprivate.note.ShowNoteActivity;
import com.brararix.diaryprivate.util.bitmaputil.BitmapUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public abstract class NoteItemViewHolder extends BaseViewHolder {

    protected Context context;

    protected ImageView imageView;
    ImageLoader imageLoader;
    protected CardView imagecorner;

    /**
     * Volatile because it is written on the main thread after layout and polled from the task's
     * background thread. Null means the size is not known yet.
     */
    protected volatile BitmapUtil.ZoomWay zoomWay=null;
    /**
     * Set by bind. Subclasses fill bean.id with a cache key before calling loadImage.
     */
    public NoteBean bean =null;

    protected RecyclerViewItemBehavior behavior;

    protected NoteItemViewHolder(Context context, View itemView) {
        this(context,itemView,null);
    }
    protected NoteItemViewHolder(Context context, View itemView, RecyclerViewItemBehavior behavior) {
        super(itemView);
        this.context = context;
        this.behavior=behavior;
        imageView=itemView.findViewById(R.id.imageView);
        imagecorner=itemView.findViewById(R.id.imagecorner);
        // Starts with the image hidden. asyncTask is still null here, so only the view state
        // changes.
        clear();
    }
    protected AsyncTask<Void, Void, Bitmap> asyncTask;

    protected void clear() {
        // Cancelling with interruption wakes the polling sleep in the old task and skips its
        // onPostExecute, so a recycled cell never receives a previous note's picture.
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTask.cancel(true);
        }
        asyncTask = null;
        imageView.setImageBitmap(null);
        imageView.setVisibility(View.GONE);
        // imagecorner may be absent from a layout, so every visibility change on it is
        // null-checked.
        if(imagecorner!=null)
            imagecorner.setVisibility(View.GONE);
    }

    protected void loadImage() {
        clear();
        // The lookup runs on the main thread. A hit shows the bitmap immediately and starts no
        // task.
        Cache cache = App.cache;
        if (cache != null) {
            Bitmap bitmap = cache.get(bean.id);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                if(imagecorner!=null)
                    imagecorner.setVisibility(View.VISIBLE);
                return;
            }
        }
        asyncTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // wait up to about a second for the item view to be measured
                for (int i = 0; i < 10 && zoomWay == null; ++i) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Cancelled because the holder was recycled: stop here.
                        return null;
                    }
                }
                if (zoomWay == null) {
                    return null;
                }
                return bean.parser.getFirstBitmap(zoomWay);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                try {
                    if (result != null) {
                        if (cache != null) {
                            // Stored under bean.id, so the next bind of the same note in the same
                            // layout is served from the cache.
                            cache.put(bean.id, result);
                        }
                        // Glide loads the already-decoded bitmap into the view; the visibility
                        // changes below make it appear.
                        Glide.with(context)
                                .load(result)
                                .into(imageView);
                        imageView.setVisibility(View.VISIBLE);
                        if(imagecorner!=null)
                         imagecorner.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                        if(imagecorner!=null)
                            imagecorner.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPostExecute(result);
            }
        };
        asyncTask.execute();

    }

    public void bind(Cursor cursor) {
        // Clearing before the row is read cancels any load started for the note previously shown
        // in this recycled holder.
        clear();

        bean = NoteBean.from(context, cursor);
        // With a behavior, the background colour and both clicks are delegated, and the long click
        // is always consumed. Without one, a click opens the note and no long-click handler is
        // set.
        if(behavior!=null){
            behavior.setItemViewBackgroundColor(this);
            itemView.setOnClickListener(v->{
                behavior.onItemClick(this);
            });
            itemView.setOnLongClickListener(v->{
                behavior.onItemLongClick(this);
                return true;
            });
        }else
        itemView.setOnClickListener(v -> {
            // bean is read when the click happens, so it opens the note bound last.
            ShowNoteActivity.startMyself(context, bean.noteId);

        });
    }
    /**
     * Re-binds from the provider by note id. A null cursor or no matching row leaves the holder
     * unchanged. The cursor is closed right after binding, so anything used later must be copied
     * out of it during bind.
     */
    public void bind(long id) {

        // The id is passed as a selection argument for "_id=?" rather than written into the
        // selection string.
        Cursor cursor=context.getContentResolver().query(AppContentProvider.URI_NOTE,null, "_id=?",new String[]{String.valueOf(id)},null);

        if(cursor==null)
            return;

        if(cursor.moveToFirst())
            bind(cursor);

        cursor.close();
    }
    public void initImageLoader(){
        // Sets up the image loader singleton with 3 threads below normal priority, a
        // 3,000,000-byte memory cache, a single cached size per image, and disk cache file names
        // made with MD5.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.
                Builder(context).threadPoolSize(3).
                threadPriority(Thread.NORM_PRIORITY - 2).memoryCacheSize(3000000).
                denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).build();
        ImageLoader.getInstance().init(configuration);
    }

}
