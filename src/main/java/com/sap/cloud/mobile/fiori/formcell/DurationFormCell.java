/*
 * Form cell that shows a single mutable Duration of hours and minutes as text in valueView,
 * between the inherited label and the shared error/helper view. Tapping the cell opens a dialog
 * with a TimePicker whose minute spinner steps by minuteInterval; OK converts the spinner index
 * back to minutes and passes the result to setValue. setValue copies hours and minutes into the
 * one held Duration, rewrites the text and notifies cellValueChangeListener only when the value
 * changed. Toggling error or helper reruns updateMargins when the message view's visibility
 * changes. The interval, clock mode, title, value and enabled state are saved in a Bundle.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatTextView;

import styleable.Styleables;
import com.sap.epm.fpa.R;
import theme.ThemeColorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * DurationFormCell represents a cell to select duration/time.
 */
public final class DurationFormCell extends BaseFormCell implements FormCell<Duration> {
    /**
     * Shows the formatted duration; it is inserted after the label and before the shared message
     * view.
     */
    public final AppCompatTextView valueView;
    /**
     * The one Duration instance for the cell's life. setValue mutates it in place, so getValue
     * hands out a live object that changes with later edits.
     */
    public final Duration duration;
    public CharSequence dialogTitle;
    public ValueChangeHandler<Duration> cellValueChangeListener;
    public boolean is24HourView;
    /**
     * Minute step of the picker, 1 to 30. The minute spinner holds an index, and minutes equal the
     * index times this value.
     */
    public int minuteInterval = 5;
    /**
     * Last dialog built; performClick builds a new one unless this one is showing.
     */
    public Dialog timePickerDialog;

