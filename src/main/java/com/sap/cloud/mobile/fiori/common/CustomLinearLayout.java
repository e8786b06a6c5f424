package com.sap.cloud.mobile.fiori.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A LinearLayout that can have different state drawables when the parent control is in different status such as error, disable and so on.
 */
public class CustomLinearLayout extends LinearLayout {
    public enum STATE {
        // The value is the index of this drawable id in the {@link stateDrawableIds} array.
        STATE_ERROR_SELECTED(0), STATE_ERROR_UNSELECTED(1), STATE_FOCUSED(2), STATE_DISABLED_EDITABLE(3), STATE_NON_EDITABLE(4), STATE_DISABLED_NON_EDITABLE(5), STATE_INVALID(-1);

        /**
         * Indexed by STATE.value; the order must match the enum values 0 to 5.
         */
        public final static int[] stateDrawableIds = {2130970107, 2130970108, 2130970105, 2130970102, 2130970112, 2130970103};

        public final int value;

        STATE(int value) {
            this.value = value;
        }
    }

    public STATE state = STATE.STATE_INVALID;

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int getState() {
        return state.value;
    }

    /**
     * See {@link View#onCreateDrawableState(int)}.
     */
    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        if (state == null || state == STATE.STATE_INVALID) {
            return super.onCreateDrawableState(extraSpace);
        }

        // Reserves one extra slot for the custom state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        mergeDrawableStates(drawableState, new int[]{STATE.stateDrawableIds[state.value]});

        return drawableState;
    }

    public void setEditFocusedState(boolean isFocused) {
        // Non-editable state takes precedence; focus changes cannot replace it, only
        // setNonEditableState can.
        if (state == STATE.STATE_NON_EDITABLE) {
            return;
        }

        state = isFocused ? STATE.STATE_FOCUSED : STATE.STATE_INVALID;
        refreshDrawableState();
    }

    public void setNonEditableState(boolean isFocused) {
        state = isFocused ? STATE.STATE_NON_EDITABLE : STATE.STATE_INVALID;
        refreshDrawableState();
    }

    /**
     * Unlike the other setters this does not call refreshDrawableState, so the drawable does not
     * update until something else refreshes it. Indices outside 0 to 5 reset to STATE_INVALID.
     */
    public void setSate(int index) {
        switch (index) {
            case 0:
                state = STATE.STATE_ERROR_SELECTED;
                break;
            case 1:
                state = STATE.STATE_ERROR_UNSELECTED;
                break;
            case 2:
                state = STATE.STATE_FOCUSED;
                break;
            case 3:
                state = STATE.STATE_DISABLED_EDITABLE;
                break;
            case 4:
                state = STATE.STATE_NON_EDITABLE;
                break;
            case 5:
                state = STATE.STATE_DISABLED_NON_EDITABLE;
                break;
            default:
                state = STATE.STATE_INVALID;
                break;
        }
    }

    /**
     * If the parent control has the state of the error and the control is selected.
     *
     * @param isSelected True if the parent control has the state of the error and the control is selected; False otherwise.
     */
    public void setSelectedErrorState(boolean isSelected) {
        // Error state cannot override non-editable; passing false resets to STATE_INVALID,
        // dropping any other state.
        if (state == STATE.STATE_NON_EDITABLE) {
            return;
        }
        state = isSelected ? STATE.STATE_ERROR_SELECTED : STATE.STATE_INVALID;
        refreshDrawableState();
    }

    /**
     * If the parent control has the state of the error and the control is unselected.
     *
     * @param isUnSelected True if the parent control has the state of the error and the control is unselected; False otherwise.
     */
    public void setUnSelectedErrorState(boolean isUnSelected) {
        if (state == STATE.STATE_NON_EDITABLE) {
            return;
        }
        state = isUnSelected ? STATE.STATE_ERROR_UNSELECTED : STATE.STATE_INVALID;
        refreshDrawableState();
    }
}
