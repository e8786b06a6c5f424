/*
 * Fragment lifecycle callbacks that keep a fragment manager and react when a fragment's view is
 * destroyed, singling out search dialog fragments.
 */
package com.sap.cloud.mobile.fiori.maps.edit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sap.cloud.mobile.fiori.maps.search.SearchDialogFragment;

class EditorViewFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * Set once in the constructor; the click listener argument is not stored by it.
     */
    final FragmentManager fragmentManager;

    EditorClickListener editorClickListener;

    public EditorViewFragmentCallbacks(EditorClickListener editorClickListener, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
        // Only search dialog fragments get handling here; other fragments just get the base
        // behaviour.
        if (f instanceof SearchDialogFragment) {
            throw null;
        }
    }
}
