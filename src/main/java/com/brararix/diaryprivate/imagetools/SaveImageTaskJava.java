/*
 * Copies a picked image into app storage off the main thread and then shows it. A spinner dialog
 * appears as soon as the task is constructed; doInBackground writes the new file and deletes the
 * one whose path came in as image; onPostExecute closes the dialog and, on success, passes the new
 * path to the ImageString callback and loads it into the ImageView. The image field carries the
 * old path in and the new path out.
 */
package com.brararix.diaryprivate.imagetools;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brararix.diaryprivate.utilskotlin.Prefs;

import java.io.File;

public class SaveImageTaskJava extends AsyncTask<Void, Void, Boolean> {
    private Prefs prefs;
    private String image;
    private Boolean resizeit;
    private ImageView thephoto;
    private ProgressDialog mProgressDialog;
    private Context mContext;

    private ImageString imageStringInterface;
    private android.net.Uri selectedImage;
    Bitmap realImage = null;

/**
 * The dialog is shown here, not in onPreExecute, so it is already on screen by the time execute is
 * called; a failure to show it, such as from a non-activity context, is logged and the save still
 * runs.
 */
public SaveImageTaskJava(ImageString imageStringInterface, Context context, android.net.Uri selectedImage, String image, ImageView thephoto, Boolean resizeit) {

    this.mContext = context;
    this.selectedImage = selectedImage;
    this.prefs = new Prefs(mContext);
    this.image = image;
    this.resizeit = resizeit;
    this.thephoto = thephoto;
    this.imageStringInterface = imageStringInterface;
    try{
    this.mProgressDialog = new ProgressDialog(mContext);
    mProgressDialog.setMessage("Saving image please wait !");
    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    mProgressDialog.setCancelable(false);
    mProgressDialog.show();
    }
    catch (Exception e){
        Log.e("Saving image failed", " "+e.toString());
    }
}

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean flag = true;

        try {

            // Write the new image, then remove the previously saved one
            String saved = PictureTools.INSTANCE.saveImageLowerQuality(selectedImage,mContext,resizeit,false);
            // An empty or null path means there was no earlier image, so nothing is deleted.
            if (!TextUtils.isEmpty(this.image)){
            try {
                File fdelete = new File(image);
                if (fdelete.exists()) {
                    fdelete.delete();
                }
            } catch (Exception e) {
                // A failed delete is only logged; it does not turn a successful save into a
                // failure.
                Log.e("File delete error", e.toString());
            }}

            image = saved;

            return Boolean.valueOf(true);
        } catch (Exception exception){
            exception.printStackTrace();
            // Clearing the path on failure means a false result never carries a stale file path
            // forward.
            this.image = "";
            flag = false;
        }
        return Boolean.valueOf(flag);
    }

    protected void onPostExecute(Boolean flag) {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing())
            this.mProgressDialog.dismiss();
        if (flag) {
            imageStringInterface.onSavedImage(this.image);
            try {
                File imgFile = new File(image);

                if (imgFile.exists()) {
                    Log.e("NotesandMemo"," the image exists");
                }

                // The view may have been hidden while there was no image, so it is made visible
                // before loading into it.
                if(thephoto.getVisibility() == View.GONE){
                    thephoto.setVisibility(View.VISIBLE);
                }
                // Both Glide caches are skipped so the newly written file is read from disk rather
                // than an older cached bitmap.
                Glide
                        .with(mContext)
                        .load(imgFile)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .fitCenter()
                        .into(thephoto);
                Log.e("Image File String: ",imgFile.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }}
