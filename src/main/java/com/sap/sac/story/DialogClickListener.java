/*
 * Forwards a dialog button click to a static StoryFragment handler, together with the fragment and
 * boolean captured at construction.
 */
package com.sap.sac.story;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final StoryFragment fragment;
    public final boolean flag;

    public DialogClickListener(final StoryFragment fragment, boolean flag) {
        this.flag = flag;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        // The flag goes first, ahead of the fragment.
        StoryFragment.onAlertDialogClick(flag, fragment, dialog, id);
    }
}
