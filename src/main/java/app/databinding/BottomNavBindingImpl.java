package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;
import androidx.databinding.l_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for the bottom navigation screen; the content frame is looked up but not kept.
 */
public final class BottomNavBindingImpl extends BottomNavBinding {
    public long dirtyFlags;

    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        // Slot 0 is the root layout; slots 1 and 2 hold the navigation view and the content frame.
        viewIdIndex.put(2131362018, 1);
        viewIdIndex.put(2131362918, 2);
    }

    public BottomNavBindingImpl(e_2 bindingComponent, View root) {
        // Resolves 3 views from the root into the bindings array, with no included layouts.
        Object[] bindings = l_2.o(bindingComponent, root, 3, (l_2.d_2) null, viewIdIndex);
        BottomNavigationView bottomNav = (BottomNavigationView) bindings[1];
        FrameLayout contentFrame = (FrameLayout) bindings[2];
        super(bindingComponent, root, bottomNav);
        // All bits set so the first check reports pending work before m() runs.
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        // Associates this binding with the root view.
        I(root);
        // Requests the initial bind.
        m();
    }

    @Override
    public final void i() {
        // No expressions depend on the flags; a pass only clears them.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean l() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void m() {
        // Bit 1 is the only flag this binding uses.
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        w();
    }

    @Override
    public final boolean r(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
