/*
 * Forwards a chip's checked-state changes to two listeners in a fixed order. First, if the chip
 * has a group listener, it gets that listener's group b_2; a check goes through group.a and an
 * uncheck goes through group.f. group.e() is called only when that call reports a change. Second,
 * the chip's own listener i is invoked, so it runs after the group has handled the change.
 */
package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.internal.a_2;
import com.google.android.material.internal.b_2;
import com.google.android.material.internal.i_2;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        i_2.a_2<Chip> internalListener = this.chip.j;
        if (internalListener != null) {
            b_2 group = ((a_2) internalListener).a;
            boolean changed;
            if (isChecked) {
                changed = group.a(this.chip);
            } else {
                changed = group.f(this.chip, group.e);
            }

            // notify the group only when its checked state actually changed
            if (changed) {
                group.e();
            }
        }

        // This runs whether or not a group listener exists, so a chip with no group still reports
        // changes to its own listener.
        CompoundButton.OnCheckedChangeListener checkedListener = this.chip.i;
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(compoundButton, isChecked);
        }
    }
}
