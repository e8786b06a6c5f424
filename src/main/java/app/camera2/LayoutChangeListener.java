/*
 * Reacts to a view's layout change in one of two ways chosen by kind: kind 0 treats the target as
 * a PreviewView and acts only when its size changes, and any other kind treats it as a
 * CarouselLayoutManager and posts a follow-up runnable when any edge changes.
 */
package app.camera2;

import android.view.View;

import androidx.camera.view.PreviewView;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Layout change listener that reacts to size or position changes of either a preview view or a
 * carousel, selected by its kind.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        switch(kind) {
            case 0:
                int ignored = PreviewView.i;
                PreviewView pv = (PreviewView)target;
                // Widths and heights are compared, not edges, so a move such as left 0→10 with
                // right 100→110 keeps the width at 100 and does nothing.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    pv.a();
                    com.google.android.gms.internal.mlkit_common.k_2.m();
                    pv.getDisplay();
                    pv.getViewPort();
                }
                return;
        }
        CarouselLayoutManager adapter = (CarouselLayoutManager)target;
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            v.post(new KindedRunnable(19, adapter));
        }
    }
}
