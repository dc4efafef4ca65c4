package com.landeza.internet.application.development.GIFGoodAfternoon.GA_utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that a two-finger pinch zooms, from its fitted size up to four times that.
 */
public class GA_TouchImageView extends AppCompatImageView {

    /**
     * Total zoom relative to the fitted image, kept within 1 to 4 by onScale.
     */
    public float zoom = 1f;
    public ScaleGestureDetector scaleDetector;

    public GA_TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total zoom to 1..4, then turns it back into a step from the current
                // zoom. For example, zoom 3.5 and a pinch factor of 1.5 give min(4, 5.25) / 3.5 ≈
                // 1.14, which lands exactly on 4.
                float factor = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                // Starts from the fitted matrix on the first pinch, then keeps its own.
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // ImageView applies an image matrix only in MATRIX mode; in any other mode the
                // fitted matrix wins.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes ACTION_DOWN, which is what lets the rest of the gesture,
        // including a second finger, reach this view.
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
