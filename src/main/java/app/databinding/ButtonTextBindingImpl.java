package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Bits: 0x1 is the label, 0x2 is hidden, and 0x4 is invalidate-all.
 */
public final class ButtonTextBindingImpl extends ButtonTextBinding {

    public static final SparseIntArray viewIdsMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsMap = sparseIntArray;
        sparseIntArray.put(2131362484, 3);
    }

    public long dirtyFlags;

    public ButtonTextBindingImpl(androidx.databinding.e_2 e_2Var, View view, Button actionButton,
                                 ImageView iconView, TextView titleView) {
        super(e_2Var,           view,  actionButton,  iconView,  titleView);
    }

    @Override
    public final void i() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int buttonVisibility = 0;

        String label = this.label;
        Boolean hidden = this.hidden;
        // Mask 0x6 reacts to hidden or to a full rebind. A null hidden counts as false, which
        // keeps the button visible.
        if ((dirtyFlags & 0x6L) != 0) {

                    boolean tagsBoolean = androidx.databinding.l_2.F(hidden);
                    if ((dirtyFlags & 0x6L) != 0) {
                        if (tagsBoolean) {
                            dirtyFlags |= 0x10L;
                        } else {
                            dirtyFlags |= 0x8L;
                        }
                    }

                    // This is inverted from the listing screen. True gives 8 (GONE) and false
                    // gives 0 (VISIBLE).
                    buttonVisibility = (tagsBoolean) ? 8 : 0;
        }

        if ((dirtyFlags & 0x6L) != 0) {

            this.actionButton.setVisibility(buttonVisibility);

        }
        // Mask 0x5 rewrites the title when the label changes or on a full rebind.
        if ((dirtyFlags & 0x5L) != 0) {

            j0.e_2.a(this.titleView, label);

        }
    }

    @Override
    public final boolean l() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;

    }

    @Override
    public final void m() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        w();
    }

    @Override
    public final void setLabel(String str) {
        this.label = str;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 18 and 15 are the field ids for label and hidden in notifications.
        g(18);
        w();
    }

    @Override
    public final void setHidden(Boolean str) {
        this.hidden = str;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        g(15);
        w();
    }

    /**
     * No local fields are observed, so observer callbacks never mark this binding dirty.
     */
    @Override
    public final boolean r(int localFieldId, int fieldId, Object object) {
        return false;
    }

}
