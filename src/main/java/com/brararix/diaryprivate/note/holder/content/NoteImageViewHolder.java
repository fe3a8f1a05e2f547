/*
 * Shows one image block of a note by reading its bytes from the image table and decoding them on a
 * background thread. bind cancels any unfinished load from an earlier bind and clears the view. It
 * then starts a new AsyncTask whose bitmap is set on the ImageView in onPostExecute. Clicks and
 * long clicks go to the listener along with the media bound at that moment.
 */
package com.brararix.diaryprivate.note.holder.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brararix.diaryprivate.BaseViewHolder;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.note.ImageTableOperator;
import com.brararix.diaryprivate.note.Media;
import com.brararix.diaryprivate.util.Util;
import com.brararix.diaryprivate.util.bitmaputil.BitmapSource;
import com.brararix.diaryprivate.util.bitmaputil.BitmapUtil;

/**
 * Image content in the note
 *
 */
public class NoteImageViewHolder extends BaseViewHolder {
    private ImageView imageView;
    private Context context;
    private Media currBindMedia = null;
    private AsyncTask<Void, Void, Bitmap> asyncTask;

    public interface NoteImageActionListener {
        void onImageClick(Media media, View v);
        boolean onImageLongClick(Media media, View v);
    }

    private NoteImageViewHolder(Context context, View itemView, NoteImageActionListener listener) {
        super(itemView);
        this.context = context;
        imageView = itemView.findViewById(R.id.image);
        // With a null listener no click handlers are attached, so the image does not react to
        // touches.
        if (listener == null) {
            return;
        }
        // currBindMedia is read when the click happens, so the click follows whatever media was
        // bound last. Until an image media is bound, clicks are ignored.
        imageView.setOnClickListener(v -> {
            if (currBindMedia != null) {
                listener.onImageClick(currBindMedia, v);
            }
        });

        imageView.setOnLongClickListener(v -> {
            // Returns false, leaving the long click unconsumed, when nothing is bound.
            return currBindMedia != null && listener.onImageLongClick(currBindMedia, v);
        });
    }

    public static NoteImageViewHolder newInstance(Context context,
                                                  ViewGroup parent, NoteImageActionListener listener) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_note_image, parent, false);
        return new NoteImageViewHolder(context, itemView, listener);
    }

    @Override
    public void bind(Media media) {
        // Cancelling with interruption stops a slow decode for the previous media. A cancelled
        // AsyncTask skips onPostExecute, so its bitmap never lands in this recycled view.
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTask.cancel(true);
        }
        // Clearing before the check means media without a stored picture shows an empty view
        // rather than the previous image.
        imageView.setImageBitmap(null);
        // This return comes before currBindMedia is updated, so such media does not become the
        // click target.
        if (!media.isPicInDb()) {
            return;
        }
        currBindMedia = media;
        asyncTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs off the main thread. When the table returns no bytes the task ends with a
                // null bitmap, and the view stays cleared.
                byte[] data = ImageTableOperator.get(context, media.getPicId());
                if (data == null) {
                    return null;
                }
                BitmapUtil.ZoomWay zoomWay = new BitmapUtil.ZoomWay();
                // Caps the decoded width at the screen width so a large stored picture is not
                // decoded at full size.
                zoomWay.maxWidth = Util.getScreenWidth(context);
                zoomWay.fitX = true;
                zoomWay.zoomType = BitmapUtil.ZoomType.SCALED_ZOOM;
                return BitmapUtil.createBitmap(context, new BitmapSource(data), zoomWay);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
        asyncTask.execute();
    }
}
