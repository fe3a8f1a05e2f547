/*
 * Keeps a sliding list of the latest input levels and draws each one as a vertical bar centred on
 * the view's middle line. addLevel appends a level, trims the list to as many bars as fit across
 * the width and invalidates; onDraw then walks from the newest level at the right edge toward the
 * left.
 */
package brararix.record.voicerecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brararix.diaryprivate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the recent input levels (0 to 1) as vertical bars around the middle line, newest on the
 * right; older levels scroll off to the left.
 */
public class VisualizerView extends View {

    private static final float LINE_WIDTH = 4f;
    private static final float LINE_SPACING = 2f;

    private final List<Float> levels = new ArrayList<>();
    private final Paint linePaint = new Paint();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        linePaint.setStrokeWidth(LINE_WIDTH * getResources().getDisplayMetrics().density);
    }

    /** Adds one level (peak amplitude, 0 to 1) and redraws. */
    public void addLevel(float level) {
        levels.add(level);
        // Number of bars that fit: at density 2 a step is 12 px, so a 600 px wide view keeps 50.
        // Before layout the width is 0, and only one level is kept.
        int maxLevels = Math.max(1, (int) (getWidth() / lineStep()));
        while (levels.size() > maxLevels) {
            levels.remove(0);
        }
        invalidate();
    }

    public void clear() {
        levels.clear();
        invalidate();
    }

    private float lineStep() {
        return (LINE_WIDTH + LINE_SPACING) * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        float step = lineStep();
        // The newest bar is centred half a step in from the right edge.
        float x = getWidth() - step / 2f;
        for (int i = levels.size() - 1; i >= 0 && x >= 0; i--) {
            // A level of 1 fills the full height; the 1 px minimum on each side keeps silent
            // levels visible.
            float half = Math.max(1f, levels.get(i) * middle);
            canvas.drawLine(x, middle - half, x, middle + half, linePaint);
            x -= step;
        }
    }
}
