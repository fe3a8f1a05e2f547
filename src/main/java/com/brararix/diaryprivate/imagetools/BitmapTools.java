/*
 * Loads images through the context's content resolver and produces resized or circular bitmaps.
 * createscaledBitmap reads a Uri with getBitmapFromUri and scales it to 1200 px wide, keeping the
 * aspect ratio. It then writes a quality-80 JPEG into the app's external NotesandMemo directory.
 * decodeUri decodes from a stream and optionally applies the same resize. getRoundedShape draws
 * any bitmap into a 250 by 250 circular clip.
 */
package com.brararix.diaryprivate.imagetools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class BitmapTools {
    private Context mContext;

    public BitmapTools(Context con){
        mContext = con;
    }


    public void createscaledBitmap(Uri passeduri) {
        Bitmap bitmapimage = null;
        try {
            bitmapimage = getBitmapFromUri(passeduri);
        }
        catch (IOException e) {
        }
        // A failed read leaves bitmapimage null, so nothing is written.
        if (bitmapimage != null)
        {
            int width = 1200;

            // For a 3000 by 2000 source, the aspect ratio is 1.5 and the height becomes round(1200
            // / 1.5) = 800.
            float aspectRatio = bitmapimage.getWidth() /
                    (float) bitmapimage.getHeight();

            int height = Math.round(width / aspectRatio);


            // Filtering off means nearest-neighbour sampling. Narrower sources are scaled up to
            // 1200 px too.
            Bitmap resizedbitmap = Bitmap.createScaledBitmap(bitmapimage,
                    width, height, false);


            resizedbitmap.getWidth();

            resizedbitmap.getHeight();

            File myDir = mContext.getExternalFilesDir("NotesandMemo");

            // Names are the current milliseconds plus -background.jpg, so two saves in the same
            // millisecond would share one name.
            File image_File = new File(myDir, System.currentTimeMillis()+"-background.jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(image_File);
                resizedbitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                // Closing in finally releases the stream even when compress throws.
                try {
                    if (out != null) {
                        out.close();
                    }
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // Frees the scaled pixels, so resizedbitmap must not be used after this point.
            resizedbitmap.recycle();
            Log.e("Image Uri String: ", image_File.toString());
        }
    }


    public Bitmap decodeUri(Uri selectedImage, Boolean resizeit) throws FileNotFoundException {

        // Throws FileNotFoundException when the Uri cannot be opened.
        InputStream is = mContext.getContentResolver().openInputStream(selectedImage);

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeStream(is , null, options);
        try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        // Unboxes resizeit, so a null argument throws a NullPointerException.
        if (resizeit == true) {
            int width = 1200;
            // A 1000 by 1000 source gives a ratio of 1.0 and a 1200 by 1200 result.
            float aspectRatio = bitmap.getWidth() /
                    (float) bitmap.getHeight();


            int height = Math.round(width / aspectRatio);

            Bitmap resizedbitmap = Bitmap.createScaledBitmap(bitmap,
                    width, height, false);
            return resizedbitmap;
        }
        else {
            return bitmap;
        }
    }


    public Bitmap getBitmapFromUri(Uri uri) throws IOException
    {
        // Opens the Uri read-only. The descriptor is closed right after decoding.
        ParcelFileDescriptor parcelFileDescriptor =
                mContext.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        // Returns null for undecodable data, which createscaledBitmap treats as nothing to save.
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth = 250;
        int targetHeight = 250;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();

        // Integer division runs before the float conversion: 250 / 2 = 125.
        float radius = (Math.min(targetWidth, targetHeight))/2;
        // (250 - 1) / 2 = 124.5 centres the circle on the pixel grid.
        float centerX = (((float) targetWidth) - 1)/2;
        float centerY = (((float) targetHeight) - 1)/2;

        path.addCircle(centerX, centerY , radius, Path.Direction.CCW);
        // The ARGB_8888 bitmap starts transparent, so everything outside the clipped circle stays
        // transparent.
        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        // The whole source is mapped onto 250 by 250, so non-square images are stretched rather
        // than cropped.
        canvas.drawBitmap(sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(),
                        sourceBitmap.getHeight()),
                new Rect(0, 0, targetWidth, targetHeight), null );
        return targetBitmap;
    }

}
