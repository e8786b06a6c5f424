/*
 * Turns a sectioned form into the flat, position-indexed list that RecyclerView expects, and
 * builds each row from a factory table. Subclasses describe the form through the four abstract
 * section methods. getItemCount sums the section sizes, getSectionForPosition and getSectionRow
 * map a flat position back to a section and row, and getItemViewType returns that row's WidgetType
 * ordinal. onCreateViewHolder looks the ordinal up in factories to build the view, and
 * onBindViewHolder hands the view back to the subclass to fill.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;


/**
 * A generic {@link FormCell} adapter.
 */

public abstract class FormCellAdapter extends RecyclerView.Adapter {

    /**
     * Keyed by view type, which is a FormCell.WidgetType ordinal, so these keys must stay in step
     * with that enum's order; key 13 is not registered, and any type without an entry makes
     * onCreateViewHolder throw.
     */
    public final SparseArray<FormCellViewFactory> factories = new SparseArray<>();

    public FormCellAdapter() {
        factories.put(0, new PropertyViewFactory(2));
        factories.put(1, new ChoiceViewFactory(3));
        factories.put(2, new SelectionViewFactory(3));
        factories.put(3, new PropertyViewFactory(3));
        factories.put(4, new ChoiceViewFactory(4));
        factories.put(5, new SelectionViewFactory(4));
        factories.put(6, new PropertyViewFactory(4));
        factories.put(7, new ChoiceViewFactory(5));
        factories.put(8, new SelectionViewFactory(5));
        factories.put(9, new ChoiceViewFactory(0));
        factories.put(10, new SelectionViewFactory(0));
        factories.put(14, new TextViewFactory());
        factories.put(11, new PropertyViewFactory(0));
        factories.put(12, new ChoiceViewFactory(1));
        factories.put(15, new SelectionViewFactory(1));
        factories.put(16, new PropertyViewFactory(1));
        factories.put(17, new ChoiceViewFactory(2));
        factories.put(18, new SelectionViewFactory(2));
    }

    /**
     * A FormCell View Holder.
     */
    /** The number of sections of the form. */
    public abstract int getNumberOfSections();

    /** The number of cells in the section. */
    public abstract int getCountOfItemsInSection(int section);

    /** The kind of cell at the row of the section. */
    public abstract FormCell.WidgetType getCellTypeInSectionAtRow(int section, int row);

    /** Shows the values of the cell at the row of the section. */
    public abstract void fillCellAtPosition(int section, int row, FormCell formCell);

    /**
     * Holds no cached child views; binding reaches the cell directly through itemView.
     */
    public static final class FormCellViewHolder extends RecyclerView.ViewHolder {
        public FormCellViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final int getItemCount() {
        // Recomputed on every call by asking the subclass for each section size; nothing is
        // cached, so these counts must agree with the rows that getCellTypeInSectionAtRow and
        // fillCellAtPosition accept.
        int numberOfItems = 0;
        for (int i = 0, n = getNumberOfSections(); i < n; i++) {
            numberOfItems += getCountOfItemsInSection(i);
        };
        return numberOfItems;
    }

    @Override
    public final int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        // A position beyond the last section maps to view type 4 instead of asking the subclass
        // for a cell type.
        if (section < 0) {
            return 4;
        }
        else {
            int row = getSectionRow(position);
            return getCellTypeInSectionAtRow(section, row).ordinal();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FormCellViewHolder vh = (FormCellViewHolder) holder;
        // Rows whose type is 4 are not passed to fillCellAtPosition; every other row's itemView
        // must implement FormCell, or the cast fails.
        if (getItemViewType(position) != 4) {
            int section = getSectionForPosition(position);
            int row = getSectionRow(position);
            fillCellAtPosition(section, row, (FormCell)vh.itemView);
        }
        else {
            getSectionForPosition(position + 1);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FormCellViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new UnsupportedOperationException("Unidentified view type: " + viewType);
        }
        View itemView = factory.createView(parent);
        FormCellViewHolder viewHolder = new FormCellViewHolder(itemView);
        // Replaces whatever layout params the factory set, so every row spans the full width and
        // is as tall as its content.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return viewHolder;
    }

    /**
     * Walks the sections while tracking the flat index of each section's last row, starting at -1.
     * With sizes 2 and 3 the ends are 1 and 4, so position 3 lands in section 1, and position 5
     * passes every end and gives -1. An empty section leaves end unchanged, so it is never chosen.
     */
    public final int getSectionForPosition(int position) {
        int result = -1;
        int end = -1;
        for (int i = 0, n = getNumberOfSections(); i < n; i++) {
            end += getCountOfItemsInSection(i);
            if (position <= end) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Subtracts the sizes of all earlier sections from the position; with sizes 2 and 3, position
     * 3 becomes row 1 of section 1. Each call scans the sections again through
     * getSectionForPosition.
     */
    private int getSectionRow(int position) {
        int section = getSectionForPosition(position);
        if (section < 0) {
            return -1;
        }
        int sectionRow = position;
        for (int i = 0; i < section; i++) {
            sectionRow -= getCountOfItemsInSection(i);
        }
        return sectionRow;
    }

    public static final class PlainTextFormCell extends FrameLayout implements FormCell<CharSequence> {

        /**
         * Must be assigned before getValue, setValue or setTextColor is used; TextViewFactory sets
         * it right after construction.
         */
        public AppCompatTextView textView;

        public PlainTextFormCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public CharSequence getValue() {
            return this.textView.getText();
        }

        /**
         * Drops the value while editable is false, which is the field's initial state until
         * setEditable(true) is called.
         */
        public void setValue(CharSequence value) {
            if (this.editable) {
                this.textView.setText(value);
            }
        }

        public void setTextColor(int color) {
            this.textView.setTextColor(color);
        }

        public void setTextColor(ColorStateList colors) {
            this.textView.setTextColor(colors);
        }

        public void setEditable(boolean flag) {
            this.editable = flag;
        }

        public ValueChangeHandler<CharSequence> cellValueChangeListener;

        @Nullable
        public ValueChangeHandler<CharSequence> getCellValueChangeListener() {
            return this.cellValueChangeListener;
        }

        public void setCellValueChangeListener(@Nullable ValueChangeHandler<CharSequence> listener) {
            this.cellValueChangeListener = listener;
        }

        /**
         * Matches the adapter's factory key 14, the TextViewFactory entry.
         */
        public int getCellType() {
            return 14;
        }

        public boolean editable;
    }

}
