/*
 * Concrete row binding that puts the label into the title text and turns the hidden flag into the
 * button's visibility. Each setter stores its value, sets its bit in a dirty mask and asks for a
 * rebind. executeBindings copies and clears the mask under a lock, then updates only the views
 * whose bits are set. Bit 0x1 stands for the label, 0x2 for the hidden flag and 0x4 for a full
 * invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ButtonTextBindingImpl extends ButtonTextBinding {

    public static final SparseIntArray viewIdsMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsMap = sparseIntArray;
        sparseIntArray.put(2131362484, 3);
    }

    public long dirtyFlags;

    public ButtonTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Button actionButton,
                                 ImageView iconView, TextView titleView) {
        super(bindingComponent,           view,  actionButton,  iconView,  titleView);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then zeroing under the lock means setters that run during execution mark
            // new bits for the next pass, and those bits are not wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int buttonVisibility = 0;

        String label = this.mLabel;
        Boolean hidden = this.mHidden;
        // 0x6 covers the hidden bit and full invalidation, so a label-only change (0x1) skips the
        // visibility work.
        if ((dirtyFlags & 0x6L) != 0) {

                    // A null flag unboxes to false, so the button stays visible.
                    boolean tagsBoolean = safeUnbox(hidden);
                    if ((dirtyFlags & 0x6L) != 0) {
                        if (tagsBoolean) {
                            dirtyFlags |= 0x10L;
                        } else {
                            dirtyFlags |= 0x8L;
                        }
                    }

                    // True gives 8 (GONE) and false gives 0 (VISIBLE). For example,
                    // setHidden(true) followed by a rebind hides the button.
                    buttonVisibility = (tagsBoolean) ? 8 : 0;
        }

        if ((dirtyFlags & 0x6L) != 0) {

            this.actionButton.setVisibility(buttonVisibility);

        }
        // 0x5 covers the label bit and full invalidation. After invalidateAll (0x4), both the text
        // and the visibility are applied.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, label);

        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;

    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void setLabel(String str) {
        this.mLabel = str;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // The id matches the one setVariable routes to setLabel.
        notifyPropertyChanged(18);
        requestRebind();
    }

    @Override
    public final void setHidden(Boolean str) {
        this.mHidden = str;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 18 and 15 are the same ones the setters pass to notifyPropertyChanged; any other id
        // is reported as not set.
        if (18 == variableId) {
            setLabel((String) variable);
        }
        else if (15 == variableId) {
            setHidden((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
