/*
 * Keeps the picture in an offscreen bitmap sized to the view, draws that bitmap on screen in
 * onDraw, and stamps shapes into it along each touch stroke. A stroke stamps once on touch-down,
 * then stamps at even spacing toward each new point, so fast moves leave no gaps. The brush
 * decides the shape; RANDOM and COMPLEX_ALL pick a basic or a complex shape for each stamp. Each
 * stamp's colour may vary around the set colour by the randomization percent. Colour, brush and
 * randomization are plain fields that the activity sets and each stamp reads.
 */
package draw.coolpaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/** The drawing surface: a finger's stroke stamps the chosen brush in the chosen colour into a bitmap. */
public class DrawView extends View {

    /**
     * Brush ids. RANDOM picks from BOX to TRIANGLE and COMPLEX_ALL from BONES to SWIRL by adding
     * to these values, so their order must stay as it is.
     */
    public static final int BOX = 0;
    public static final int CIRCLE = 1;
    public static final int TRIANGLE = 2;
    public static final int RANDOM = 3;
    public static final int BONES = 4;
    public static final int PARTS = 5;
    public static final int STAINS = 6;
    public static final int SWIRL = 7;
    public static final int COMPLEX_ALL = 8;

    private final Paint paint = new Paint();
    private final Path path = new Path();
    private final Random random = new Random();
    /**
     * The stamp size, 16 dp in pixels; for example, 32 px at density 2, which makes each half-size
     * 16 px.
     */
    private final float size;
    private Bitmap bitmap;
    private Canvas canvas;
    private int color = Color.BLACK;
    private int brush = BOX;
    private int colorRandomization;
    /**
     * The previous stroke point, where the next strokeTo starts.
     */
    private float lastX;
    private float lastY;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = 16 * getResources().getDisplayMetrics().density;
    }

    public Bitmap getBitmap() {
        // Creates the bitmap if layout has not happened yet, so callers never get null.
        ensureBitmap();
        return bitmap;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBrush() {
        return brush;
    }

    public void setBrush(int brush) {
        this.brush = brush;
    }

    public int getColorRandomization() {
        return colorRandomization;
    }

    /** How far (0 to 100, percent of each channel's range) a stamp's colour may vary from the colour. */
    public void setColorRandomization(int colorRandomization) {
        this.colorRandomization = colorRandomization;
    }

    /** Fills the whole picture with one colour. */
    public void fill(int fillColor) {
        ensureBitmap();
        bitmap.eraseColor(fillColor);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero or negative size keeps the current bitmap, since Bitmap.createBitmap rejects such
        // dimensions.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // New areas start white. The old picture is copied to the top-left corner, so growing
        // keeps it whole and shrinking crops its right and bottom edges.
        bitmap.eraseColor(Color.WHITE);
        canvas = new Canvas(bitmap);
        if (old != null) {
            canvas.drawBitmap(old, 0, 0, null);
        }
    }

    private void ensureBitmap() {
        if (bitmap == null) {
            // Before layout the view has no size, so the screen size is used. A later layout
            // resizes the bitmap through onSizeChanged and keeps the picture.
            int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            onSizeChanged(w, h, 0, 0);
        }
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        super.onDraw(viewCanvas);
        if (bitmap != null) {
            viewCanvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureBitmap();
        // Returning true for a down event makes the rest of the gesture arrive here. Actions other
        // than down, move and up go unhandled and trigger no redraw.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                stamp(lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                // A single move event can batch several earlier samples. Stamping through each one
                // follows the finger's real path rather than a straight chord.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    strokeTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                strokeTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                strokeTo(event.getX(), event.getY());
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** Stamps the brush from the last point to (x, y), a quarter of the brush size apart. */
    private void strokeTo(float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;
        // For example, size 32 gives a spacing of 8, so a 20 px move yields ceil(2.5) = 3 stamps:
        // at one third, at two thirds and at the end. A zero-length move gives 0 steps and stamps
        // nothing, though lastX and lastY still advance.
        int steps = (int) Math.ceil(Math.hypot(dx, dy) / (size / 4));
        for (int i = 1; i <= steps; i++) {
            stamp(lastX + dx * i / steps, lastY + dy * i / steps);
        }
        lastX = x;
        lastY = y;
    }

    private void stamp(float x, float y) {
        paint.setColor(stampColor());
        int shape = brush;
        if (shape == RANDOM) {
            // 0 to 2, that is, BOX, CIRCLE or TRIANGLE.
            shape = random.nextInt(3);
        } else if (shape == COMPLEX_ALL) {
            // BONES through SWIRL.
            shape = BONES + random.nextInt(4);
        }
        float h = size / 2;
        switch (shape) {
            case BOX:
                canvas.drawRect(x - h, y - h, x + h, y + h, paint);
                break;
            case CIRCLE:
                canvas.drawCircle(x, y, h, paint);
                break;
            case TRIANGLE:
                path.reset();
                path.moveTo(x, y - h);
                path.lineTo(x + h, y + h);
                path.lineTo(x - h, y + h);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case BONES: {
                // A line in a random direction through the stamp's centre, with a dot of radius
                // h/3 at each end. The stroke width is set here because only drawLine uses it.
                double angle = random.nextDouble() * Math.PI;
                float ex = (float) Math.cos(angle) * h;
                float ey = (float) Math.sin(angle) * h;
                paint.setStrokeWidth(h / 3);
                canvas.drawLine(x - ex, y - ey, x + ex, y + ey, paint);
                canvas.drawCircle(x - ex, y - ey, h / 3, paint);
                canvas.drawCircle(x + ex, y + ey, h / 3, paint);
                break;
            }
            case PARTS:
                for (int i = 0; i < 5; i++) {
                    // Five squares of side h/3, each anchored within h of the centre.
                    float px = x + (random.nextFloat() * 2 - 1) * h;
                    float py = y + (random.nextFloat() * 2 - 1) * h;
                    canvas.drawRect(px, py, px + h / 3, py + h / 3, paint);
                }
                break;
            case STAINS:
                for (int i = 0; i < 4; i++) {
                    // Four blots within h/2 of the centre, each with a radius between h/4 and h/2.
                    float sx = x + (random.nextFloat() - 0.5f) * h;
                    float sy = y + (random.nextFloat() - 0.5f) * h;
                    canvas.drawCircle(sx, sy, h / 4 + random.nextFloat() * h / 4, paint);
                }
                break;
            case SWIRL:
                for (int i = 0; i < 12; i++) {
                    // A spiral of twelve dots, 0.6 rad apart, whose distance from the centre grows
                    // from 0 to 11/12 of h. The dot size never falls below 1 px.
                    double angle = i * 0.6;
                    float r = h * i / 12;
                    canvas.drawCircle(x + (float) Math.cos(angle) * r, y + (float) Math.sin(angle) * r,
                            Math.max(1, h / 8), paint);
                }
                break;
        }
    }

    private int stampColor() {
        if (colorRandomization == 0) {
            return color;
        }
        // For example, a randomization of 50 gives a range of 255*50/100 = 127 after integer
        // division.
        int range = 255 * colorRandomization / 100;
        return Color.argb(Color.alpha(color), vary(Color.red(color), range),
                vary(Color.green(color), range), vary(Color.blue(color), range));
    }

    private int vary(int channel, int range) {
        // Adds an offset from -range to +range, then clamps to 0..255. A channel of 200 with range
        // 127 lands in 73..327, which the clamp turns into 73..255.
        return Math.max(0, Math.min(255, channel + random.nextInt(2 * range + 1) - range));
    }
}
