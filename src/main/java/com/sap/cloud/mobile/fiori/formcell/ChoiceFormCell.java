/*
 * Holds an index into an array of option labels and mirrors it in checkable outlined buttons
 * inside the layout with the choice_form_cell_options id. Setters store state and call
 * refreshViews, which builds the buttons only when the option list has changed and otherwise just
 * resets each button's checked and enabled state. A button click goes through choose, which
 * updates the index, refreshes, and reports to the value listener only if the index changed. When
 * that layout is not present, as before inflation, every refresh does nothing.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.sap.epm.fpa.R;

/**
 * A form cell whose value is one of a few options, shown as a row of buttons under the key; the
 * value is the index of the chosen option (-1 for none).
 */
public class ChoiceFormCell extends BaseFormCell implements FormCell<Integer> {
    /**
     * -1 means no option. An index outside the array also leaves every button unchecked.
     */
    public int value = -1;
    public int previousValue = -1;
    public boolean editable = true;
    public boolean singleLine = true;
    public boolean stretchOptions;
    public boolean centerOptions;
    /**
     * False makes refreshViews rebuild the buttons; setValueOptions resets it.
     */
    public boolean optionsCreated;
    public String[] valueOptions = new String[0];
    public CharSequence key;
    /**
     * Used as a template and copied for each button, so buttons never share one params object.
     */
    public LinearLayout.LayoutParams optionLayoutParams;
    public ValueChangeHandler<Integer> cellValueChangeListener;

    public ChoiceFormCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getCellType() {
        return WidgetType.CHOICE_CONTROL.ordinal();
    }

    @Override
    public ValueChangeHandler<Integer> getCellValueChangeListener() {
        return cellValueChangeListener;
    }

    @Override
    public void setCellValueChangeListener(ValueChangeHandler<Integer> listener) {
        cellValueChangeListener = listener;
    }

    public CharSequence getKey() {
        return key;
    }

    public void setKey(@Nullable CharSequence key) {
        this.key = key;
        setLabel(key);
    }

    public void setKeyTextAppearance(int resId) {
        setLabelTextAppearance(resId);
    }

    public void setKeyEnabled(boolean enabled) {
        setLabelEnabled(enabled);
    }

    /** Options in one row (true) or one under another (false). */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        LinearLayout options = optionsView();
        if (options != null) {
            options.setOrientation(singleLine ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }
    }

    public Integer getValue() {
        return value;
    }

    /** Chooses the option at the index (-1 for none). */
    public void setValue(int value) {
        this.value = value;
        refreshViews();
    }

    public void setValueOptions(String[] valueOptions) {
        // Null becomes an empty array so the loops in refreshViews never see null.
        this.valueOptions = valueOptions == null ? new String[0] : valueOptions;
        optionsCreated = false;
        refreshViews();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        refreshViews();
    }

    /** Builds the option buttons once per option list, and shows the chosen one checked. */
    public void refreshViews() {
        LinearLayout options = optionsView();
        if (options == null) {
            return;
        }
        if (!optionsCreated) {
            options.removeAllViews();
            for (int i = 0; i < valueOptions.length; i++) {
                MaterialButton button = new MaterialButton(getContext(), null, com.google.android.material.R.attr.materialButtonOutlinedStyle);
                button.setText(valueOptions[i]);
                button.setCheckable(true);
                final int index = i;
                button.setOnClickListener(v -> choose(index));
                LinearLayout.LayoutParams params = optionLayoutParams != null
                        ? new LinearLayout.LayoutParams(optionLayoutParams)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // In a single row, zero width with weight 1 splits the row evenly; for example,
                // three options each take a third.
                if (stretchOptions && singleLine) {
                    params.width = 0;
                    params.weight = 1;
                }
                options.addView(button, params);
            }
            options.setGravity(centerOptions ? android.view.Gravity.CENTER_HORIZONTAL : android.view.Gravity.START);
            optionsCreated = true;
        }
        for (int i = 0; i < options.getChildCount(); i++) {
            View child = options.getChildAt(i);
            ((MaterialButton) child).setChecked(i == value);
            child.setEnabled(editable && isEnabled());
        }
    }

    private void choose(int index) {
        // Keeping the old index means a click on the option that is already chosen, for example 2
        // to 2, skips the listener.
        previousValue = value;
        value = index;
        // Refreshing before notifying means the listener sees buttons that already show the new
        // choice.
        refreshViews();
        if (previousValue != value && cellValueChangeListener != null) {
            cellValueChangeListener.onValueChanged(value);
        }
    }

    @Nullable
    private LinearLayout optionsView() {
        // Null until a layout with this id has been inflated into the cell.
        return findViewById(R.id.choice_form_cell_options);
    }
}
