/*
 * Returns a result picked by kind from the target given at construction. The target's runtime type
 * must match the cast for its kind (HomeActivity for 0, BasicAuthConnection for 1, StoryFragment
 * for 2), or a() throws ClassCastException.
 */
package com.sap.sac;

import com.sap.sac.connectionmanager.BasicAuthConnection;
import com.sap.sac.lifecyclemanager.SACApplication;
import com.sap.sac.story.StoryFragment;

public final class ResultSupplier implements M5.a_2 {
    public final int kind;
    public final Object target;

    public ResultSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object a() {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                return HomeActivity.createSimulationDelegate((HomeActivity) target);
            case 1:
                return SACApplication.AppAccessors.getApp().forServerUrl(((BasicAuthConnection) target).serverUrl).create();
            case 2:
                return StoryFragment.showErrorDialogTask((StoryFragment) target);
            // Any kind above 2, or a negative kind, returns the target itself with no cast.
            default:
                return target;
        }
    }
}
