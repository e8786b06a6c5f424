package com.sap.sac.settings;

import functions.Function;

/** Routes a flag change to the ProfileFragment handler selected by classId. */
public final class ProfileSwitchDispatcher implements Function {
    public final int classId;
    public final ProfileFragment fragment;

    public ProfileSwitchDispatcher(ProfileFragment profileFragment, int i) {
        this.classId = i;
        this.fragment = profileFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only classId 0 routes to onFifthActionChanged; every other id routes to
        // onThirdActionChanged.
        switch (this.classId) {
            case 0:
                return ProfileFragment.onFifthActionChanged(this.fragment, (Boolean) obj);
            default:
                return ProfileFragment.onThirdActionChanged(this.fragment, (Boolean) obj);
        }
    }
}
