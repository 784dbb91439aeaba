/*
 * FrameLayout root for a floating window that reports its first layout, its touch events and
 * configuration changes to callbacks set from outside. Touch handling asks the attached
 * FloatWindow whether it is dragging; while it is, this layout intercepts and consumes events so
 * children do not get them. With no window set, touch falls back to FrameLayout's own handling,
 * and each callback is skipped while null.
 */
package com.pelmetia.sdk.flaot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FloatWindowParentLayout extends FrameLayout {
    private FloatWindow window;
    private Runnable onLayoutChangedCallback;
    private OnConfigurationChangedCallback onConfigurationChangedCallback;
    private OnTouchEventCallback onTouchEventCallback;
    private boolean isCreated;

    public FloatWindowParentLayout(Context context) {
        this(context, null);
    }

    public FloatWindowParentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindowParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all delegate here; this four-argument FrameLayout constructor needs
     * API level 21.
     */
    public FloatWindowParentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FloatWindowParentLayout setWindow(FloatWindow window) {
        this.window = window;
        invalidate();
        return this;
    }

    public void setOnLayoutChangedCallback(Runnable onCreatedCallback) {
        this.onLayoutChangedCallback = onCreatedCallback;
    }

    /**
     * The callback fires once, on the first layout pass after it is set; isCreated then blocks
     * every later call, so a callback set afterwards never runs.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isCreated) {
            return;
        }
        if (onLayoutChangedCallback != null) {
            onLayoutChangedCallback.run();
            isCreated = true;
        }
    }

    public interface OnTouchEventCallback {
        /**
         * touch
         *
         * @param view
         * @param event
         */
        void onTouch(View view, MotionEvent event);
    }

    public void setOnTouchCallbacks(OnTouchEventCallback callbacks) {
        this.onTouchEventCallback = callbacks;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The callback sees each event passing down, including ones a child goes on to handle,
        // because interception is checked before children receive the event.
        if (ev != null && onTouchEventCallback != null) {
            onTouchEventCallback.onTouch(this, ev);
        }
        // Returning true while dragging takes the gesture from the children and sends its
        // remaining events to onTouchEvent.
        return window != null ? window.isDrag() : super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null && onTouchEventCallback != null) {
            onTouchEventCallback.onTouch(this, event);
        }
        // The event is consumed only while dragging; with no window, FrameLayout decides.
        return window != null ? window.isDrag() : super.onTouchEvent(event);
    }

    public interface OnConfigurationChangedCallback {
        /**
         * 配置更改
         *
         * @param view
         * @param newConfig
         */
        void onChanged(View view, Configuration newConfig);
    }

    public void setOnConfigurationChangedCallback(OnConfigurationChangedCallback onConfigurationChangedCallback) {
        this.onConfigurationChangedCallback = onConfigurationChangedCallback;
    }

    /**
     * super is not called, so only the callback receives the change.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (onConfigurationChangedCallback != null) {
            onConfigurationChangedCallback.onChanged(this, newConfig);
        }
    }


}
