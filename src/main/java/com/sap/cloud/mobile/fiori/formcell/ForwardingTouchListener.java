/*
 * Touch listener that passes every event to the gesture detector of the view holder given at
 * construction and returns whether that detector handled it.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.view.MotionEvent;
import android.view.View;

public final class ForwardingTouchListener implements View.OnTouchListener {
    public final ListFormCellAdapter.FormCellViewHolder holder;

    public ForwardingTouchListener(ListFormCellAdapter.FormCellViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return holder.gestureDetector.onTouchEvent(event);
    }
}
