package com.sap.cloud.mobile.fiori.formcell;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.sap.epm.fpa.R;

import java.util.Calendar;
import java.util.Date;

import theme.ThemeColorUtils;

/**
 * The dateTime Picker class renders the UI and functionality
 * for selection of date and or time. Additionally a range support is
 * implemented
 */
public final class DateTimePicker implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    static {
        // Class-level initialisation; the returned value is not kept.
        org.slf4j.LoggerFactory.getLogger(DateTimePicker.class);
    }

    /**
     * State and information data about the pickers current mode.
     */
    public enum DateTimePickerMode {
        /** Pick a date. */
        DATE_PICKER,
        /** Pick a time. */
        TIME_PICKER,
        /** Pick a date followed by a time. */
        DATE_TIME_PICKER,
        /** pick a range of dates from-to. */
        RANGE_PICKER
    }

    /** Receives the picked value. */
    public FormCell.ValueChangeHandler<Date> changeHandler;

    /** Currently picked date and time. */
    public Date date;

    /** Current range from/to, parts can be empty. */
    public Pair<Date, Date> dateRange;

    /** Current picker mode. */
    public DateTimePickerMode mode;

    /** Context used to create the dialogs and the title view. */
    public final Context context;

    /** When set, the material pickers are shown with this fragment manager. */
    public FragmentManager fragmentManager;

    /** Platform time picker dialog. */
    public TimePickerDialog timePickerDialog;

    /** Material time picker. */
    public MaterialTimePicker materialTimePicker;

    /** Material date picker. */
    public MaterialDatePicker materialDatePicker;

    /** Platform date picker dialog. */
    public DatePickerDialog datePickerDialog;

    /** Internal enable mode. */
    public boolean enabled;

    /** Optional title of the time picker. */
    public CharSequence title;

    /** Optional title of the date picker. */
    public CharSequence datePickerTitle;

    /** The Material date picker opens in text input mode. */
    public boolean useTextDate;

    /**
     * Stored only; nothing in this class reads it.
     */
    public CharSequence suffix;

    /** Our pickers header title view, initially only created if needed. */
    public AppCompatTextView titleView;

    /** Opens the material time picker in text input mode. */
    public boolean fullscreenTimePicker;

    /**
     * Creates a date and time picker set to the current date.
     * @param context The fiori activity context to hook into
     */
    public DateTimePicker(Context context) {
        this.context = context;
        this.date = new Date();
        // Both range ends start at the current time.
        this.dateRange = new Pair<>(new Date(), new Date());
        this.mode = DateTimePickerMode.DATE_TIME_PICKER;
    }

    /**
     * @return a copy of the current date, or null if there is none
     */
    public final Date getDate() {
        // A copy is returned, so callers cannot change the picker's stored date.
        return (date != null) ? new Date(date.getTime()) : null;
    }


    /**
     * Notify the change handler supporting single value and date range for both ends.
     */
    public final void notifyChangeHandler() {
        if (changeHandler != null) {
            // In range mode changeHandler must be a DateRangeChangeHandler, or the cast fails.
            if (mode == DateTimePickerMode.RANGE_PICKER) {
                Date start = dateRange.first;
                Date end = dateRange.second;
                ((DateValueChangeListener) changeHandler).cell.onDateRangeChanged(start, end);
            } else {
                changeHandler.onValueChanged(date);
            }
        }
    }

    /**
     * Created once and reused; when reused, it is first detached from its old dialog, since a view
     * can have only one parent.
     */
    public final void createTitleView() {
        if (titleView == null) {
            titleView = new AppCompatTextView(context, null);
            titleView.setTextAppearance(R.style.TextAppearance_Fiori_Body1);
            TypedArray a = context.obtainStyledAttributes(new TypedValue().data, new int[]{R.attr.colorPrimary, R.attr.titleTextColor});
            int bgColor = a.getColor(0, ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_s1, context.getColor(R.color.colorPrimary), context));
            titleView.setBackgroundColor(bgColor);
            int fgColor = a.getColor(1, ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_header_base_text, context.getColor(R.color.white), context));
            titleView.setTextColor(fgColor);
            a.recycle();
            int hPad = (int) context.getResources().getDimension(R.dimen.date_time_picker_title_top_h);
            int vPad = (int) context.getResources().getDimension(R.dimen.date_time_picker_title_top_padding);
            titleView.setPadding(hPad, vPad, hPad, 0);
        } else {
            if (titleView.getParent() != null) {
                ((ViewGroup) titleView.getParent()).removeView(titleView);
            }
        }
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // Keeps the existing time of day; only the date fields are replaced. Month is 0-based, as
        // in Calendar.
        if (date != null) {
            c.setTime(date);
        }
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        date = c.getTime();

        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
        // The material date picker is simply released; it is not dismissed here.
        materialDatePicker = null;
        // In DATE_TIME_PICKER mode the handler is notified once, after the time is picked.
        if (mode == DateTimePickerMode.DATE_TIME_PICKER) {
            showTimePicker(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        } else {
            notifyChangeHandler();
        }
    }

    public final void showTimePicker(int hour, int minute) {
        // With no fragmentManager the platform dialog is used; otherwise a MaterialTimePicker is
        // shown.
        if (fragmentManager == null) {
            timePickerDialog = new TimePickerDialog(context, 0, this, hour, minute,
                    DateFormat.is24HourFormat(context));
            if (title != null) {
                createTitleView();
                titleView.setText(title);
                timePickerDialog.setCustomTitle(titleView);
            }
            timePickerDialog.show();
        } else {
            // fullscreenTimePicker picks the text input mode (input mode 1).
            boolean allowedInputInTimepickerModal = fullscreenTimePicker;
            if (allowedInputInTimepickerModal) {
                MaterialTimePicker.Builder materialTimePickerBuilder = new MaterialTimePicker.Builder();
                materialTimePickerBuilder.setHour(hour).setMinute(minute % 60).setInputMode(1);
                materialTimePicker = materialTimePickerBuilder.build();
            } else {
                MaterialTimePicker.Builder materialTimePickerBuilder = new MaterialTimePicker.Builder();
                materialTimePickerBuilder.setHour(hour).setMinute(minute % 60);
                materialTimePicker = materialTimePickerBuilder.build();
            }

            // The material picker has no TimePicker view, so null is passed to onTimeSet.
            materialTimePicker.addOnPositiveButtonClickListener(v -> onTimeSet(null, materialTimePicker.getHour(), materialTimePicker.getMinute()));
            materialTimePicker.addOnNegativeButtonClickListener(v -> materialTimePicker = null);
            materialTimePicker.addOnCancelListener(d -> materialTimePicker = null);
            materialTimePicker.addOnDismissListener(d -> materialTimePicker = null);
            materialTimePicker.show(fragmentManager, "time");
        }
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // Keeps the date and seconds of the current value; only hour and minute change.
        if (date != null) {
            c.setTime(date);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        date = c.getTime();
        notifyChangeHandler();
        timePickerDialog = null;
        materialTimePicker = null;
    }
}
