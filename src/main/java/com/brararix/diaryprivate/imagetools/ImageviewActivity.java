package com.brararix.diaryprivate.imagetools;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brararix.diaryprivate.R;
import com.brararix.diaryprivate.databinding.ActivityImageFullBinding;
import com.brararix.diaryprivate.pinchview.PinchImageView;
import com.brararix.diaryprivate.utilskotlin.DayNightTools;
import com.muddzdev.styleabletoast.StyleableToast;

import java.io.File;

public class ImageviewActivity extends AppCompatActivity {
    private ActivityImageFullBinding activityImageFullBinding;
    public Context mContext;
    private String mPhoto;
    private Toolbar mToolbar;
    private PinchImageView imgView;
    private DayNightTools dayNightTools;
    /**
     * Must match the authority of the FileProvider registered for the app, or getUriForFile fails.
     */
    private static final String AUTHORITY = "com.brararix.diaryprivate.fileprovider";
    /**
     * Set only for path-based photos and left null for content Uris. printPhoto relies on that
     * null.
     */
    private File file;
    private boolean mIsBackgroundWhite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        dayNightTools = new DayNightTools(this);

        activityImageFullBinding  = ActivityImageFullBinding.inflate(getLayoutInflater());
        View view = activityImageFullBinding.getRoot();
        setContentView(view);

        mToolbar = activityImageFullBinding.toolbar;
        imgView = activityImageFullBinding.imageViewFull;

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        Bundle bundle = getIntent().getExtras();
        // Missing extras or a missing photo key leads to a NullPointerException on the following
        // lines.
        mPhoto = bundle.getString("photo");
        getSupportActionBar().setTitle(mPhoto);
        if (!mPhoto.contains("content://")) {
                file = new File(mPhoto);
                // A path that no longer exists leaves the view empty, with no message.
                if (file.exists()) {
                    Glide.with(mContext)
                            .load(file)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .fitCenter()
                            .into(imgView);
                }


        }
        else {//if content:// , mPhoto contains uri.toString

            // Disabling both caches makes Glide re-read the Uri on every open.
            Glide.with(mContext)
                    .load(Uri.parse(mPhoto))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .fitCenter()
                    .into(imgView);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_share_button) {
            if (!mPhoto.contains("content://")) { //file based
                onClickOpenMedia(file);
            }
            else {//content based
                onClickOpenMedia(Uri.parse(mPhoto));

            }

            return super.onOptionsItemSelected(item);
        }

        if (id == R.id.action_printpicture) {
            // Content-based photos are not printed, and the item does nothing for them.
            if (!mPhoto.contains("content://")) { //file based
                printPhoto();
            }

            return super.onOptionsItemSelected(item);
        }

        // The toolbar up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClickOpenMedia(File file){

        //create new Intent
        Intent intent = new Intent();

        //set Action to ACTION_SEND
        intent.setAction(Intent.ACTION_SEND);

        //add FLAG_GRANT_READ_URI_PERMISSION flag
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //For sharing content from outside we can't use file:// , it has to be content://

        Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
        //set the Type of the media
        intent.setType("image/jpeg");
        //Put the URI to the Intent
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            // The read-grant flag applies to Uris in ClipData. If building it fails, the error is
            // only logged and the share still goes out with the stream extra.
            ClipData clipData = ClipData.newUri(getContentResolver(),
                    getString(R.string.app_name), uri);
            intent.setClipData(clipData);
        } catch (Exception e){
            e.printStackTrace();
        }

        //Set a chooser Title
        Intent chooser = Intent.createChooser(intent,getResources().getText(R.string.share));
        //Launch the Intent
        startActivity(chooser);
    }

    //For sharing content from within the app
    public void onClickOpenMedia(Uri uri) {

        //create new Intent
        Intent intent = new Intent();

        //set Action to ACTION_SEND
        intent.setAction(Intent.ACTION_SEND);

        //add FLAG_GRANT_READ_URI_PERMISSION flag
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        //set the Type of the media
        intent.setType("image/jpeg");
        //Put the URI to the Intent
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            // Same clip setup as the file version, applied to an existing content Uri.
            ClipData clipData = ClipData.newUri(getContentResolver(),
                    getString(R.string.app_name), uri);
            intent.setClipData(clipData);
        } catch (Exception e){
            e.printStackTrace();
        }

        //Set a chooser Title
        Intent chooser = Intent.createChooser(intent,getResources().getText(R.string.share));
        //Launch the Intent
        startActivity(chooser);
    }

    public void setStatusBarColor(int color){
        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws system bar backgrounds and is
        // not translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

public void printPhoto() {
    // Content-based photos reach the toast branch because file is null for them.
    if (file != null && file.exists()) {
        // Decodes the full-resolution file for printing.
        Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

        PrintHelper photoPrinter = new PrintHelper(this);
        // SCALE_MODE_FIT keeps the whole image on the page without cropping.
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("testfoto.jpg - Diary", myBitmap);
    } else {
        StyleableToast.Builder myStyleableToast = new StyleableToast.Builder(mContext)
                .text(getResources().getString(R.string.no_image_to_share_exists))
                .iconStart(R.mipmap.ic_launcher)
                .textColor(Color.WHITE)
                .textSize(16)
                .backgroundColor(ContextCompat.getColor(mContext, R.color.bloodred))
                .length(Toast.LENGTH_SHORT)
                .stroke(2, ContextCompat.getColor(mContext, R.color.black))
                .gravity(Gravity.CENTER)
                .cornerRadius(10);
        myStyleableToast.show();
    }
}

}
