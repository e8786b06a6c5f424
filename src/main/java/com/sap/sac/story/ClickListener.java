/*
 * Routes a dialog button click to one of two handlers, chosen by the type given at construction.
 * The two untyped sources are cast to match that type. Type 0 needs a StoryFragment and a String,
 * and a mismatch throws ClassCastException on click.
 */
package com.sap.sac.story;

import android.content.DialogInterface;

import androidx.core.util.Supplier;
import modal.ModalView;

public final class ClickListener implements DialogInterface.OnClickListener {

    public final Object source1;
    public final Object source2;
    public final int type;

    public ClickListener(final Object source,final int kind,final Object source2) {
        this.type = kind;
        this.source1 = source;
        this.source2 = source2;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        switch ( this.type) {
            case 0:
                StoryFragment.onRaptrLogDialogClick((StoryFragment)this.source1, (String)this.source2, dialog, id);
                return;
            // Any type other than 0 lands here, so source1 must be a ModalView and source2 a
            // Supplier. The dialog is dismissed first, then the close action runs, then the
            // callback, and both results are discarded.
            default:
                dialog.dismiss();
                ModalView modalView = (ModalView)this.source1;
                modalView.closeAction.get();
                Supplier callback = (Supplier)this.source2;
                callback.get();
        }
    }

}
