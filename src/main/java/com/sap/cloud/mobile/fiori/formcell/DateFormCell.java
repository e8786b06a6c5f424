/*
 * Shows a date, or a date range, as read-only text under an optional label, and on a click opens a
 * date, time or date-range picker through a shared DateTimePicker. The DateTimePicker holds the
 * state: the current date, the range, the mode, the titles and any open dialogs, and this class
 * reads and writes those fields directly. Display text comes from dateTimeFormatter, falling back
 * to a per-mode default in modeFormatters. In RANGE_PICKER mode the text is written by
 * displayRange rather than setValue. Saved instance state keeps the formatter, date, range ends
 * and enabled flag in a Bundle, and onRestoreInstanceState reapplies them in a fixed order.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;

import app.avatar.ContextUtils;
import styleable.Styleables;
import theme.ThemeColorUtils;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialStyledDatePickerDialog;
import com.sap.cloud.mobile.fiori.formcell.DateTimePicker.DateTimePickerMode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * The <code>DateFormCell</code> provides a UI component with a label displayed on top of a read-only text view
 * showing a date; clicking the cell opens a date or time picker.
 */
public final class DateFormCell extends BaseFormCell implements FormCell<Date> {

    /**
     * Read-only text view that shows the formatted date or range; it sits below the label when the
     * label is enabled.
     */
    public final AppCompatTextView valueView;

    /**
     * One default formatter per picker mode; setDateTimePickerMode compares these objects by
     * identity to tell a default formatter from one set by the caller.
     */
    public final HashMap<DateTimePickerMode, DateFormat> modeFormatters;

    /**
     * Stored by setCellValueChangeListener and returned by getCellValueChangeListener.
     */
    public ValueChangeHandler<Date> cellValueChangeListener;

    public final DateTimePicker dateTimePicker;

    /**
     * Formatter used for display; when null, each display call falls back to the modeFormatters
     * entry for the current mode.
     */
    public DateFormat dateTimeFormatter;

