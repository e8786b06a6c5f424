/*
 * Forwards each animation frame's value to the SheetShape held in the behavior's i field, and
 * skips frames while that field is null.
 */
package sheet;

import android.animation.ValueAnimator;

import shape.SheetShape;

public final class SheetAnimationListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.material.bottomsheet.BottomSheetBehavior behavior;

    public SheetAnimationListener(com.google.android.material.bottomsheet.BottomSheetBehavior b) {behavior = b;}

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other type fails this cast.
        final float slideOffset = (Float) animation.getAnimatedValue();
        SheetShape callback = behavior.i;
        if (callback != null) {
            callback.setInterpolation(slideOffset);
        }
    }
}
