package com.sap.sac.settings;

import android.net.Uri;

import functions.Function;

/** Routes a callback to the ProfileFragment handler selected by classId. */
public final class ProfileCallbackDispatcher implements Function {
    public final int classId;
    public final ProfileFragment fragment;

    public ProfileCallbackDispatcher(ProfileFragment profileFragment, int i) {
        this.classId = i;
        this.fragment = profileFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any classId other than 0 or 1 falls to onPhotoUriChanged, which needs a Uri argument.
        // The other two cases need a Boolean.
        switch (this.classId) {
            case 0:
                return ProfileFragment.onFirstActionChanged(this.fragment, (Boolean) obj);
            case 1:
                return ProfileFragment.onFourthActionChanged(this.fragment, (Boolean) obj);
            default:
                return ProfileFragment.onPhotoUriChanged(this.fragment, (Uri) obj);
        }
    }
}