    /**
     * For supporting calls like this:
     * <pre>
     * DurationFormCell cell = new DurationFormCell(context);
     * </pre>
     * @param context  Context for use by the constructed View.
     */
    public DurationFormCell(Context context) {
        // With a null attribute set, the styled values read below come from the context's theme or
        // from the default passed to each getter.
        super(context, null, 0);
        valueView = new AppCompatTextView(getContext(), null);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        duration = new Duration(0, 0);

        ViewGroup.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LayoutParams) params).topMargin = (int) getResources().getDimension(R.dimen.form_cell_value_top_margin);
        valueView.setLayoutParams(params);
        valueView.setGravity(Gravity.CENTER_VERTICAL);
        int minHeight = (int) getResources().getDimension(R.dimen.duration_form_cell_minHeight);
        valueView.setMinimumHeight(minHeight);

        valueView.setId(View.generateViewId());

        // The integer arguments read below are indexes into Styleables.durationFormCellAttrs.
        TypedArray a = context.obtainStyledAttributes(null, Styleables.durationFormCellAttrs, 0, 0);

        try {
            // setEditable is setEnabled; the enabled value read near the end of this block is
            // applied last and decides the final state.
            setEditable(a.getBoolean(9, true));
            // The key is enabled before setKey because setLabel drops text while the label is
            // disabled.
            setKeyEnabled(a.getBoolean(11, true));
            setKey(a.getString(10));
            setDisplayValue(a.getString(3));
            setDialogTitle(a.getString(2));
            setKeyTextAppearance(a.getResourceId(12, R.style.form_cell_key_textAppearance));
            setValueTextAppearance(a.getResourceId(17, R.style.form_cell_value_textAppearance));
            int defaultValueTextColor = getResources().getColor(R.color.primary_text_color, context.getTheme());
            int resolvedDefaultValueTextColor = ThemeColorUtils.resolveThemeColor(R.attr.primaryTextColor, defaultValueTextColor, getContext());
            setValueTextColor(a.getColor(1, resolvedDefaultValueTextColor));

            // duration is always present and set the initial value.
            duration.hours = a.getInteger(7, 0);
            duration.minutes = a.getInteger(14, 0);
            setMinuteInterval(a.getInteger(15, 5));
            set24HourView(a.getBoolean(8, true));

            setValue(new Duration(a.getInteger(7, 0),
                a.getInteger(14, 0)));

            if (a.hasValue(13)) {
                String valueText = a.getString(13);
                if (valueText == null) {
                    valueText = duration.toString();
                }
                setDisplayValue(valueText);
            }

            // Format precedence: a string resource id at index 6, then a plain string at index 5,
            // then duration_default_value_format. setDurationTextFormat stores the format on
            // duration and rewrites the text from it.
            String defaultFormat = getResources().getString(R.string.duration_default_value_format);
            String valueFormat = null;
            if (a.hasValue(6)) {
                int valueFormatId = a.getResourceId(6, R.string.duration_default_value_format);
                valueFormat = getResources().getString(valueFormatId);
            } else if (a.hasValue(5)) {
                valueFormat = a.getString(5);
            }
            if (valueFormat == null) {
                valueFormat = defaultFormat;
            }
            setDurationTextFormat(valueFormat);

            boolean isEnabled = a.getBoolean(0, true);
            setEnabled(isEnabled);

        } finally {
            a.recycle();
        }

        // Index 1 puts the value under the label when one exists. addView moves errorView back to
        // the end, and updateMargins then sets margins for the views now visible.
        addView(valueView, labelEnabled ? 1 : 0);
        updateMargins();
    }

    /**
     * Builds a fresh dialog on every call and stores it in timePickerDialog.
     */
    private Dialog getTimePickerDialog() {
        timePickerDialog = new Dialog(getContext());
        timePickerDialog.setContentView(R.layout.dialog_fa_time_picker);
        timePickerDialog.setCanceledOnTouchOutside(false);
        timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView debugView = timePickerDialog.findViewById(R.id.tv_title);
        debugView.setTextAppearance(R.style.dialog_form_cell_title_textAppearance);
        debugView.setText(dialogTitle);
        TimePicker timePicker = timePickerDialog.findViewById(R.id.tp_duration);
        timePicker.setIs24HourView(is24HourView);
        // The minute spinner is rescaled before the minute is written, because the value given to
        // setMinute here is a spinner index: minutes divided by the interval, rounded down.
        // Example: 25 minutes at interval 5 gives index 5, shown as 25; 27 minutes also gives
        // index 5.
        setTimeInterval(timePicker);
        timePicker.setHour(duration.hours);
        timePicker.setMinute(duration.minutes / minuteInterval);


        Button okButton = timePickerDialog.findViewById(R.id.btn_ok);
        Button cancelButton = timePickerDialog.findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog.dismiss();
                // Converts the index back to minutes: index times interval, modulo 60. Example:
                // index 11 at interval 5 gives 55. The display format is carried over, and
                // clearing the field lets the next tap build a new dialog.
                setValue(new Duration(timePicker.getHour(), timePicker.getMinute() * minuteInterval % 60, duration.displayFormat));
                DurationFormCell.this.timePickerDialog = null;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses and leaves the value unchanged; performClick rebuilds
                // because the kept dialog is no longer showing.
                timePickerDialog.dismiss();
            }
        });
        return timePickerDialog;
    }

    /**
     * Relies on the TimePicker's layout containing a NumberPicker with the platform id "minute".
     * That spinner gets indexes 0 to 60/interval - 1, labelled as two-digit minutes. Example:
     * interval 15 gives indexes 0 to 3 labelled 00, 15, 30, 45.
     */
    private void setTimeInterval(TimePicker timePicker) {
        // Show only multiples of the interval in the minute spinner.
        int timeInterval = minuteInterval;

        Resources system = Resources.getSystem();
        int minuteNumberPickerIdentifier = system.getIdentifier("minute", "id", "android");
        NumberPicker minutePicker = timePicker.findViewById(minuteNumberPickerIdentifier);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue((60 / timeInterval) - 1);
        List<String> displayedValues = new ArrayList<>();
        for (int i = 0; i < 60; i += timeInterval) {
            displayedValues.add(String.format(Locale.getDefault(), "%02d", i));
        }
        minutePicker.setDisplayedValues(displayedValues.toArray(new String[0]));
    }

    /**
     * Recomputes margins after visibility or sideMargin changes. With a visible label, the label
     * gets the key top margin and the value gets the value top margin; without it, the value takes
     * the key top margin. The value's bottom margin is the value-top dimension when a message view
     * follows, and the key-top dimension otherwise.
     */
    @Override
    public void updateMargins() {
        int keyTopMargin = (int) getResources().getDimension(R.dimen.form_cell_key_top_margin);
        int vTopMargin;


        if (isViewVisible(labelView)) {
            LayoutParams params = new LayoutParams(labelView.getLayoutParams());
            vTopMargin = (int) getResources().getDimension(R.dimen.form_cell_value_top_margin);
            params.topMargin = keyTopMargin;
            params.rightMargin = params.leftMargin = sideMargin;
            labelView.setLayoutParams(params);
        } else {
            vTopMargin = keyTopMargin;
        }


        final boolean isErrorVisible = isViewVisible(errorView);
        if (isViewVisible(valueView)) {
            LayoutParams vParams = new LayoutParams(valueView.getLayoutParams());
            vParams.topMargin = vTopMargin;
            vParams.rightMargin = vParams.leftMargin = sideMargin;
            if (isErrorVisible) {
                vParams.bottomMargin = (int) getResources().getDimension(R.dimen.form_cell_value_top_margin);
            } else {
                vParams.bottomMargin = (int) getResources().getDimension(R.dimen.form_cell_key_top_margin);
            }
            valueView.setLayoutParams(vParams);
        }


        // The message view closes the cell with the key-top dimension as its bottom margin and
        // sideMargin on both sides.
        if (isErrorVisible) {
            LayoutParams errorParams = new LayoutParams(errorView.getLayoutParams());
            errorParams.bottomMargin = (int) getResources().getDimension(R.dimen.form_cell_key_top_margin);
            errorParams.rightMargin = errorParams.leftMargin = sideMargin;
            errorView.setLayoutParams(errorParams);
        }
    }


    @Override
    public ValueChangeHandler<Duration> getCellValueChangeListener() {
        return cellValueChangeListener;
    }

    public CharSequence getDialogTitle() {
        return dialogTitle;
    }

    @Override
    public int getCellType() {
        return 9;
    }

    public CharSequence getDisplayValue() {
        return valueView.getText();
    }

    @Override
    public CharSequence getError() {
        return super.getError();
    }

    /**
     * Null while errors are disabled, even though the shared view may exist and show helper text.
     */
    public TextView getErrorView() {
        return errorEnabled ? errorView : null;
    }

    public CharSequence getKey() {
        return getLabel();
    }

    /**
     * Null while the key is disabled, even if a hidden label view exists.
     */
    public TextView getKeyView() {
        return labelEnabled ? labelView : null;
    }

    public TextView getValueView() {
        return valueView;
    }

    /**
     * Returns the live instance, not a copy; change it through setValue so the text and listener
     * stay in step.
     */
    public Duration getValue() {
        return duration;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //Always intercept ACTION_UP and ACTION_DOWN to make sure performClick is called.
        int action = ev.getAction();
        // Other actions are left to the default interception.
        return (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN ||
            super.onInterceptTouchEvent(ev));
    }

    /**
     * setMinuteInterval throws for a value outside 1 to 30. setValue copies only hours and
     * minutes, keeping the current display format, and calls the listener if the restored value
     * differs.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("super"));
            set24HourView(bundle.getBoolean("is24"));
            setMinuteInterval(bundle.getInt("minuteInterval"));
            setDialogTitle(bundle.getCharSequence("mDialogTitle"));
            setValue((Duration) bundle.getParcelable("duration"));
            setEditable(bundle.getBoolean("isEditable"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        bundle.putBoolean("is24", is24HourView);
        bundle.putInt("minuteInterval", minuteInterval);
        bundle.putCharSequence("mDialogTitle", dialogTitle);
        bundle.putSerializable("duration", duration);
        // Stores isEnabled because setEditable only calls setEnabled.
        bundle.putBoolean("isEditable", isEnabled());
        return bundle;
    }

    /**
     * Opens the picker only when no dialog is showing, so repeated taps do not stack dialogs;
     * super.performClick then runs any click listener.
     */
    @Override
    public boolean performClick() {
        if (timePickerDialog == null || !timePickerDialog.isShowing()) {
            getTimePickerDialog().show();
        }
        return super.performClick();
    }

    /**
     * Set whether the picker is showing in 24 hour format.
     * If is24HourView=false AM and PM are shown.
     * @param is24HourView boolean if in 24 hour format. Or else, 12hour format.
     */
    public void set24HourView(boolean is24HourView) {
        this.is24HourView = is24HourView;
    }

    public void setCellValueChangeListener(ValueChangeHandler<Duration> cellValueChangeListener) {
        this.cellValueChangeListener = cellValueChangeListener;
    }

    public void setDialogTitle(CharSequence dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setDisplayValue(CharSequence charSequence) {
        valueView.setText(charSequence);
    }

    /**
     * ​Set duration text format
     * @param format valid format string.
     */
    public void setDurationTextFormat(String format) {
        duration.displayFormat = format;
        setDisplayValue(duration.toString());
    }

    public void setEditable(boolean editable) {
        setEnabled(editable);
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        // visibilityOf treats a missing view as GONE, so creating the message view on first enable
        // counts as a change and triggers updateMargins.
        int prevState = visibilityOf(errorView);
        super.setErrorEnabled(enabled);
        if (prevState != visibilityOf(errorView)) {
            updateMargins();
        }
    }

    @Override
    public void setErrorTextAppearance(int resId) {
        super.setErrorTextAppearance(resId);
    }

    @Override
    public void setHelperEnabled(boolean enabled) {
        // Same visibility comparison as setErrorEnabled, so margins follow the shared view
        // appearing or hiding.
        int prevState = visibilityOf(errorView);
        super.setHelperEnabled(enabled);
        if (prevState != visibilityOf(errorView)) {
            updateMargins();
        }
    }

    public void setHour(int hour) {
        // Keeps the current minutes and format. No range check is made here, and setValue notifies
        // only on change.
        setValue(new Duration(hour, duration.minutes, duration.displayFormat));
    }

    public void setKey(CharSequence charSequence) {
        setLabel(charSequence);
    }

    public void setKeyEnabled(boolean enabled) {
        setLabelEnabled(enabled);
    }

    public void setKeyTextAppearance(int appearanceRes) {
        setLabelTextAppearance(appearanceRes);
    }

    /*
    Text color for key text in form cell
     */
    public void setKeyTextColor(ColorStateList categoryColor) {
        // One color for both focus states; it shows at the next drawable state change.
        setLabelTextColorUnFocused(categoryColor);
        setLabelTextColorFocused(categoryColor);
    }

    public void setMaxLines(int maxLines) {
        valueView.setMaxLines(maxLines);
    }

    public void setMinLines(int minLines) {
        valueView.setMinLines(minLines);
    }

    public void setMinute(int minute) {
        setValue(new Duration(duration.hours, minute, duration.displayFormat));
    }

    /**
     * Set minute interval for showing the item.
     * MinuteInterval values must be a divisor of 60.
     * The default value is 5.
     * @param minuteInterval must between 1 and 30
     */
    public void setMinuteInterval(int minuteInterval) {
        // The range is 1 to 30 inclusive; anything else throws before the field changes.
        if (minuteInterval < 1 || minuteInterval > 30) {
            throw new IllegalArgumentException("minuteInterval must be evenly " +
                    "divided into 60. Default is 5. minimum is 1, maximum is 30.");
        }
        this.minuteInterval = minuteInterval;
    }

    /**
     * Compares only hours and minutes, copies them into the held duration and always rewrites the
     * text. The listener gets a new Duration only when a value changed. Example: holding 1:30,
     * setValue(1:30) just refreshes the text, while setValue(2:30) notifies with 2:30. A null
     * value throws NullPointerException at the first field read.
     */
    public void setValue(Duration value) {
        boolean needsUpdating = false;

        if (value.hours != duration.hours || value.minutes != duration.minutes) {
            needsUpdating = true;
        }

        duration.hours = value.hours;
        duration.minutes = value.minutes;
        setDisplayValue(duration.toString());
        if (needsUpdating && cellValueChangeListener != null) {
            cellValueChangeListener.onValueChange(new Duration(duration.hours, duration.minutes, duration.displayFormat));
        }
    }

    public void setValueTextAppearance(int appearanceRes) {
        valueView.setTextAppearance(appearanceRes);
    }

    public void setValueTextColor(int color) {
        valueView.setTextColor(color);
    }

    public void setValueTextColor(ColorStateList stateList) {
        valueView.setTextColor(stateList);
    }
}