    /**
     * Instantiates a new <code>DateFormCell</code> in code.
     *
     * @param context the context which will be used.
     */
    public DateFormCell(Context context) {
        super(context, null, 0);
        // Created first because setValue, setDateTimeFormatter and the mode lookup below all read
        // fields of the picker.
        dateTimePicker = new DateTimePicker(context);

        valueView = new AppCompatTextView(getContext(), null);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Initial top margin from a dimension resource; updateMargins at the end of the
        // constructor replaces these layout params.
        valueParams.topMargin = (int) getResources().getDimension(2131166466);
        valueView.setLayoutParams(valueParams);
        valueView.setGravity(Gravity.CENTER_VERTICAL);
        valueView.setMinimumHeight((int) getResources().getDimension(2131165536));
        valueView.setId(View.generateViewId());

        modeFormatters = new HashMap<>();
        // DATE_PICKER and RANGE_PICKER get separate date-only instances, DATE_TIME_PICKER shows a
        // medium date with a short time, and TIME_PICKER shows a short time.
        modeFormatters.put(DateTimePicker.DateTimePickerMode.DATE_PICKER, DateFormat.getDateInstance());
        modeFormatters.put(DateTimePicker.DateTimePickerMode.DATE_TIME_PICKER, DateFormat.getDateTimeInstance
            (DateFormat.MEDIUM, DateFormat.SHORT));
        modeFormatters.put(DateTimePicker.DateTimePickerMode.TIME_PICKER, DateFormat.getTimeInstance(DateFormat.SHORT));
        modeFormatters.put(DateTimePicker.DateTimePickerMode.RANGE_PICKER, DateFormat.getDateInstance());

        // No AttributeSet is passed, so any attribute left unset uses the default given to its
        // getter below.
        TypedArray typedArray = context.obtainStyledAttributes(null, Styleables.DATE_FORM_CELL, 0, 0);
        // setEditable only forwards to setEnabled, so attribute 0 read later overrides this value.
        setEditable(typedArray.getBoolean(6, true));

        setKeyEnabled(typedArray.getBoolean(8, true));
        setKeyTextAppearance(typedArray.getResourceId(9, 2132017822));
        setKey(typedArray.getString(7));

        setValueTextAppearance(typedArray.getResourceId(11, 2132017811));
        int defaultColor = getResources().getColor(2131100746, context.getTheme());
        defaultColor = ThemeColorUtils.resolveThemeColor(2130969960, defaultColor, getContext());
        setValueTextColor(typedArray.getColor(1, defaultColor));
        setMaxLines(typedArray.getInt(2, 1));
        // The attribute is used as an enum ordinal with default 2; a value outside the range of
        // DateTimePickerMode.values() throws ArrayIndexOutOfBoundsException.
        dateTimePicker.mode = DateTimePicker.DateTimePickerMode.values()[typedArray.getInt(5, 2)];

        // A pattern attribute builds a SimpleDateFormat in the default locale. That object is not
        // one of the modeFormatters entries, so later mode changes keep it. Without the attribute,
        // the mode's default is used.
        if (typedArray.hasValue(4)) {
            setDateTimeFormatter(new SimpleDateFormat(typedArray.getString(4)));
        } else {
            setDateTimeFormatter(modeFormatters.get(getDateTimePickerMode()));
        }

        // Index 1 places the value after the label at index 0; with no label the value goes first.
        if (labelEnabled) {
            addView(valueView, 1);
        } else {
            addView(valueView, 0);
        }

        // Writes the picker's current date back through setValue so the text matches it, except in
        // range mode.
        setValue(dateTimePicker.getDate());

        // The picker's current range ends are put into a new Pair. In range mode the text is then
        // replaced by the formatted range.
        Date rangeStart = dateTimePicker.dateRange.first, rangeEnd = dateTimePicker.dateRange.second;
        dateTimePicker.dateRange = new Pair<>(rangeStart, rangeEnd);
        if (dateTimePicker.mode == DateTimePickerMode.RANGE_PICKER) {
            displayRange(rangeStart, rangeEnd);
        }
        // The titles come from attributes 3 and 10 and are null when absent.
        setDatePickerTitle(typedArray.getString(3));
        setTimePickerTitle(typedArray.getString(10));
        // Runs after setEditable, so the enabled state comes from attribute 0, defaulting to true.
        setEnabled(typedArray.getBoolean(0, true));

        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle();

        // Margins are computed once the views are added and the label and value visibility is
        // settled.
        updateMargins();

        // Installed last; the picker reports picked dates to this cell through this listener.
        dateTimePicker.changeHandler = new DateValueChangeListener(this);
    }

    @Override
    public int getCellType() {
        // Fixed type code returned for every instance of this cell.
        return 7;
    }

    @Override
    public ValueChangeHandler<Date> getCellValueChangeListener() {
        return cellValueChangeListener;
    }

    /** @hide */
    public DateFormat getDateTimeFormatter() {
        return dateTimeFormatter;
    }

    /**
     * Gets the DateTimePicker Container.
     *
     * @return DateTimePicker.
     */
    public DateTimePicker getDateTimePicker() {
        return dateTimePicker;
    }

    /**
     * Gets the DateTimePickerMode.
     *
     * @return  DateTimePickerMode.
     */
    public DateTimePickerMode getDateTimePickerMode() {
        return dateTimePicker.mode;
    }

    public CharSequence getDisplayValue() {
        return valueView.getText();
    }

    @Override
    public CharSequence getError() {
        return super.getError();
    }

    public TextView getErrorView() {
        // Returns null while error display is disabled, even though errorView itself exists.
        return (errorEnabled) ? errorView : null;
    }

    public CharSequence getKey() {
        return getLabel();
    }

    public TextView getKeyView() {
        // Returns null while the label is disabled.
        return (labelEnabled) ? labelView : null;
    }

    /**
     * Gets the DateTimePicker's range.
     *
     * @return the start and end dates of the range.
     */
    public Pair<Date, Date> getRange() {
        // Returns the picker's own Pair rather than a copy; onDateRangeChanged and restore replace
        // it with a new Pair.
        return dateTimePicker.dateRange;
    }

    public TextView getValueView() {
        return valueView;
    }

    public Date getValue() {
        return dateTimePicker.getDate();
    }

    /** A range was picked: it is kept by the picker and shown. */
    public final void onDateRangeChanged(Date start, Date end) {
        // Stores a new Pair for the range and shows it; the single date held by the picker is left
        // unchanged.
        dateTimePicker.dateRange = new Pair<>(start, end);
        displayRange(start, end);
    }

