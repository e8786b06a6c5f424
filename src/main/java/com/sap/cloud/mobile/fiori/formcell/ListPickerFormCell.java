package com.sap.cloud.mobile.fiori.formcell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.sap.epm.fpa.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A form cell that shows a key label and the selected values, and opens a list picker
 * activity from which items can be chosen.
 */

@Deprecated
public final class ListPickerFormCell<V extends View>
        extends BaseFormCell implements FormCell<List<Integer>> {

    /**
     * Public constant that the code here never reads.
     */
    public static final int DEFAULT_INDEX = 0;
    private static final Logger logger = LoggerFactory.getLogger(ListPickerFormCell.class);

    public GestureDetector gestureDetector;
    public boolean leftToRight = true;
    public boolean clearSingleSelection;
    public boolean singleSelectOn;
    public boolean selectorOnStart;
    public boolean showSelected;
    public boolean useIdForItems;
    public CharSequence selectedItemLabel;
    public CharSequence allItemLabel;
    public String activityTitle;
    public BroadcastReceiver receiver;
    public ArrayList selectedIds;
    public TextView valueTextView;
    public ValueChangeHandler<List<Integer>> cellValueChangeListener;
    /**
     * Handle to the activity used for picking items from the list
     */
    public ListFormCellFilterActivity<V, ?> filterActivity;

    /**
     * Constructor with the specified context and attribute set.
     *
     * @param context the context
     * @param attrs   the attribute set
     */
    public ListPickerFormCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void updateMargins() {
        if (isViewVisible(labelView)) {
            int labelMargin = (int) getResources().getDimension(R.dimen.list_picker_cell_margin);
            // Copies the current params into LinearLayout params, keeping width and height while
            // the margins are replaced.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(labelView.getLayoutParams());
            layoutParams.topMargin = labelMargin;
            layoutParams.leftMargin = sideMargin;
            layoutParams.rightMargin = sideMargin;
            labelView.setLayoutParams(layoutParams);
        }
        View editTextLayout = findViewById(R.id.editText_layout);
        // With an error shown, the edit area drops its bottom margin and the error view carries
        // the bottom spacing instead.
        boolean hasError = isViewVisible(errorView);
        if (isViewVisible(editTextLayout)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(editTextLayout.getLayoutParams());
            layoutParams.leftMargin = sideMargin;
            layoutParams.rightMargin = sideMargin;
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.list_picker_bottom_margin);
            if (hasError) {
                layoutParams.bottomMargin = 0;
            } else {
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.list_picker_vertical_padding);
            }
            editTextLayout.setLayoutParams(layoutParams);
        }
        if (hasError) {
            LinearLayout.LayoutParams errorLayoutParams = new LinearLayout.LayoutParams(errorView.getLayoutParams());
            errorLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.list_picker_bottom_margin);
            errorLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.form_cell_margin);
            errorLayoutParams.leftMargin = sideMargin;
            errorLayoutParams.rightMargin = sideMargin;
            errorView.setLayoutParams(errorLayoutParams);
        }
    }

    /**
     * Returns the activity title string.
     *
     * @return the activity title string
     */
    /** Shows the selected ids as the display value (comma separated), or nothing. */
    public void refreshViews() {
        if (valueTextView == null) {
            return;
        }
        List<Integer> ids = getValue();
        setDisplayValue(ids == null || ids.isEmpty() ? null : FormCell.ValueChangeHandler.toDisplayValue(ids));
    }

    @Nullable
    public String getActivityTitle() {
        return activityTitle;
    }

    @Override
    public int getCellType() {
        // Fixed type code this cell reports through getCellType.
        return 5;
    }

    @Nullable
    public ValueChangeHandler<List<Integer>> getCellValueChangeListener() {
        return cellValueChangeListener;
    }

    @NonNull
    public CharSequence getDisplayValue() {
        // Throws NullPointerException if valueTextView has not been assigned.
        return valueTextView.getText();
    }

    @Nullable
    @Override
    public CharSequence getError() {
        return super.getError();
    }

    @Nullable
    public TextView getErrorView() {
        // Hides the error view from callers while errors are disabled, even if the view exists.
        return errorEnabled ? errorView : null;
    }

    @NonNull
    public CharSequence getKey() {
        return getLabel();
    }

    @NonNull
    public TextView getKeyLabel() {
        return labelView;
    }

    public List<Integer> getValue() {
        // Returns a copy so callers cannot change the selection; returns an empty list if
        // nothing has set selectedIds yet.
        if (selectedIds == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(selectedIds);
    }

    @UiThread
    @NonNull
    public ListFormCellFilterActivity getListFormCellFilterActivity() {
        return filterActivity;
    }

    @NonNull
    public TextView getValueTextFieldView() {
        return valueTextView;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Taking DOWN and UP here keeps child views from handling taps, so the cell itself
        // receives the whole tap.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // up and down events are always intercepted by the cell
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState of this cell; any other
        // Parcelable type throws ClassCastException.
        ListPickerSavedState savedState = (ListPickerSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restores the ids before the text, so the displayed value comes from the saved text
        // rather than being rebuilt from the ids.
        setValue(savedState.selectedIds);
        setDisplayValue(savedState.displayValue);
    }

    public void setValue(List<Integer> value) {
        // Lazily creates the list on first use; a null value leaves the selection empty rather
        // than null.
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        } else {
            selectedIds.clear();
        }
        if (value != null) {
            selectedIds.addAll(value);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ListPickerSavedState savedState = new ListPickerSavedState(superState);
        // Stores the live list, not a copy, so later changes to selectedIds before the parcel is
        // written also end up in the saved state.
        savedState.selectedIds = selectedIds;
        CharSequence displayedValue = getDisplayValue();
        savedState.displayValue = displayedValue;
        return savedState;
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // Margins depend on which of label, edit area and error view are visible, so they are
        // recomputed before the size change is passed on.
        updateMargins();
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    }

    /**
     * Sets the activity title string.
     * <p>
     * The title is passed to the list picker activity.
     *
     * @param title the title for the list picker form cell.
     */
    public void setActivityTitle(@Nullable String title) {
        this.activityTitle = title;
    }

    /**
     * Sets the label for the option to select all list items.
     *
     * @param label the label for list picker form cell in multi-select mode.
     */
    public void setAllItemLabel(@Nullable CharSequence label) {
        this.allItemLabel = label;
    }

    /**
     * Sets the cell value change listener.
     *
     * @param cellValueChangeListener the value change listener of type {@link ValueChangeHandler}.
     */
    public void setCellValueChangeListener(@Nullable ValueChangeHandler<List<Integer>> cellValueChangeListener) {
        this.cellValueChangeListener = cellValueChangeListener;
    }

    public void setDisplayValue(@Nullable CharSequence text) {
        valueTextView.setText(text);
    }

    /**
     * Sets the list picker form text field value style to the specified style resource ID.
     *
     * @param textAppearance the text appearance style resource ID for the form text field value
     */
    public void setDisplayValueTextAppearance(int textAppearance) {
        valueTextView.setTextAppearance(textAppearance);
    }

    @Override
    public void setError(@Nullable CharSequence errorMessage) {
        super.setError(errorMessage);
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);
    }

    @Override
    public void setErrorTextAppearance(int resId) {
        super.setErrorTextAppearance(resId);
    }

    public void setEditable(boolean flag) {
        setEnabled(flag);
    }

    public void setKey(@Nullable CharSequence key) {
        setLabel(key);
    }

    public void setKeyTextAppearance(int textAppearance) {
        setLabelTextAppearance(textAppearance);
    }

    /**
     * Sets the activity that is launched to pick the items.
     *
     * @param filterActivity the activity providing the items to pick from.
     */
    public void setListFormCellFilterActivity(@Nullable ListFormCellFilterActivity<V, ?> filterActivity) {
        this.filterActivity = filterActivity;
    }

    /**
     * Set the icon image for select button at the right of the cell.
     *
     * @param resId The resource id of selected image.
     */
    public void setSelectIconDrawable(@DrawableRes int resId) {
        ((ImageButton) findViewById(R.id.picker_image_button)).setImageResource(resId);
    }

    /**
     * Set the icon image for select button at the right of the cell.
     *
     * @param drawable The drawable image to be the icon image for select button.
     */
    public void setSelectIconDrawable(@Nullable Drawable drawable) {
        ((ImageButton) findViewById(R.id.picker_image_button)).setImageDrawable(drawable);
    }

    /**
     * Style the button image color applied to bitmap icon for select button at the right of the cell.
     *
     * @param colorStateList the color state list to be applied to the select button icon.
     */
    public void setSelectButtonColorTint(ColorStateList colorStateList) {
        ((ImageButton) findViewById(R.id.picker_image_button)).setImageTintList(colorStateList);
    }

    /**
     * Sets the label string for the selected list items, shown in multi-select mode.
     *
     * @param label the label for form picker cell widget selection list.
     */
    public void setSelectedItemLabel(@Nullable CharSequence label) {
        this.selectedItemLabel = label;
    }

    /**
     * Sets the selector-on-start option passed to the list picker activity.
     *
     * @param selectorOnStart true for launching with the selector on start else false
     */
    public void setSelectorOnStart(boolean selectorOnStart) {
        this.selectorOnStart = selectorOnStart;
    }

    /**
     * Sets whether the list picker activity shows the section of selected items.
     *
     * @param showSelected true to show the selected items section otherwise false.
     */
    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }

    /**
     * Whether to set the picker in single selection mode.
     *
     * @param singleSelectOn true to set single selection mode otherwise multiselection mode.
     */
    public void setSingleSelectOn(boolean singleSelectOn) {
        this.singleSelectOn = singleSelectOn;
    }

    /**
     * Saves the selected ids and the displayed text, written after the super state.
     */
    public static final class ListPickerSavedState extends BaseSavedState {

        public static final Creator<ListPickerSavedState> CREATOR = new Creator<ListPickerSavedState>() {

            @Override
            public ListPickerSavedState createFromParcel(Parcel source) {
                ListPickerSavedState state = new ListPickerSavedState(source);
                state.selectedIds = new ArrayList();
                // Reads the ids in the same order they were written after the super state; the
                // order here must match writeToParcel.
                source.readList((List) state.selectedIds, Integer.class.getClassLoader());
                state.displayValue = source.readString();
                return state;
            }

            @Override
            public ListPickerSavedState[] newArray(int size) {
                return new ListPickerSavedState[size];
            }
        };

        public ArrayList selectedIds;
        public CharSequence displayValue;

        public ListPickerSavedState(Parcelable superState) {
            super(superState);
        }

        public ListPickerSavedState(Parcel source) {
            super(source);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(selectedIds);
            // String.valueOf turns a null display value into the text "null", which is what
            // createFromParcel then reads back and shows.
            dest.writeString(String.valueOf(displayValue));
        }
    }
}
