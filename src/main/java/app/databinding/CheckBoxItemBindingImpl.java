package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.e_2;

/**
 * Binding for the checkbox row; it binds no expressions.
 */
public final class CheckBoxItemBindingImpl extends CheckBoxItemBinding {
    public long dirtyFlags;

    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        // The checkbox is resolved into slot 1.
        viewIdIndex.put(2131362107, 1);
    }

    public CheckBoxItemBindingImpl(e_2 bindingComponent, View root, CheckBox checkBox) {
        super(bindingComponent, root, checkBox);
    }

    @Override
    public final void i() {
        // Nothing is bound, so a pass only clears the flags.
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
    public final boolean r(int localFieldId, int fieldId, Object object) {
        return false;
    }

    @Override
    public final void m() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        w();
    }
}