    public final void displayRange(Date start, Date end) {
        // Formats both ends with dateTimeFormatter, or with the RANGE_PICKER default when it is
        // null, and joins them with " - ". For example, ends formatted as A and B display as "A -
        // B".
        StringBuilder stringBuilder = new StringBuilder();
        String startTime, endTime;
        if (dateTimeFormatter != null) {
            startTime = dateTimeFormatter.format(start);
            endTime = dateTimeFormatter.format(end);
        } else {
            startTime = modeFormatters.get(DateTimePickerMode.RANGE_PICKER).format(start);
            endTime = modeFormatters.get(DateTimePickerMode.RANGE_PICKER).format(end);
        }
        stringBuilder.append(startTime).append(" - ").append(endTime);
        setDisplayValue(stringBuilder.toString());
    }

    @Override
    public void setCellValueChangeListener(ValueChangeHandler<Date> listener) {
        cellValueChangeListener = listener;
    }

    /**
     * Sets the title of the date picker dialog.
     *
     * @param title date picker title.
     */
    public void setDatePickerTitle(CharSequence title) {
        dateTimePicker.datePickerTitle = title;
    }

    /** @hide */
    public void setDateTimeFormatter(DateFormat formatter) {
        dateTimeFormatter = formatter;
        // Redisplays the current single value with the new formatter; a null formatter makes
        // setDisplayValue(Date) use the mode's default.
        setDisplayValue(getValue());
    }

    /**
     * Sets the DateTimePicker's DateTimePickerMode.
     *
     * @param dateTimePickerMode DateTimePickerMode.
     */
    public void setDateTimePickerMode(DateTimePickerMode dateTimePickerMode) {
        // The formatter is swapped only when it is the exact default object of the old mode. For
        // example, a DATE_PICKER cell using its default formatter that switches to TIME_PICKER
        // gets the short time formatter. A custom SimpleDateFormat, or a null formatter, stays as
        // it is.
        DateFormat oldDefault = modeFormatters.get(dateTimePicker.mode);
        dateTimePicker.mode = dateTimePickerMode;
        if (dateTimeFormatter == oldDefault) {
            dateTimeFormatter = modeFormatters.get(dateTimePickerMode);
            // Range mode text is not refreshed here; it changes on the next displayRange.
            if (dateTimePickerMode != DateTimePickerMode.RANGE_PICKER) setDisplayValue(getValue());
        }
    }

    public void setDisplayValue(CharSequence value) {
        // Sets raw text without touching the picker's date, so getValue and the shown text can
        // differ.
        valueView.setText(value);
    }

    public void setDisplayValue(Date value) {
        // A null date clears the text.
        if (value == null) {
            setDisplayValue("");
        } else if (dateTimeFormatter != null) {
            setDisplayValue(dateTimeFormatter.format(value));
        } else {
            // Reached only when dateTimeFormatter is null.
            setDisplayValue(modeFormatters.get(dateTimePicker.mode).format(value));
        }
    }

    public void setEditable(boolean isEditable) {
        // Editability is the view's enabled state; there is no separate flag.
        setEnabled(isEditable);
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        super.setError(error);
    }

    @Override
    public void setErrorEnabled(boolean enableErrorView) {
        // Margins are recomputed only when the error view's visibility actually changes.
        int oldVisibility = visibilityOf(errorView);
        super.setErrorEnabled(enableErrorView);
        int newVisibility = visibilityOf(errorView);

        if (oldVisibility != newVisibility) {
            updateMargins();
        }
    }

    @Override
    public void setErrorTextAppearance(@StyleRes int resId) {
        super.setErrorTextAppearance(resId);
    }

    @Override
    public void setHelperEnabled(boolean enableHelperView) {
        // Uses the same before-and-after check on errorView visibility as setErrorEnabled.
        int oldVisibility = visibilityOf(errorView);
        super.setHelperEnabled(enableHelperView);
        int newVisibility = visibilityOf(errorView);

        if (oldVisibility != newVisibility) {
            updateMargins();
        }
    }

    public void setKey(CharSequence key) {
        setLabel(key);
    }

