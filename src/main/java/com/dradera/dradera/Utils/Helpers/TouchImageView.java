/*
 * Keeps two matrices. zoomMatrix holds the user's zoom and pan, and applyMatrix rebuilds
 * drawMatrix as the fit-to-view transform followed by zoomMatrix, then sets it on the view.
 * Pinches and double taps go through zoomTo, which clamps the scale and notifies the listener,
 * while drags move zoomMatrix only when zoomed. applyMatrix runs again after any drawable or size
 * change and shifts zoomMatrix so the image covers any view edge it is large enough to cover.
 */
package com.dradera.dradera.Utils.Helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image and zooms it with a pinch or a double tap (up to 3x) and pans it
 * while zoomed. The listener hears onZoomIn when the image leaves its fitted size and onZoomOut
 * when it returns to it.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Zoom factor relative to the fitted image, kept between 1 and 3; at 1 zoomMatrix is reset.
     */
    private float scale = 1f;
    private onZoomedListener zoomListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public interface onZoomedListener {
        void onZoomIn();

        void onZoomOut();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX scale type is what makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor multiplies the current scale: at 2 with a factor of 1.1 the
                // target is 2.2, which zoomTo then clamps.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles the zoom: a zoomed image returns to fitted, and a fitted
                // image zooms to 2x around the tap point.
                zoomTo(scale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // GestureDetector reports a scroll distance as the previous position minus the
                    // current one, so negating it makes the image follow the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setOnZoomListener(onZoomedListener listener) {
        zoomListener = listener;
    }

    /**
     * Scales to newScale (kept between 1 and 3) around the focus point; at 1 the image is fitted
     * again.
     */
    private void zoomTo(float newScale, float focusX, float focusY) {
        float oldScale = scale;
        // Clamping example: a target of 3.5 becomes 3 and a target of 0.8 becomes 1.
        scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        if (scale == 1f) {
            zoomMatrix.reset();
        } else {
            // zoomMatrix already holds oldScale, so only the ratio is applied: going from 2 to 3
            // posts a factor of 1.5. oldScale is never below 1, so the division is never by zero.
            zoomMatrix.postScale(scale / oldScale, scale / oldScale, focusX, focusY);
        }
        applyMatrix();
        if (zoomListener != null) {
            // The listener fires only when the scale crosses 1: going from 1 to 2 calls onZoomIn,
            // 2 to 2.5 calls nothing, and 2 to 1 calls onZoomOut.
            if (oldScale == 1f && scale > 1f) {
                zoomListener.onZoomIn();
            } else if (oldScale > 1f && scale == 1f) {
                zoomListener.onZoomOut();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the whole gesture stream coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f && getParent() != null) {
            // While zoomed, the parent (such as a ViewPager) may not intercept, so drags pan the
            // image instead of paging.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // zoomMatrix is not reset here, so a new drawable keeps the current zoom and pan, refitted
        // to its own size.
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    // Fits the image in the view, applies the zoom, then keeps the zoomed image over the view.
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // Field initialisers run after the super constructor, and that constructor may call
        // setImageDrawable, so zoomMatrix can still be null here.
        if (drawable == null || zoomMatrix == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        // A drawable without its own size (a colour) fills the view.
        RectF imageRect = drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                ? new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) : new RectF(viewRect);
        // CENTER fit example: a 1000x500 image in a 500x500 view is scaled by 0.5 to 500x250 and
        // placed with its top at 125.
        drawMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
        drawMatrix.postConcat(zoomMatrix);
        RectF shown = new RectF(imageRect);
        drawMatrix.mapRect(shown);
        // A shown image that is not wider than the view is centred. Otherwise a gap on the left
        // pulls its left edge to 0, and a gap on the right pulls its right edge to the view's
        // edge. For example, a 1000-wide image with its left edge at 50 gets a dx of -50. The
        // vertical rule below works the same way.
        float dx = shown.width() <= viewRect.width() ? viewRect.centerX() - shown.centerX()
                : shown.left > 0 ? -shown.left : shown.right < viewRect.right ? viewRect.right - shown.right : 0;
        float dy = shown.height() <= viewRect.height() ? viewRect.centerY() - shown.centerY()
                : shown.top > 0 ? -shown.top : shown.bottom < viewRect.bottom ? viewRect.bottom - shown.bottom : 0;
        // The correction goes into zoomMatrix as well, so later pans and zooms start from the
        // corrected position rather than the gap.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
