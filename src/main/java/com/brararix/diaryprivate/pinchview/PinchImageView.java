/*
 * Lets the user zoom and pan a drawable by editing one Matrix. The first touch copies the
 * placement the current scale type gave, switches to MATRIX and records that scale as baseScale.
 * After that the ScaleGestureDetector applies clamped postScale calls and single-finger moves
 * apply postTranslate, each followed by setImageMatrix. lastX and lastY carry the previous finger
 * position between events, so each move adds only its own offset.
 */
package com.brararix.diaryprivate.pinchview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with two fingers (from its first fit up to five times that) and pans
 * with one. The first touch takes over the image's current placement as the starting matrix.
 */
public class PinchImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 5f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    /**
     * Scale along X right after the switch to MATRIX; zoom is held between this and MAX_ZOOM times
     * it.
     */
    private float baseScale;
    private float lastX;
    private float lastY;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // Clamped so the result stays in range: with baseScale 0.5 and current scale 1.0
                // the factor lies in [0.5, 2.5], so a detector factor of 3 becomes 2.5 and the
                // scale ends at 2.5, five times the base.
                float factor = Math.max(baseScale / scale,
                        Math.min(detector.getScaleFactor(), baseScale * MAX_ZOOM / scale));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawable there is nothing to place, so the default handling runs and the matrix
        // stays untouched.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
            baseScale = currentScale();
        }
        // Fed every event before the switch, so isInProgress below reflects this event.
        scaleDetector.onTouchEvent(event);

        int index = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
                // Follow a finger that stays down, so the image does not jump.
                index = event.getActionIndex() == 0 ? 1 : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped while two fingers scale, so the two gestures do not add up.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                break;
        }
        lastX = event.getX(index);
        lastY = event.getY(index);
        return true;
    }

    private float currentScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
