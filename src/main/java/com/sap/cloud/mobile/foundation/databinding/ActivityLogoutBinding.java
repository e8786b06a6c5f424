/*
 * Binds the activity_logout layout, whose root is a FrameLayout. The inflate overloads create the
 * view tree and bind wraps an existing root.
 */
package com.sap.cloud.mobile.foundation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sap.epm.fpa.R;

/**
 * View binding of the layout activity_logout.
 */
public final class ActivityLogoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ActivityLogoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes the inflater return the layout root itself,
        // which is then added to the parent by hand when requested.
        View root = inflater.inflate(R.layout.activity_logout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLogoutBinding bind(@NonNull View rootView) {
        // The explicit check is needed because @NonNull is not enforced at runtime for Java
        // callers.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException when the root is not a FrameLayout.
        return new ActivityLogoutBinding((FrameLayout) rootView);
    }
}
