/*
 * Lets one class serve as any of three ProfileFragment flag callbacks. The fragment and the
 * handler index are fixed when the instance is built.
 */
package com.sap.sac.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Routes a flag change to the ProfileFragment handler selected by classId. */
public final class ProfileToggleDispatcher implements Function1 {
    public final int classId;
    public final ProfileFragment fragment;

    public ProfileToggleDispatcher(ProfileFragment profileFragment, int i) {
        this.classId = i;
        this.fragment = profileFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Id 0 reaches onSecondActionChanged, id 1 reaches onConnectionChanged and any other id
        // reaches onAlphaChanged. Each branch casts to Boolean and returns Unit.INSTANCE.
        switch (this.classId) {
            case 0:
                ProfileFragment.onSecondActionChanged(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
            case 1:
                ProfileFragment.onConnectionChanged(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
            default:
                ProfileFragment.onAlphaChanged(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
