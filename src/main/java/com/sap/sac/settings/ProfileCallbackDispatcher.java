/*
 * Binds a ProfileFragment and a fixed handler index into one Kotlin one-argument function, so each
 * instance stands in for a different profile screen callback.
 */
package com.sap.sac.settings;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Routes a callback to the ProfileFragment handler selected by classId. */
public final class ProfileCallbackDispatcher implements Function1 {
    public final int classId;
    public final ProfileFragment fragment;

    public ProfileCallbackDispatcher(ProfileFragment profileFragment, int i) {
        this.classId = i;
        this.fragment = profileFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 and 1 expect a Boolean and any other id expects a Uri. Every branch returns
        // Unit.INSTANCE and ignores any result from the handler.
        switch (this.classId) {
            case 0:
                ProfileFragment.onFirstActionChanged(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
            case 1:
                ProfileFragment.onFourthActionChanged(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
            default:
                ProfileFragment.onPhotoUriChanged(this.fragment, (Uri) obj);
                return Unit.INSTANCE;
        }
    }
}
