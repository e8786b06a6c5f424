/*
 * A view action that passes the stored state to the behavior's J method and always reports
 * success.
 */
package sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import accessibility.ViewAction;

public final class SheetStateSetter implements ViewAction {
    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetStateSetter(BottomSheetBehavior b, int s) {
        behavior = b;
        state = s;
    }

    @Override
    public final boolean perform(View child) {
        behavior.J(state);
        return true;
    }
}
