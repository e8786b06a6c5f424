package com.sap.sac.settings;

import functions.Function;

/** Routes a flag change to the SettingsFragment handler selected by classId. */
public final class ProfileSettingsToggleDispatcher implements Function {
    public final int classId;
    public final SettingsFragment fragment;

    public ProfileSettingsToggleDispatcher(SettingsFragment settingsFragment, int i) {
        this.classId = i;
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // classId 0 to 2 select specific handlers; any other value goes to
        // onNotificationToggleChanged. Every handler takes a Boolean argument.
        switch (this.classId) {
            case 0:
                return SettingsFragment.onNavigationRequested(this.fragment, (Boolean) obj);
            case 1:
                return SettingsFragment.onSecondToggleChanged(this.fragment, (Boolean) obj);
            case 2:
                return SettingsFragment.onThirdToggleChanged(this.fragment, (Boolean) obj);
            default:
                return SettingsFragment.onNotificationToggleChanged(this.fragment, (Boolean) obj);
        }
    }
}
