/*
 * Lets one class act as any of four SettingsFragment flag callbacks. Each instance is bound to one
 * fragment and to a handler index chosen at construction.
 */
package com.sap.sac.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Routes a flag change to the SettingsFragment handler selected by classId. */
public final class ProfileSettingsToggleDispatcher implements Function1 {
    public final int classId;
    public final SettingsFragment fragment;

    public ProfileSettingsToggleDispatcher(SettingsFragment settingsFragment, int i) {
        this.classId = i;
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0, 1 and 2 each map to one handler, and any other id reaches
        // onNotificationToggleChanged. Each branch casts the argument to Boolean and returns
        // Unit.INSTANCE.
        switch (this.classId) {
            case 0:
                SettingsFragment.onNavigationRequested(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
            case 1:
                SettingsFragment.onSecondToggleChanged(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
            case 2:
                SettingsFragment.onThirdToggleChanged(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
            default:
                SettingsFragment.onNotificationToggleChanged(this.fragment, (Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