    public void setKeyEnabled(boolean enableKeyText) {
        this.setLabelEnabled(enableKeyText);
    }

    public void setKeyTextAppearance(@StyleRes int resId) {
        setLabelTextAppearance(resId);
    }

    public void setKeyTextColor(ColorStateList colors) {
        // The same colors apply whether or not the label is focused.
        setLabelTextColorUnFocused(colors);
        setLabelTextColorFocused(colors);
    }

    /**
     * Sets the DateTimePicker's fragment manager.
     *
     */
    public void setManager(FragmentManager manager) {
        // Chooses the picker type in performClick: with no manager a dialog is shown, and with a
        // manager a MaterialDatePicker is shown.
        dateTimePicker.fragmentManager = manager;
    }

    public void setMaxLines(int maxLine) {
        valueView.setMaxLines(maxLine);
    }

    public void setMinLines(int minLine) {
        valueView.setMinLines(minLine);
    }

    /**
     * Sets the TimePicker's Title.
     *
     * @param title DateTimePickerTitle.
     */
    public void setTimePickerTitle(CharSequence title) {
        dateTimePicker.title = title;
    }

    /**
     * Sets whether the date picker opens in text input mode.
     * @param  state - DatePicker's text state.
     */
    public void setUseTextDate(boolean state) {
        dateTimePicker.useTextDate = state;
    }

    /**
     * Sets the time picker's text input option.
     * @param  state - TimePicker's text state.
     */
    public void setUseTextTime(boolean state)  {
        dateTimePicker.fullscreenTimePicker = state;
    }

    public void setValue(@Nullable Date value) {
        // Stores a copy, so later changes to the caller's Date object do not change the cell. In
        // range mode only the stored date changes, not the text.
        dateTimePicker.date = value != null ? new Date(value.getTime()) : null;
        if (dateTimePicker.mode != DateTimePickerMode.RANGE_PICKER) setDisplayValue(value);
    }

    public void setValueTextAppearance(@StyleRes int resId) {
        valueView.setTextAppearance(resId);
    }

    public void setValueTextColor(@ColorInt int color) {
    valueView.setTextColor(color);
    }

    public void setValueTextColor(ColorStateList colors) {
        valueView.setTextColor(colors);
    }

