/*
 * Progress bar that reads one of four behaviours from a styled integer at construction and reacts
 * to switches between indeterminate and determinate modes. The query type rotates while
 * indeterminate and restores the earlier rotation afterwards, and the checkout type hides its
 * background while indeterminate. The progress-indicator type sets pendingRescale on size,
 * background or mode changes, and the next onDraw refits the background against the progress
 * drawable.
 */
package com.sap.cloud.mobile.fiori.indicator;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.sap.epm.fpa.R;

import styleable.Styleables;

public final class FioriProgressBar extends ProgressBar {

    public enum BarType {
        QUERY_INDETERMINATE_DETERMINATE, PROGRESS_INDICATOR, CHECKOUT, FRAMEWORK_PROVIDED
    }

    /**
     * Chosen once in the constructor; every override branches on it, and FRAMEWORK_PROVIDED adds
     * no behaviour.
     */
    public BarType barType = BarType.FRAMEWORK_PROVIDED;
    /**
     * Rotation held before the query type turned indeterminate, written back when it turns
     * determinate.
     */
    public float savedRotation;
    /**
     * Background removed by the checkout type while indeterminate, restored when determinate mode
     * returns.
     */
    public Drawable savedBackground;

    public boolean pendingRescale;

    public FioriProgressBar(ContextThemeWrapper contextThemeWrapper) {
        super(contextThemeWrapper, null, R.style.FioriProgressbar, 0);
        TypedArray typedArray = contextThemeWrapper.obtainStyledAttributes(null, Styleables.fioriProgressBar,
                R.style.FioriProgressbar, 0);
        // Reads the styled integer at index 1; values 0 to 2 pick a type, while the default 3 or
        // any other value keeps FRAMEWORK_PROVIDED.
        int type = typedArray.getInteger(1, 3);
        switch (type) {
            case 0: {
                barType = BarType.QUERY_INDETERMINATE_DETERMINATE;
                if (isIndeterminate()) { // rotate if it is
                                         // already indeterminate
                    savedRotation = getRotation();
                    setRotation(getResources().getInteger(R.integer.indicator_rotation));
                }
                break;
            }
            case 1: {
                barType = BarType.PROGRESS_INDICATOR;
                pendingRescale = true;
                break;
            }
            case 2: {
                barType = BarType.CHECKOUT;
                if (isIndeterminate()) {
                    savedBackground = getBackground();
                    setBackground(null);
                }
                break;
            }
            default: {
                break;
            }
        }
        typedArray.recycle();
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        if (pendingRescale) {
            Drawable background = getBackground();
            Drawable progressDrawable = isIndeterminate() ? getIndeterminateDrawable() : getProgressDrawable();
            if (background != null && progressDrawable != null) {
                Rect b = new Rect(background.getBounds());
                Rect p = progressDrawable.getBounds();
                float horizontalScale = (b.right - b.left) / 2.0f / getWidth();
                float verticalScale = (b.bottom - b.top) / 2.0f / getHeight();
                // getDrawable returns the background wrapped by the ScaleDrawable, so the bounds
                // set below land on the background itself.
                Drawable indicatorDrawable = new ScaleDrawable(background, Gravity.CENTER, horizontalScale, verticalScale)
                        .getDrawable();
                // The background's bounds shrink to the progress bounds inset by a quarter of the
                // view on each side.
                b.right = p.right - getWidth() / 4;
                // For a 200 by 100 view with progress bounds 0,0,200,100, this gives left 50,
                // right 150, top 25 and bottom 75.
                b.left = p.left + getWidth() / 4;
                b.top = p.top + getHeight() / 4;
                b.bottom = p.bottom - getHeight() / 4;
                if (indicatorDrawable != null) {
                    indicatorDrawable.setBounds(b);
                }
                // Cleared only inside this branch; with either drawable null the flag stays set
                // and the next draw tries again.
                pendingRescale = false;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (barType == BarType.PROGRESS_INDICATOR) {
            pendingRescale = true;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setBackground(Drawable d) {
        if (barType == BarType.PROGRESS_INDICATOR) {
            pendingRescale = true;
        }
        super.setBackground(d);
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        if (barType == BarType.QUERY_INDETERMINATE_DETERMINATE) {
            if (indeterminate) { // rotate if we need indeterminate
                savedRotation = getRotation();
                setRotation(getResources().getInteger(R.integer.indicator_rotation));
            } else {
                setRotation(savedRotation);
            }
        } else if (barType == BarType.PROGRESS_INDICATOR && isIndeterminate() ^ indeterminate) {
            // The XOR is true only when the mode actually changes, so repeating the current mode
            // leaves the flag alone.
            pendingRescale = true;
        } else if (barType == BarType.CHECKOUT) {
            if (indeterminate) { // set background to null
                // Captured only on the step from determinate to indeterminate, so a repeated true
                // call keeps the real background rather than null.
                if (!isIndeterminate()) {
                    savedBackground = getBackground();
                }
                setBackground(null);
            } else { // restore background and restart animation
                // The saved background is captured whenever the bar turns indeterminate.
                setBackground(savedBackground);
                Drawable progressDrawable = getProgressDrawable();
                // Only an Animatable progress drawable is restarted; other drawables are left as
                // they are.
                if (progressDrawable instanceof Animatable) {
                    ((Animatable) progressDrawable).start();
                }
            }
        }
        // Called last because the branches above read isIndeterminate() to see the old mode before
        // it changes.
        super.setIndeterminate(indeterminate);
    }
}
