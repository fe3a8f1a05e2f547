package com.brararix.diaryprivate.util.bitmaputil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class BitmapUtil {

    public static enum ZoomType {
        DIG_CENTER, SCALED_ZOOM
    }

    /**
     * @param maxWidth : scaled image's max width, the source width is used if <= 0
     * @param fitX     : whether scaled image's width must be equal to maxWidth
     * @param maxHeight: scaled image's max height, the source height is used if <= 0
     * @param fitY     : whether scaled image's height must be equal to maxHeight
     * @param zoomType : zoom type
     *                 SCALED_ZOOM:
     *                 fitX == true: width becomes maxWidth
     *                 fitY == true: height becomes maxHeight
     *                 only one of them: the other side keeps the aspect ratio
     *                 neither: each side is capped at its max
     *                 DIG_CENTER:
     *                 a side larger than its max is cut around the center
     *                 fitX / fitY: a side smaller than its max is stretched up to it
     *                 eg: {maxWidth=200, fix X,maxHeight=100, fix Y: raw=100*100, scaled=200*100}
     */
    public static class ZoomWay {
        public int maxWidth = 0;
        public boolean fitX = false;
        public int maxHeight = 0;
        public boolean fitY = false;
        public ZoomType zoomType = ZoomType.SCALED_ZOOM;
    }

    private static final String TAG = "BitmapUtil";

    /**
     * To get a rounded corner bitmap via the original one.
     * All four corners are rounded; the corner flags have no effect.
     *
     * @param raw         -- original image
     * @param radius      --  corner radius value(px)
     * @return the rounded corner bitmap
     */
    public static Bitmap createRoundedCornerBitmap(Bitmap raw, int radius, boolean flagTopLeft,
                                                   boolean flagTopRight, boolean flagBottomLeft, boolean flagBottomRight) {
        // size
        int width = 0;
        int height = 0;
        width = raw.getWidth();
        height = raw.getHeight();

        // start
        if (radius > Math.min(width, height) / 2) {
            // image will distortion because of too big corner radius value
            radius = Math.min(width, height) / 2;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final RectF rectF = new RectF(0, 0, width, height);
        // The rounded rectangle is drawn first as a mask; SRC_IN then keeps the source pixels only
        // where the mask was painted.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(raw, null, rectF, paint);
        return output;
    }

    /**
     * To get a round bitmap via the original one
     *
     * @param raw  -- original image
     * @return the round bitmap with diameter, diameter=Math.min(width, height)
     */
    public static Bitmap createRoundBitmap(Bitmap raw) {
        // size
        int width = 0;
        int height = 0;
        width = raw.getWidth();
        height = raw.getHeight();
        // The circle sits at the top-left corner with this diameter; the output keeps the full
        // width and height, so the rest stays transparent.
        int minLen = width < height ? width : height;

        Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final RectF rect = new RectF(0, 0, minLen, minLen);
        canvas.drawRoundRect(rect, minLen / 2, minLen / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The whole raw image is squeezed into the square, so a non-square source is distorted
        // rather than cropped.
        canvas.drawBitmap(raw, null, rect, paint);

        return output;
    }

    /**
     * To get a bitmap via the given source
     *
     * @param context -- the context
     * @param source -- bitmap's source
     * @param way -- zoom way
     *
     * @return scaled bitmap
     */
    public static Bitmap createBitmap(Context context, BitmapSource source, ZoomWay way) {
        boolean doZoom = false;
        // bounds
        Options opts = new Options();
        // First pass reads only the dimensions; the return value is null and unused.
        opts.inJustDecodeBounds = true;
        source.decode(context, opts);
        int bmWidth = 0, bmHeight = 0;
        if (way.maxWidth <= 0) {
            way.maxWidth = opts.outWidth;
            way.fitX = false;
        }
        if (way.maxHeight <= 0) {
            way.maxHeight = opts.outHeight;
            way.fitY = false;
        }
        // calculate sample size
        if (way.fitX) {
            if (way.fitY) {
                // Integer division; e.g. 1000x800 into 200x100 gives min(5, 8) = 5. A result of 0
                // or less means no sampling. If the bounds pass failed, outWidth is -1 and the
                // size checks below see an unusable source.
                opts.inSampleSize = Math.min(opts.outWidth / way.maxWidth, opts.outHeight / way.maxHeight);
            } else {
                opts.inSampleSize = opts.outWidth / way.maxWidth;
            }
        } else {
            if (way.fitY) {
                opts.inSampleSize = opts.outHeight / way.maxHeight;
            } else {
                // Neither side is forced, so decode at full size and only cap afterwards.
                opts.inSampleSize = 1;
            }
        }
        // decode again to get sampled bitmap
        opts.inJustDecodeBounds = false;
        // Second decode with the sample size; the sampled size may still exceed the maxima, which
        // the zoom step handles.
        Bitmap raw = source.decode(context, opts);
        if (raw == null) {
            return null;
        }
        // handle zoom way
        bmWidth = raw.getWidth();
        bmHeight = raw.getHeight();
        if (way.zoomType == ZoomType.DIG_CENTER) {
            int xPixel = 0, yPixel = 0;
            // cutting in center
            if (bmWidth > way.maxWidth) {
                // cutting would be needed in horizontal direction
                doZoom = true;
                // Offset keeps the crop centered; e.g. width 300 to 200 starts at x=50.
                xPixel = (bmWidth - way.maxWidth) / 2;
                bmWidth = way.maxWidth;
            }
            if (bmHeight > way.maxHeight) {
                // cutting would be needed in vertical direction
                doZoom = true;
                yPixel = (bmHeight - way.maxHeight) / 2;
                bmHeight = way.maxHeight;
            }
            if (doZoom) {
                try {
                    raw = Bitmap.createBitmap(raw, xPixel, yPixel, bmWidth, bmHeight);
                } catch (OutOfMemoryError e) {
                    return null;
                }
            }
            // stretch sides that are shorter than required by fitX / fitY
            bmWidth = raw.getWidth();
            bmHeight = raw.getHeight();
            // Cropping has finished; the flag now tracks whether any side must be stretched.
            doZoom = false;  // recover to false to reuse this flag
            if (bmWidth < way.maxWidth && way.fitX) {
                // fix X
                doZoom = true;
                bmWidth = way.maxWidth;
            }
            if (bmHeight < way.maxHeight && way.fitY) {
                doZoom = true;
                bmHeight = way.maxHeight;
            }
            if (doZoom) {
                try {
                    // Stretch without filtering; sides that were not short keep their cropped
                    // size.
                    return Bitmap.createScaledBitmap(raw, bmWidth, bmHeight, false);
                } catch (OutOfMemoryError e) {
                    return null;
                }
            }
            return raw;
        } else if (way.zoomType == ZoomType.SCALED_ZOOM) {
            if (way.fitX) {
                bmWidth = way.maxWidth;
                if (way.fitY) {
                    bmHeight = way.maxHeight;
                } else {
                    // Height follows the aspect ratio; e.g. 400x300 at width 200 gives height 150.
                    // Float math avoids integer truncation before the multiply.
                    bmHeight = (int) ((float)bmWidth / raw.getWidth() * raw.getHeight());
                }
            } else {
                if (way.fitY) {
                    bmHeight = way.maxHeight;
                    bmWidth = (int) ((float)bmHeight / raw.getHeight() * raw.getWidth());
                } else {
                    // Each side is capped independently, so the aspect ratio can change when only
                    // one side is over its max.
                    bmWidth = Math.min(way.maxWidth, raw.getWidth());
                    bmHeight = Math.min(way.maxHeight, raw.getHeight());
                }
            }
            try {
                // may OutOfMemoryError
                return Bitmap.createScaledBitmap(raw, bmWidth, bmHeight, false);
            } catch (OutOfMemoryError e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
