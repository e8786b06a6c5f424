/*
 * Wraps two ProfileFragment flag handlers as one Kotlin one-argument function, bound to a fragment
 * and to an index that never change.
 */
package com.sap.sac.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Routes a flag change to the ProfileFragment handler selected by classId. */
public final class ProfileSwitchDispatcher implements Function1 {
    public final int classId;
    public final ProfileFragment fragment;

    public ProfileSwitchDispatcher(ProfileFragment profileFragment, int i) {
        this.classId = i;
        this.fragment = profileFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Id 0 goes to onFifthActionChanged and any other id goes to onThirdActionChanged. The
        // argument is cast to Boolean, and Unit.INSTANCE is returned either way.
        switch (this.classId) {
            case 0:
                ProfileFragment.onFifthActionChanged(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
            default:
                ProfileFragment.onThirdActionChanged(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