    @Override
    public final boolean performClick() {
        // The base click handling runs first; the rest decides whether a picker opens.
        super.performClick();
        // Ignore the click while a picker dialog of the current mode is already showing
        Dialog dateDialog = dateTimePicker.datePickerDialog;
        Dialog timeDialog = dateTimePicker.timePickerDialog;
        // DATE and RANGE check the date dialog, DATE_TIME checks both dialogs, and every other
        // mode checks the time dialog. Returning true reports the click as handled without opening
        // a second picker.
        switch (dateTimePicker.mode) {
            case DATE_PICKER:
            case RANGE_PICKER:
                if (dateDialog != null && dateDialog.isShowing()) {
                    return true;
                }
                break;
            case DATE_TIME_PICKER:
                if (dateDialog != null && dateDialog.isShowing()) {
                    return true;
                }
                if (timeDialog != null && timeDialog.isShowing()) {
                    return true;
                }
                break;
            default:
                if (timeDialog != null && timeDialog.isShowing()) {
                    return true;
                }
                break;
        }

        // The picker starts at the current time, or at the stored date when one is set.
        Calendar calendar = Calendar.getInstance();
        Date date = dateTimePicker.date;
        if (date != null) {
            calendar.setTime(date);
        }
        DateTimePickerMode mode = dateTimePicker.mode;
        // Any mode other than the three date modes opens only the time picker, with the stored
        // hour of day and minute.
        if (mode != DateTimePickerMode.DATE_PICKER && mode != DateTimePickerMode.DATE_TIME_PICKER
                && mode != DateTimePickerMode.RANGE_PICKER) {
            dateTimePicker.showTimePicker(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // With no fragment manager a dialog is built and stored in datePickerDialog so the
            // guard above can find it on the next click.
            if (dateTimePicker.fragmentManager == null) {
                // Without a fragment manager a dialog-based date picker is used
                Context pickerContext = dateTimePicker.context;
                // On a non-tablet Activity, the width in portrait or the height in landscape is
                // compared with a dimension resource. Below it, the platform DatePickerDialog is
                // used without the custom title. Tablets and non-Activity contexts always use the
                // material-styled dialog.
                if (pickerContext instanceof Activity && !ContextUtils.isTablet(pickerContext)) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) pickerContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    if (ContextUtils.isPortrait(pickerContext) && metrics.widthPixels < pickerContext.getResources().getDimension(2131165395)
                            || !ContextUtils.isPortrait(pickerContext) && metrics.heightPixels < pickerContext.getResources().getDimension(2131165395)) {
                        // Small screens get the platform date picker dialog
                        dateTimePicker.datePickerDialog = new DatePickerDialog(dateTimePicker.context, dateTimePicker, year, month, day);
                    } else {
                        dateTimePicker.datePickerDialog = new MaterialStyledDatePickerDialog(dateTimePicker.context, dateTimePicker, year, month, day);
                        if (dateTimePicker.datePickerTitle != null) {
                            dateTimePicker.createTitleView();
                            dateTimePicker.titleView.setText(dateTimePicker.datePickerTitle);
                            dateTimePicker.datePickerDialog.setCustomTitle(dateTimePicker.titleView);
                        }
                    }
                } else {
                    // The custom title view is created and attached only when a date picker title
                    // was set.
                    dateTimePicker.datePickerDialog = new MaterialStyledDatePickerDialog(dateTimePicker.context, dateTimePicker, year, month, day);
                    if (dateTimePicker.datePickerTitle != null) {
                        dateTimePicker.createTitleView();
                        dateTimePicker.titleView.setText(dateTimePicker.datePickerTitle);
                        dateTimePicker.datePickerDialog.setCustomTitle(dateTimePicker.titleView);
                    }
                }
                dateTimePicker.datePickerDialog.show();
            } else {
                // MaterialDatePicker works in UTC, so the local zone offset is added to the selection
                int rawOffset = TimeZone.getDefault().getRawOffset();
                // The offset is the zone's raw offset plus its DST savings when DST is in effect at
                // the chosen date. For example, a raw offset of 3600000 ms with 3600000 ms of DST
                // savings shifts a selection inside DST forward by 7200000 ms.
                int offset = (TimeZone.getDefault().inDaylightTime(calendar.getTime())
                        ? TimeZone.getDefault().getDSTSavings() : 0) + rawOffset;
                // Range mode builds a range picker whose selection comes from the stored range
                // rather than from the calendar above.
                if (dateTimePicker.mode == DateTimePickerMode.RANGE_PICKER) {
                    MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
                    // Each range end takes the zone offset in effect on its own date.
                    TimeZone zone = TimeZone.getDefault();
                    // Both range ends must be non-null here. Each end gets the full zone offset,
                    // DST included, in effect at its own instant, so a range crossing a DST change
                    // shifts its ends by different amounts.
                    long rangeStart = dateTimePicker.dateRange.first.getTime(), rangeEnd = dateTimePicker.dateRange.second.getTime();
                    builder.setSelection(new Pair<>(rangeStart + zone.getOffset(rangeStart), rangeEnd + zone.getOffset(rangeEnd)));
                    if (dateTimePicker.useTextDate) {
                        builder.setInputMode(MaterialDatePicker.INPUT_MODE_TEXT);
                    }
                    dateTimePicker.materialDatePicker = builder.build();
                    // Confirming a range hands the selection to RangeSelectionListener with the
                    // picker.
                    dateTimePicker.materialDatePicker.addOnPositiveButtonClickListener(new RangeSelectionListener(dateTimePicker));
                } else {
                    MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                    // Single-date selection: the calendar's instant plus the zone offset computed
                    // above.
                    builder.setSelection(calendar.getTimeInMillis() + offset);
                    if (dateTimePicker.useTextDate) {
                        builder.setInputMode(MaterialDatePicker.INPUT_MODE_TEXT);
                    }
                    dateTimePicker.materialDatePicker = builder.build();
                    dateTimePicker.materialDatePicker.addOnPositiveButtonClickListener(new DateSelectionListener(dateTimePicker));
                }
                // Negative, cancel and dismiss listeners are attached to either kind of
                // MaterialDatePicker.
                dateTimePicker.materialDatePicker.addOnNegativeButtonClickListener(new PickerNegativeButtonListener(dateTimePicker));
                dateTimePicker.materialDatePicker.addOnCancelListener(new PickerCancelListener(dateTimePicker));
                dateTimePicker.materialDatePicker.addOnDismissListener(new PickerDismissListener(dateTimePicker));
                // Shown as a fragment with the tag "date" through the stored fragment manager.
                dateTimePicker.materialDatePicker.show(dateTimePicker.fragmentManager, "date");
            }
        }
        // Every click reports true, whether a picker opened or one was already showing.
        return true;
    }

    @Override
    public final void updateMargins() {
        // Each layout params object is built from the current one, so width and height are kept
        // and only margins change.
        boolean errorViewVisible = isViewVisible(errorView);
        // The first visible view gets the outer top margin; once a label is shown, the value gets
        // the inner margin resource instead.
        int topMargin = (int) getResources().getDimension(2131166465);
        if (isViewVisible(labelView)) {
            LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(labelView.getLayoutParams());
            keyParams.topMargin = topMargin;
            keyParams.leftMargin = keyParams.rightMargin = sideMargin;
            labelView.setLayoutParams(keyParams);
            topMargin = (int) getResources().getDimension(2131166466);
        }

        if (isViewVisible(valueView)) {
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(valueView.getLayoutParams());
            valueParams.topMargin = topMargin;
            valueParams.leftMargin = valueParams.rightMargin = sideMargin;
            // The value's bottom margin is the inner resource when an error line follows it, and
            // the outer one when it is last.
            if (errorViewVisible) {
                valueParams.bottomMargin = (int) getResources().getDimension(2131166466);
            } else {
                valueParams.bottomMargin = (int) getResources().getDimension(2131166465);
            }
            valueView.setLayoutParams(valueParams);
        }

        if (errorViewVisible) {
            LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(errorView.getLayoutParams());
            // When visible, the error view is last, so it takes the outer bottom margin and the
            // shared side margins.
            errorParams.bottomMargin = (int) getResources().getDimension(2131166465);
            errorParams.leftMargin = errorParams.rightMargin = sideMargin;
            errorView.setLayoutParams(errorParams);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle dateFormCellState = new Bundle();
        // The parent's state is nested under "super" so onRestoreInstanceState can pass it back
        // unchanged.
        Parcelable superState = super.onSaveInstanceState();

        dateFormCellState.putParcelable("super", superState);
        // DateFormat and Date are both Serializable; the formatter may be null, and so may the
        // date and range ends.
        dateFormCellState.putSerializable("formatter", dateTimeFormatter);
        dateFormCellState.putSerializable("time", dateTimePicker.getDate());
        dateFormCellState.putSerializable("first", dateTimePicker.dateRange.first);
        dateFormCellState.putSerializable("second", dateTimePicker.dateRange.second);
        // The enabled state is saved under "isEditable" because setEditable maps to setEnabled.
        dateFormCellState.putBoolean("isEditable", isEnabled());
        return dateFormCellState;
    }


    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Any non-Bundle state was not written by this class and goes straight to the parent.
        if (state instanceof Bundle) {
            Bundle dateFormCellState = (Bundle) state;
            Parcelable superState = dateFormCellState.getParcelable("super");
            super.onRestoreInstanceState(superState);
            // The formatter is restored before the value so the date is displayed with it. A null
            // formatter falls back to the mode default.
            setDateTimeFormatter((DateFormat) dateFormCellState.getSerializable("formatter"));
            setValue((Date) dateFormCellState.getSerializable("time"));
            Date start = (Date) dateFormCellState.getSerializable("first");
            Date end = (Date) dateFormCellState.getSerializable("second");
            // The range is restored as a new Pair and shown only in range mode, replacing the text
            // written by setValue.
            dateTimePicker.dateRange = new Pair<>(start, end);
            if (dateTimePicker.mode == DateTimePickerMode.RANGE_PICKER) {
                displayRange(start, end);
            }
            // Enabled state is applied last and defaults to false if the key is missing.
            setEditable(dateFormCellState.getBoolean("isEditable"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN and ACTION_UP are taken from the child views so that touches on the label or
        // value text reach this cell's own touch handling. Other actions use the parent's default.
        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_DOWN)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
