package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.sap.epm.fpa.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import styleable.Styleables;

/**
 * This cell displays a labeled {@link SwitchMaterial} with optional error and helper texts.
 *
 */
public class SwitchFormCell extends BaseFormCell implements FormCell<Boolean>{
    private static final Logger LOGGER = LoggerFactory.getLogger(SwitchFormCell.class);

    public final SwitchMaterial switchMaterial;
    public final AppCompatTextView keyTextView;  // on top of switch
    public final LinearLayout switchRow;
    public FormCell.ValueChangeHandler<Boolean> cellValueChangeListener;

    /**
     * Set the widget editable.
     * @param editable Boolean.
     */
    public void setEditable(boolean editable){
        setEnabled(editable);
    }

    /**
     * Get the data the cell is used to edit
     *
     * @return true if the switch is on, false if off.
     */
    @NonNull
    public Boolean getValue() {
        return switchMaterial.isChecked();
    }

    /**
     * Set the data the cell is used to edit
     *
     * @param data Boolean. true for the switch on, while false or null for the switch off
     */
    public void setValue(@Nullable Boolean data) {
        // null is treated as off.
        boolean switchValue = data == null ? false : data.booleanValue();
        switchMaterial.setChecked(switchValue);
    }

    /**
     * Get the value changed listener which is used for data binding.
     *
     * @return the currently registered value changed listener
     */
    @Nullable
    public ValueChangeHandler<Boolean> getCellValueChangeListener() {
        return cellValueChangeListener;
    }

    /**
     * Set value changed listener which is used for data binding.
     *
     * @param cellValueChangeListener Object implementing ValueChangeHandler
     */
    public void setCellValueChangeListener(ValueChangeHandler<Boolean> cellValueChangeListener) {
        this.cellValueChangeListener = cellValueChangeListener;
    }

    /**
     * @return int 0 represents SWITCH
     */
    public int getCellType(){
        // Fixed cell type id for this cell style.
        return 0;
    }

    public SwitchFormCell(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.form_cell_switch, this);

        keyTextView = findViewById(R.id.key_text);
        switchMaterial = findViewById(R.id.switch_material);
        switchRow = findViewById(R.id.switch_row);

        keyTextView.setTextIsSelectable(false);
        keyTextView.setKeyListener(null);

        // Attribute indices follow the order in switchCellAttrs.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.switchCellAttrs, 0,0);
        setKey(a.getString(7));
        setValue(a.getBoolean(9, false));
        setEditable(a.getBoolean(6, true));
        setKeyTextAppearance(a.getResourceId(8, R.style.Fiori_TextView_Body1));
        setValueTextAppearance(a.getResourceId(3, R.style.Fiori_TextView_Body1));
        setHelperTextAppearance(a.getResourceId(5, R.style.Fiori_TextViewHelperText));
        // Set the cell's enablement states to match the attribute value.
        setClickable(a.getBoolean(2, true));
        setFocusable(a.getBoolean(1, true));
        // Enabled is applied last, so this attribute overrides the editable value set above; left
        // out, the cell stays as editable as it was set.
        setEnabled(a.getBoolean(0, isEnabled()));

        // Set the background color for RippleDrawable.
        RippleDrawable switchBackground = (RippleDrawable) switchMaterial.getBackground();
        ColorStateList colorStateList = getResources().getColorStateList(R.color.switch_ripple, context.getTheme());
        switchBackground.setColor(colorStateList);

        a.recycle();

        switchMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires for programmatic changes too, including setValue and
                // restoring saved state.
                if (cellValueChangeListener != null) {
                    cellValueChangeListener.onValueChanged(isChecked);
                }
                if (isChecked) {
                    CharSequence onState = switchMaterial.getTextOn();
                    if (onState == null) {
                        onState = getResources().getString(R.string.switch_on);
                    }
                    // Spoken state falls back to the library's on and off strings when the switch
                    // has no text of its own.
                    ViewCompat.setStateDescription(SwitchFormCell.this, onState);
                } else {
                    CharSequence offState = switchMaterial.getTextOff();
                    if (offState == null) {
                        offState = getResources().getString(R.string.switch_off);
                    }
                    ViewCompat.setStateDescription(SwitchFormCell.this, offState);
                }
            }
        });

        updateMargins();
    }

    // Margins of the content below the desciption field depends on whether errorMessage is visible.
    @Override
    public final void updateMargins() {
        // The label's margins are rebuilt from its current params, so its width and height are
        // kept.
        int topMarginDp = (int) getResources().getDimension(R.dimen.spacing_medium);
        // labelView is visible.
        if (isViewVisible(labelView)) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(labelView.getLayoutParams());
            llp.topMargin = topMarginDp;
            llp.leftMargin = sideMargin;
            llp.rightMargin = sideMargin;
            labelView.setLayoutParams(llp);
        }

        topMarginDp = (int) getResources().getDimension(R.dimen.form_cell_single_end_spacing_space_half);
        // switchRow is visible; its bottom margin depends on errorView.
        boolean isErrorMessageVisible = isViewVisible(errorView);
        // With an error shown below, the row gets a small bottom margin so the error stays close;
        // otherwise it gets the larger end spacing.
        if (isViewVisible(switchRow)) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(switchRow.getLayoutParams()); // space for errorTextView below mediaLayout.
            llp.leftMargin = sideMargin;
            llp.rightMargin = sideMargin;
            llp.topMargin = topMarginDp;
            if (isErrorMessageVisible) {
                llp.bottomMargin = (int) getResources().getDimension(R.dimen.spacing_quarter);
            } else {
                llp.bottomMargin = (int) getResources().getDimension(R.dimen.form_cell_single_end_spacing_space_double);
            }
            switchRow.setLayoutParams(llp);
        }

        // errorView is visible.
        if (isErrorMessageVisible) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(errorView.getLayoutParams());
            llp.leftMargin = sideMargin;
            llp.rightMargin = sideMargin;
            llp.bottomMargin = (int) getResources().getDimension(R.dimen.spacing_moderate);
            errorView.setLayoutParams(llp);
        }
    }

    /**
     * Get the cell key or label that describes the information for the cell.
     *
     * @return Cell key.
     */
    @Nullable
    public CharSequence getKey() {
        return keyTextView.getText();
    }

    /**
     * to get the switch widget
     * @return SwitchMaterial widget
     */
    public SwitchMaterial getSwitch() {
        return switchMaterial;
    }

    /**
     * to get the key text view
     * @return key widget
     */
    public TextView getSwitchLabel() {
        return keyTextView;
    }

    /**
     * Get the underlying TextView for the error message.
     *
     * @return TextView
     */
    @Nullable
    public TextView getErrorView() {
        return errorEnabled ? errorView : null;
    }

    /**
     * Get the error text associated with the cell.
     *
     * @return error text
     */
    @Override
    @Nullable
    public CharSequence getError() {
        return super.getError();
    }

    /**
     * Get the helper text associated with the cell.
     *
     * @return helper text
     */
    @Override
    @Nullable
    public CharSequence getHelperText() {
        return super.getHelperText();
    }

    /**
     * Set the cell key or label. It describes the cell.
     *
     * @param key String.
     */
    public void setKey(@Nullable CharSequence key) {
        keyTextView.setText(key);
    }

    /**
     * Set the key text appearance.
     * @param resId int.
     */
    public void setKeyTextAppearance(int resId) {
        keyTextView.setTextAppearance(resId);
    }

    /**
     * Set the value text appearance.
     * @param resId Resource id for the value text appearance.
     */
    public void setValueTextAppearance(int resId) {
        switchMaterial.setTextAppearance(resId);
    }

    @Override
    // Make sure the clickable unit is is SwitchMaterial instead of the whole cell
    public final boolean onInterceptTouchEvent(MotionEvent event){
        // Every touch inside the cell is forwarded to the switch, so the switch handles it
        // directly.
        switchMaterial.onTouchEvent(event);
        int action = event.getAction();
        if((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_DOWN)){
            // Down and up are taken from the child views, so only the switch reacts to a tap.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    // Make sure the clickable unit is is SwitchMaterial instead of the whole cell
    public final boolean performClick() {
        super.performClick();
        // A click anywhere on the cell toggles the switch, which fires the change listener.
        switchMaterial.setChecked(!switchMaterial.isChecked());
        return true;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        // Reported as a standard Switch, so accessibility services announce it as one.
        info.setClassName("android.widget.Switch");

        String stateDesc;
        if (getValue()) {
            stateDesc = getResources().getString(R.string.switch_on);
        } else {
            stateDesc = getResources().getString(R.string.switch_off);
        }
        info.setText(getKey());
        info.setStateDescription(stateDesc);
        info.setCheckable(true);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("super", superState);
        // Switch state and key are saved under this cell's own keys and restored together in
        // onRestoreInstanceState.
        state.putBoolean("switchOn", switchMaterial.isChecked());
        state.putCharSequence("keyValue", keyTextView.getText());
        return state;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle savedState = (Bundle) state;
            super.onRestoreInstanceState(savedState.getParcelable("super"));
            boolean switchOn = savedState.getBoolean("switchOn");
            // Restoring calls the change listener when the value actually changes.
            switchMaterial.setChecked(switchOn);
            CharSequence key = savedState.getCharSequence("keyValue");
            keyTextView.setText(key);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public void setHelperText(@Nullable CharSequence text) {
        super.setHelperText(text);
    }

    @Override
    public void setHelperEnabled(boolean enabled) {
        // Margins are recomputed only when the helper change also changes the error view's
        // visibility.
        int formerVisibilityOfError = visibilityOf(errorView);
        super.setHelperEnabled(enabled);
        int newVisibilityOfError = visibilityOf(errorView);
        if (formerVisibilityOfError != newVisibilityOfError) {
            updateMargins();
        }
    }

    @Override
    public void setHelperTextAppearance(@StyleRes int resId) {
        super.setHelperTextAppearance(resId);
    }

    @Override
    public void setError(@Nullable CharSequence text) {
        super.setError(text);
    }

    @Override
    public void setErrorTextAppearance(@StyleRes int resId) {
        super.setErrorTextAppearance(resId);
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        int formerVisibilityOfError = visibilityOf(errorView);
        super.setErrorEnabled(enabled);
        int newVisibilityOfError = visibilityOf(errorView);
        if (formerVisibilityOfError != newVisibilityOfError) {
            updateMargins();
        }
    }

    @Override
    public void setLabelEnabled(boolean enabled){
        // Despite the names, this compares the label view's visibility, since the label's margins
        // depend on it.
        int formerVisibilityOfError = visibilityOf(labelView);
        super.setLabelEnabled(enabled);
        int newVisibilityOfError = visibilityOf(labelView);
        if (formerVisibilityOfError != newVisibilityOfError) {
            updateMargins();
        }
    }
}
