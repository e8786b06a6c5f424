/*
 * Click listener that routes to one of two static handlers by kind: 0 goes to
 * DefaultFileFragment.onActionClicked, and any other kind goes to
 * StoryFragment.invokeSnackBarAction. Both handlers receive the stored Supplier and the clicked
 * view.
 */
package com.sap.sac.defaults;

import android.view.View;

import com.sap.sac.story.StoryFragment;

import androidx.core.util.Supplier;

public final class ViewClickListener implements View.OnClickListener{

    public final Supplier fragment;
    public final int kind;
    public ViewClickListener(Supplier fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 : DefaultFileFragment.onActionClicked(fragment, view);
                     break;
            default :StoryFragment.invokeSnackBarAction(fragment, view);
                     break;
        }
    }
}
