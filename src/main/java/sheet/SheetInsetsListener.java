/*
 * Insets callback for a BottomSheetBehavior. It adds the system-gesture insets to the padding
 * passed in and to the view's margins according to the behavior's boolean flags, and it stores
 * some values on the behavior. The insets come back unchanged.
 */
package sheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.q_2;

import graphics.EdgeInsets;

public final class SheetInsetsListener implements q_2.b_2 {
    public final BottomSheetBehavior behavior;
    public final boolean applyPeek;

    public SheetInsetsListener(BottomSheetBehavior b, boolean apply) {
        behavior = b;
        applyPeek = apply;
    }

    @Override
    public final WindowInsetsCompat a(View view, WindowInsetsCompat insets, q_2.c_2 padding) {
        WindowInsetsCompat.j_2 impl = insets.a;
        EdgeInsets systemGestureInsets = impl.f(7);
        EdgeInsets mandatoryGestureInsets = impl.f(32);

        // The gesture top inset is stored in w on every call, whatever the flags.
        behavior.w = systemGestureInsets.top;

        final boolean isLayoutRtl = q_2.f(view);

        int bottomPadding = view.getPaddingBottom();
        int leftPadding = view.getPaddingLeft();
        int rightPadding = view.getPaddingRight();
        // Bottom padding becomes the bottom value passed in plus insets.a(), which is also kept in
        // v.
        if (behavior.o) {
            behavior.v = insets.a();
            bottomPadding = padding.d + behavior.v;
        }
        if (behavior.p) {
            // Sides swap in right-to-left layout: padding.c feeds the left and padding.a the
            // right, each plus the matching gesture inset.
            leftPadding = (isLayoutRtl ? padding.c : padding.a)
                    + systemGestureInsets.left;
        }
        if (behavior.q) {
            rightPadding = (isLayoutRtl ? padding.a : padding.c)
                    + systemGestureInsets.right;
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginLayoutParamsChanged = false;
        if (behavior.s && mlp.leftMargin != systemGestureInsets.left) {
            mlp.leftMargin = systemGestureInsets.left;
            marginLayoutParamsChanged = true;
        }
        if (behavior.t && mlp.rightMargin != systemGestureInsets.right) {
            mlp.rightMargin = systemGestureInsets.right;
            marginLayoutParamsChanged = true;
        }
        if (behavior.u && mlp.topMargin != systemGestureInsets.top) {
            mlp.topMargin = systemGestureInsets.top;
            marginLayoutParamsChanged = true;
        }
        // Layout params are set again only when a margin actually changed, which avoids a needless
        // relayout.
        if (marginLayoutParamsChanged) {
            view.setLayoutParams(mlp);
        }

        view.setPadding(leftPadding, view.getPaddingTop(), rightPadding, bottomPadding);

        if (applyPeek) {
            behavior.m = mandatoryGestureInsets.bottom;
        }

        // Q() runs only when o or applyPeek is set, the two cases where v or m were written above.
        if (behavior.o || applyPeek) {
            behavior.Q();
        }

        return insets;
    }
}
