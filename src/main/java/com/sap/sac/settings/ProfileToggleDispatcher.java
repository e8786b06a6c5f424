package com.sap.sac.settings;

import functions.Function;

/** Routes a flag change to the ProfileFragment handler selected by classId. */
public final class ProfileToggleDispatcher implements Function {
    public final int classId;
    public final ProfileFragment fragment;

    public ProfileToggleDispatcher(ProfileFragment profileFragment, int i) {
        this.classId = i;
        this.fragment = profileFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // classId 0 and 1 have explicit handlers; any other value goes to onAlphaChanged. Every
        // path casts the argument to Boolean.
        switch (this.classId) {
            case 0:
                return ProfileFragment.onSecondActionChanged(this.fragment, (Boolean) obj);
            case 1:
                return ProfileFragment.onConnectionChanged(this.fragment, (Boolean) obj);
            default:
                return ProfileFragment.onAlphaChanged(this.fragment, (Boolean) obj);
        }
    }
}
