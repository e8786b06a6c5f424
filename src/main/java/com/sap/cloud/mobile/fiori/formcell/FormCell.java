package com.sap.cloud.mobile.fiori.formcell;

import java.util.List;

/**
 * Common interface of the form cells.
 */

public interface FormCell<T> {
    /**
     * @return the constant that identifies the type of the cell.
     */
    int getCellType();

    /**
     * @return the listener told of value changes, or null.
     */
    ValueChangeHandler<T> getCellValueChangeListener();

    /**
     * Sets the listener told of value changes.
     */
    void setCellValueChangeListener(ValueChangeHandler<T> listener);

    /**
     * Handle values change that comes from cell selections from an editable or choice based formcells.
     * @param <T> format of data
     */
    public static abstract class ValueChangeHandler<T> {
        public abstract void onValueChanged(T value);

        /**
         * Null gives "", and anything else gives its toString.
         */
        public static String toStringOrEmpty(Object obj) {
            return obj == null? "" : obj.toString();
        }

        /**
         * Same as {@link #onValueChanged(Object)}.
         */
        public void onValueChange(T value) {
            onValueChanged(value);
        }

        /**
         * The items of the list as text, separated by commas; e.g. [a, b] gives "a,b".
         */
        public static String toKey(List<?> values) {
            StringBuilder builder = new StringBuilder();
            for (Object value : values) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(toStringOrEmpty(value));
            }
            return builder.toString();
        }

        /**
         * The selected ids as display text, separated by commas; e.g. [3, 7] gives "3,7".
         */
        public static String toDisplayValue(List<Integer> selectedIds) {
            return toKey(selectedIds);
        }
    }

    /**
     * Types of widget represented by the Formcell.
     */
    public enum WidgetType {
        SWITCH,
        FILTERCHIP,
        FILTER,
        SLIDER,
        Separator,
        LISTPICKER,
        ATTACHMENT,
        DATE_TIME_PICKER,
        NOTE,
        DURATION_PICKER,
        BUTTON,
        SIMPLE_CELL,
        CHOICE_CONTROL,
        EXTENSION_CELL,
        SECTION_HEADER_FOOTER,
        GENERIC_LISTPICKER,
        SIGNATURE_CAPTURE_CELL,
        SIGNATURE_CAPTURE_INLINE,
        MULTI_SORT
    }

    /**
     * A constant value that represents the timing of when the value change is reported.
     */
    public enum CellChangeListenerMode {
        /** Before the cell is changed **/
        BEFORE_CELL_CHANGE,
        /** On cell's data is changing **/
        ON_CELL_CHANGE,
        /** On the focus is changed **/
        ON_FOCUS_CHANGE
    }
}
