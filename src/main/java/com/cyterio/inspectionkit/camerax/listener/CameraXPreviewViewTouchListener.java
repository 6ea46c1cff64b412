/*
 * Forwards a camera preview's raw touches to the platform's scale and gesture detectors and
 * reports pinch zoom, single tap and double tap through CustomTouchListener. The scale detector
 * sees every event, while the tap detector is fed only when no pinch is in progress, so fingers
 * that are pinching are not also read as taps. Callbacks are dropped until setCustomTouchListener
 * supplies a listener.
 */
package com.cyterio.inspectionkit.camerax.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns touches on a camera preview into pinch zoom (scale factor), single tap (focus) and double
 * tap.
 */
public class CameraXPreviewViewTouchListener implements View.OnTouchListener {

    public interface CustomTouchListener {
        /**
         * The argument is the per-event scale factor, the span ratio since the previous scale
         * event, not a running total. For example, 1.05 means the fingers spread 5% since the last
         * event.
         */
        void zoom(float delta);

        void click(float x, float y);

        void doubleClick(float x, float y);
    }

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private CustomTouchListener customTouchListener;

    public CameraXPreviewViewTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (customTouchListener != null) customTouchListener.click(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (customTouchListener != null) customTouchListener.doubleClick(e.getX(), e.getY());
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (customTouchListener != null) customTouchListener.zoom(detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setCustomTouchListener(CustomTouchListener customTouchListener) {
        this.customTouchListener = customTouchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Every touch is consumed, so the preview view's own click handling never receives it.
        return true;
    }
}
