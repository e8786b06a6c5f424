/*
 * Turns two SettingsFragment flag handlers into one Kotlin function type, bound to one fragment
 * and to an index fixed at construction.
 */
package com.sap.sac.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Routes a flag change to the SettingsFragment handler selected by classId. */
public final class ProfileFlagDispatcher implements Function1 {
    public final int classId;
    public final SettingsFragment fragment;

    public ProfileFlagDispatcher(SettingsFragment settingsFragment, int i) {
        this.classId = i;
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Id 0 goes to onDefaultSettingsChanged and any other id goes to onClearCacheRequested.
        // The argument is cast to Boolean, and Unit.INSTANCE is returned either way.
        switch (this.classId) {
            case 0:
                SettingsFragment.onDefaultSettingsChanged(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
            default:
                SettingsFragment.onClearCacheRequested(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
