/*
 * Saves a picked or camera image off the UI thread while a non-cancelable spinner blocks the
 * screen. The constructor shows the dialog immediately. doInBackground saves a lower-quality copy
 * through PictureTools, using the rotation preference, deletes the previous file and keeps the new
 * path in image. onPostExecute dismisses the dialog and reports the path through ImageString. It
 * then loads the file into the given ImageView and deletes the source Uri. The image field carries
 * the old path in and the new path out between the two phases.
 */
package com.brararix.diaryprivate.imagetools;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brararix.diaryprivate.utilskotlin.Prefs;

import java.io.File;

public class SaveImageCameraTaskJava extends AsyncTask<Void, Void, Boolean> {
    private Context mContext;
    private ProgressDialog mProgressDialog;
    Bitmap realImage = null;
    private Uri selectedImage;
    private Prefs prefs;
    private String image;
    private Boolean resizeit;
    private ImageView thephoto;
    private ImageString imageStringInterface;


    /**
     * mcamera_image_filepath is the previously saved file, which is replaced. resize is passed
     * through to the save.
     */
    public SaveImageCameraTaskJava(ImageString imageStringInterface, Context context, Uri uri, String mcamera_image_filepath, ImageView imageView, Boolean resize) {
        this.mContext = context;
        this.selectedImage = uri;
        prefs = new Prefs(mContext);
        this.image = mcamera_image_filepath;
        this.resizeit = resize;
        this.thephoto = imageView;
        this.imageStringInterface = imageStringInterface;

        // The dialog is shown from the constructor, so the task must be built on the UI thread
        // with a context that can host a dialog. If that fails, the error is only logged and the
        // save still runs.
        try {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Saving image please wait !");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } catch (Exception result) {
            Log.e("Saving image failed", " " + result.toString());
        }
    }


    @Override
    protected Boolean doInBackground(Void... args) {

        try {

            // The image path given here is the old saved file, deleted once the new one is
            // written; an empty path skips the delete.
            String saved = PictureTools.INSTANCE.saveImageLowerQuality(selectedImage, mContext, resizeit, prefs.isRotateCampic());
            if (!TextUtils.isEmpty(image))
            {
                try {
                    File f = new File(image);
                    if(f.exists())
                        f.delete();

                }catch (Exception e){
                    Log.e("File delete error",e.toString());
                }
            }

            // onPostExecute reads this new path.
            image = saved;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the path is blanked and false is returned, so no callback, view load or
            // Uri delete happens.
            image = "";
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // Dismisses on both outcomes, so the spinner never stays up after the task ends.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (result) {
            // The callback gets the path before the view load, so it still fires if loading into
            // thephoto later throws.
            imageStringInterface.onSavedImage(image);


            try {
                File yourNewCameraFile = new File(image);
                if (yourNewCameraFile.exists()) {
                    Log.e("NotesandMemo", " the new camera image exists");
                }
                // Only GONE is switched to visible. An INVISIBLE view stays hidden.
                if (thephoto.getVisibility() == View.GONE) {
                    thephoto.setVisibility(View.VISIBLE);
                }

                Glide.with(mContext)
                        .load(yourNewCameraFile)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .fitCenter()
                        .into(thephoto);
                Log.e("Image File String: ", yourNewCameraFile.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The temporary camera Uri is deleted and the stored camera picture cleared only when the
        // save worked, so a failed save keeps the source.
        if (result) try {
            mContext.getContentResolver().delete(selectedImage, null, null);
            Log.e("NotesandMemo", " Camera image uri deleted sucessfully");
            prefs.setCameraPic("");
        } catch (Exception e) {
            e.printStackTrace();
            // The camera-picture preference is cleared even when deleting the Uri throws.
            prefs.setCameraPic("");
        }
    }


}
