/*
 * Tests the paint screen by sending touch strokes to its surface and reading back the drawn
 * pixels. Native graphics mode draws real pixels, so colours can be checked point by point.
 * Colour, brush shape and clear options are chosen through the menu dialogs, and the main looper
 * is idled after each step so dialogs close and the surface redraws.
 */
package draw.coolpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brararix.diaryprivate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The paint screen (issue 12): strokes, colour and brush choice, and the clear dialog, checked on the drawn pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {

    private DrawActivity activity;
    private View surface;

    @Before
    public void startScreen() {
        activity = Robolectric.buildActivity(DrawActivity.class).setup().get();
        surface = activity.findViewById(R.id.draw_surface);
    }

    @Test
    public void strokePaintsItsPathInTheChosenColour() {
        Bitmap before = pixels();
        // A new surface starts out white.
        assertEquals(Color.WHITE, before.getPixel(100, 100));

        stroke(20, 100, 200, 100);

        Bitmap after = pixels();
        // Samples every 5 px along the stroke in the default black; 60 px below the stroke stays
        // white.
        for (int x = 20; x <= 200; x += 5) {
            assertEquals("x=" + x, Color.BLACK, after.getPixel(x, 100));
        }
        assertEquals(Color.WHITE, after.getPixel(100, 160));
    }

    @Test
    public void presetColourAndCircleBrushChangeTheNextStroke() {
        stroke(20, 100, 200, 100);

        Dialog colors = openFromMenu(R.id.draw_menu_color);
        // The color_c preset gives red, as the assertions below show; backButton closes the
        // dialog.
        colors.findViewById(R.id.color_c).performClick();
        colors.findViewById(R.id.backButton).performClick();
        idle();
        assertFalse(colors.isShowing());
        Dialog shapes = openFromMenu(R.id.draw_menu_basic_shapes);
        shapes.findViewById(R.id.basic_shape_circle).performClick();
        idle();
        assertFalse(shapes.isShowing());

        stroke(20, 200, 200, 200);

        Bitmap after = pixels();
        for (int x = 20; x <= 200; x += 5) {
            assertEquals("x=" + x, Color.RED, after.getPixel(x, 200));
            // The colour change only affects later strokes; the first stroke keeps its black.
            assertEquals("earlier stroke, x=" + x, Color.BLACK, after.getPixel(x, 100));
        }
        // A box stamp covers its corners; the circle leaves them: before the stroke's start both
        // strokes reach half a brush (8 dp) to the left, only the box also 7 dp above.
        assertEquals(Color.BLACK, after.getPixel(20 - 7, 100 - 7));
        // For the circle the same point is about 9.9 px from the centre (the square root of 98),
        // more than the 8 px half brush, so it stays white.
        assertEquals(Color.WHITE, after.getPixel(20 - 7, 200 - 7));
        // Straight to the left, 7 px lies within the circle's radius.
        assertEquals(Color.RED, after.getPixel(20 - 7, 200));
    }

    @Test
    public void clearFillsWithTheChosenColourAndCancelKeepsThePicture() {
        stroke(20, 100, 200, 100);

        Dialog clear = openFromMenu(R.id.draw_menu_clear);
        clear.findViewById(R.id.clear_black).performClick();
        // Cancel drops the chosen black, and the stroke and background stay as they were.
        clear.findViewById(R.id.clear_cancel).performClick();
        idle();
        assertFalse(clear.isShowing());
        Bitmap kept = pixels();
        assertEquals(Color.BLACK, kept.getPixel(100, 100));
        assertEquals(Color.WHITE, kept.getPixel(100, 160));

        clear = openFromMenu(R.id.draw_menu_clear);
        clear.findViewById(R.id.clear_white).performClick();
        // White with OK repaints the whole surface, removing the stroke.
        clear.findViewById(R.id.clear_ok).performClick();
        idle();
        assertFalse(clear.isShowing());
        assertAll(Color.WHITE);

        // The sub colour is a long press on a preset; strokes keep the main colour.
        Dialog colors = openFromMenu(R.id.draw_menu_color);
        colors.findViewById(R.id.color_e).performLongClick();
        colors.findViewById(R.id.backButton).performClick();
        clear = openFromMenu(R.id.draw_menu_clear);
        // clear_sub fills with the sub colour set by the long press, blue in this case.
        clear.findViewById(R.id.clear_sub).performClick();
        clear.findViewById(R.id.clear_ok).performClick();
        idle();
        assertAll(Color.BLUE);
        stroke(20, 100, 200, 100);
        // The long press did not change the main colour, so the new stroke is still black.
        assertEquals(Color.BLACK, pixels().getPixel(100, 100));
    }

    private void stroke(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // A stroke is a press, one move to the midpoint and a release; idling afterwards lets the
        // surface redraw.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE,
                (x0 + x1) / 2, (y0 + y1) / 2, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** What the surface shows: the view drawn into a bitmap. */
    private Bitmap pixels() {
        // The bitmap has the size of the laid-out view, so coordinates match the touch events.
        Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        surface.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void assertAll(int color) {
        Bitmap bitmap = pixels();
        // Samples every 7th pixel in both directions and fails at the first one that differs.
        for (int x = 0; x < bitmap.getWidth(); x += 7) {
            for (int y = 0; y < bitmap.getHeight(); y += 7) {
                assertEquals("at " + x + "," + y, color, bitmap.getPixel(x, y));
            }
        }
    }

    private Dialog openFromMenu(int itemId) {
        // The menu item opens a dialog; after idling, the latest dialog shown is the one it
        // opened.
        shadowOf(activity).clickMenuItem(itemId);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
