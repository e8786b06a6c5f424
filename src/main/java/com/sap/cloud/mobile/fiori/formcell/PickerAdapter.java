/*
 * Turns a GenericFormCellBase picker into RecyclerView rows the user taps to pick items. It keeps
 * the chosen values in selectedItems and reports each change through the listener's
 * onSelectionChanged. In single-selection mode every row pairs a radio button with the listener's
 * view, and adapter positions equal data indexes. In multi-selection mode with
 * headerFooterEnabled, the list runs header, the selected items, a divider, a footer label and
 * then every data item, so toDataIndex and the size of selectedItems decide what each position
 * shows. Row click handlers change the buttons and call selectItem or deselectItem, which edit
 * selectedItems, tell the listener and, when asked, notify the adapter; setItems and
 * setSingleSelection only change state, so refresh must follow them.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.epm.fpa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This adapter handles both single and multi selections. Single selection uses a single-choice button instead of a CheckBox.
 *
 * @param <T> The type of the items being shown in the list
 */
public final class PickerAdapter<V extends View, T extends Serializable> extends RecyclerView.Adapter {

    /**
     * Kept at the top of the int range so they stay apart from the listener's own view types; the
     * footer label row reuses HEADER_TYPE because it is built and bound like the header.
     */
    private static final int HEADER_TYPE = Integer.MAX_VALUE - 1;
    private static final int DIVIDER_TYPE = Integer.MAX_VALUE;

    /**
     * Supplies every row's id, view, view type and margins, and receives selection changes;
     * indexes passed to it are data indexes, which equal adapter positions only when the header
     * section is off.
     */
    public final GenericFormCellBase<V, T> listener;
    /**
     * The current selection in the order it was made; with headers on in multi-selection mode,
     * entry i is also shown at adapter position i + 1, so changing it shifts every row below.
     */
    public final ArrayList<T> selectedItems;

    /**
     * The radio button currently shown as checked, shared by all RadioViewHolders so a new click
     * can uncheck the previous one; setChecked2 keeps it in step as holders are rebound.
     */
    public AppCompatRadioButton selectedButton;
    /**
     * When true the button is placed before the item view, otherwise after it; it is read only in
     * layoutItem, so changing it affects only rows created afterwards.
     */
    public boolean checkOnStart = true;
    /**
     * When false, multi-selection shows just the data rows, adapter positions equal data indexes,
     * and checkbox changes skip adapter notifications.
     */
    public boolean headerFooterEnabled = true;
    public boolean singleSelection;
    /**
     * Lets a tap on the already checked radio button uncheck it and empty the selection.
     */
    public boolean allowDeselect = false;
    public CharSequence footerText;
    public CharSequence headerText;

    /**
     * Header and footer labels start from string resources and can be replaced afterwards through
     * the public fields.
     */
    public PickerAdapter(Context context, GenericFormCellBase<V, T> listener) {
        this.listener = listener;
        this.selectedItems = new ArrayList<>();
        footerText = context.getResources().getString(R.string._res_fioriFormCell_picker_footer_label);
        headerText = context.getResources().getString(R.string._res_fioriFormCell_picker_header_label);
    }

    /**
     * Replaces the selection without notifying the adapter, so refresh is needed before rows show
     * it. Null clears it; with single selection on, a list [a, b, c] leaves only a.
     */
    public final void setItems(@Nullable List<T> items) {
        selectedItems.clear();
        if (items != null) {
            if (items.size() > 1 && singleSelection) {
                selectedItems.add(items.get(0));           // Ignore the rest for single selection
            } else {
                selectedItems.addAll(items);
            }
        }
    }

    /** Binds all rows again. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The truncation here covers items set before single selection was turned on; like setItems,
     * this does not notify the adapter.
     */
    public final void setSingleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
        if (selectedItems.size() > 1 && singleSelection) {     // Ignore the rest for single selection.
            T selectedItem = selectedItems.get(0);
            selectedItems.clear();
            selectedItems.add(selectedItem);
        }
    }

    /**
     * Looks up the id at a data index, appends it to the selection and tells the listener. With
     * notify, the new size is the adapter position of the new last selected row: with two items
     * already selected, the third lands at position 3, just after the header.
     */
    public static void selectItem(PickerAdapter adapter, int position, boolean notify) {
        Serializable id = adapter.listener.getId(position);
        adapter.selectedItems.add(id);
        adapter.listener.onSelectionChanged(id, true);
        if (notify) {
            // notify the item inserted
            int notifyPosition = adapter.selectedItems.size();
            adapter.notifyItemInserted(notifyPosition);
        }
    }

    /**
     * Removes the id at a data index from the selection if it is there, tells the listener, and
     * optionally notifies removal of its row in the selected section; an id that is not selected
     * is ignored.
     */
    public static void deselectItem(PickerAdapter adapter, int position, boolean notify) {
        // Check if the item is already selected
        Serializable currentItem = adapter.listener.getId(position);
        int removePosition = adapter.selectedItems.indexOf(currentItem);
        if (removePosition >= 0) {
            Serializable possiblySelectedItem = (Serializable) adapter.selectedItems.get(removePosition);
            adapter.selectedItems.remove(removePosition);
            adapter.listener.onSelectionChanged(possiblySelectedItem, false);
            if (notify) {
                // notify of the item removed. (position +1)  to account for the header
                adapter.notifyItemRemoved(removePosition + 1);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // With headers on, 5 data items and 2 selected give 5 + 3 + 2 = 10 rows: the header, 2
        // selected rows, the divider, the footer and the 5 data rows.
        if (singleSelection || !headerFooterEnabled) {
            return listener.getItemCount();
        } else {
            return listener.getItemCount() + 3 + selectedItems.size(); // account for the header, the divider and the footer
        }
    }

    /**
     * The two highest view types are reserved for the header and footer labels and for the divider.
     */
    @Override
    public final int getItemViewType(int position) {
        if (singleSelection || !headerFooterEnabled) {
            return listener.getItemViewType(position);
        }
        // With 2 selected items, position 0 is the header, 3 the divider and 4 the footer label;
        // positions 1 and 2 are selected rows, and 5 onward are data rows.
        if (position == 0 || position == selectedItems.size() + 2) {
            return HEADER_TYPE;
        } else if (position == selectedItems.size() + 1) {
            return DIVIDER_TYPE;
        } else {
            return listener.getItemViewType(toDataIndex(position));
        }
    }

    /**
     * Meaningful only for data rows below the footer: with 2 selected items, position 5 maps to
     * data index 0 and position 9 to data index 4.
     */
    public final int toDataIndex(int position) {
        return position - 3 - selectedItems.size();     // skip the header, the selected items, the divider and the footer label
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder this adapter creates extends BaseViewHolder, so the cast holds.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // If single selection or headers and footers are disabled, perform a regular bind
        if (singleSelection || !headerFooterEnabled) {
            // Without the header section, adapter positions are data indexes directly.
            int dataIndex = holder.getAbsoluteAdapterPosition();
            T item = listener.getId(dataIndex);
            V contentView = holder.contentView;
            listener.onBindView(contentView, item);
            // The check state is derived from selectedItems on each bind because holders are
            // recycled across items.
            holder.setChecked2(selectedItems.contains(item));
            listener.onBindPosition(holder.getAbsoluteAdapterPosition());
            return;
        }

        // The section boundaries are recomputed from the current selection size on every bind, so
        // they move as items are selected and deselected.
        int absPosition = holder.getAbsoluteAdapterPosition();
        if (absPosition == 0) { //header
            HeaderViewHolder hvHolder = (HeaderViewHolder) holder;
            hvHolder.textView.setText(headerText);
            // The color is set after setTextAppearance so that a color from the style cannot
            // override it.
            hvHolder.textView.setTextAppearance(R.style.fiori_primary_text_view_style);
            hvHolder.textView.setTextColor(hvHolder.textView.getContext().getColor(R.color.fiori_form_cell_repeating_error_color));
        } else if (absPosition == selectedItems.size() + 1) {    // divider
            // nothing to bind
        } else if (absPosition == selectedItems.size() + 2) {    // footer
            HeaderViewHolder hvHolder = (HeaderViewHolder) holder;
            hvHolder.textView.setTextAppearance(R.style.fiori_primary_text_view_style);
            hvHolder.textView.setText(footerText);
            hvHolder.textView.setTextColor(hvHolder.textView.getContext().getColor(R.color.fiori_form_cell_repeating_error_color));
        } else {
            // Rows 1 to n show the selected items themselves; rows after the footer show data
            // items.
            boolean isSelectedItem = absPosition > 0 && absPosition <= selectedItems.size();
            V contentView = holder.contentView;
            if (isSelectedItem) {
                // Rows in the selected section are always checked, are bound from selectedItems
                // rather than from the listener, and skip onBindPosition.
                holder.setChecked2(true);

                T id = selectedItems.get(absPosition - 1);
                listener.onBindView(contentView, id);
            } else {
                int dataIndex = toDataIndex(absPosition);
                T id = listener.getId(dataIndex);
                listener.onBindView(contentView, id);
                // A selected data item appears both here and in the selected section, checked in
                // both places.
                holder.setChecked2(selectedItems.contains(id));
                listener.onBindPosition(dataIndex);
            }
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Single selection ignores viewType for the row frame: every row is a radio row around the
        // listener's view, because this mode has no header, divider or footer rows.
        if (singleSelection) {
            LinearLayout lLayout = new LinearLayout(parent.getContext());
            V viewFromSpec = listener.onCreateView(viewType, parent.getContext());
            if (viewFromSpec instanceof TextView) {
                 ((TextView) viewFromSpec).setTextColor(parent.getContext().getColor(R.color.fiori_primary_text_color));
            }
            AppCompatRadioButton rButton = new AppCompatRadioButton(parent.getContext(), null);
            rButton.setButtonTintList(parent.getContext().getColorStateList(R.color.fiori_radio_button_state_list));

            layoutItem(rButton, viewFromSpec, lLayout);
            // The button is hidden from accessibility services; the row layout itself takes the
            // clicks.
            rButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return new RadioViewHolder(lLayout, rButton, viewFromSpec);
        } else {
            int paddingStart = (int) parent.getResources().getDimension(R.dimen.fiori_grid_item_padding_start);
            int paddingEnd = (int) parent.getResources().getDimension(R.dimen.fiori_grid_item_padding_end);
            // switch for viewTypes
            switch (viewType) {
                // Passing null as the content view makes BaseViewHolder skip the selectable
                // background and the touch forwarding for label rows.
                case HEADER_TYPE:
                AppCompatTextView text = (AppCompatTextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fiori_forms_picker_separator, parent,false).findViewById(R.id.form_picker_textCell_label);
                text.setPadding(paddingStart, 0, paddingEnd, 0);
                HeaderViewHolder dHolder = new HeaderViewHolder(text, null);
                    dHolder.textView = text;
                return dHolder;
                case DIVIDER_TYPE:
                    // The divider is a TextFormCell2 used only as a spacer; it gets vertical
                    // margins and is never bound.
                    View view = new TextFormCell2(parent.getContext());
                    LinearLayout.LayoutParams spacerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int contentMarginVertical = (int) parent.getResources().getDimension(R.dimen.fiori_formcell_picker_separator_vertical_margin);
                    int formcellVertMargin = (int) parent.getResources().getDimension(R.dimen.fiori_formcell_picker_selector_vertical_margin);
                    spacerLayoutParams.setMargins(0, contentMarginVertical, 0, formcellVertMargin);
                    view.setLayoutParams(spacerLayoutParams);
                    view.setPadding(paddingStart, 0, paddingEnd, 0);
                    return new SpacerViewHolder(view, null);
                default:
                    {
                    // Multi-selection rows, including every row when headers are off, pair a
                    // checkbox with the listener's view.
                    LinearLayout lLayout = new LinearLayout(parent.getContext());
                    V viewFromSpec = listener.onCreateView(viewType, parent.getContext());
                    if (viewFromSpec instanceof TextView) {
                        ((TextView) viewFromSpec).setTextColor(parent.getContext().getColor(R.color.fiori_primary_text_color));
                    }
                    AppCompatCheckBox cBox = new AppCompatCheckBox(parent.getContext());
                    cBox.setButtonTintList(parent.getContext().getColorStateList(R.color.fiori_radio_button_state_list));

                    layoutItem(cBox, viewFromSpec, lLayout);
                    cBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    return new CheckBoxViewHolder(lLayout, cBox, viewFromSpec);
                }
            }
        }

    }

    /**
     * Layout and reposition the checkbox and the item view
     *
     * @param button       The selection button
     * @param viewFromSpec The viewHolder view
     * @param lLayout      The viewholder layout in which to insert the items
     */
    public final void layoutItem(CompoundButton button, View viewFromSpec, LinearLayout lLayout) {
        // The button is a fixed square of this size, while the item view takes weight 1 and fills
        // the remaining width.
        int checkBoxSize = (int) button.getResources().getDimension(R.dimen.fiori_form_cell_radio_button_size);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(checkBoxSize, checkBoxSize);
        int buttonLeftMargin = (int) lLayout.getResources().getDimension(R.dimen.fiori_text_unit_content_padding_horizontal_end);
        // With checkOnStart, the button gets the end padding on its start side and the start
        // padding toward the text; otherwise the start margin is reassigned below, so the button
        // gets start padding on its start side and end padding on its end side.
        int buttonRightMargin = checkOnStart ? (int) lLayout.getResources().getDimension(R.dimen.fiori_text_unit_content_padding_horizontal_start) : buttonLeftMargin;

        // Adding the content view's own vertical padding lines the button up with the content
        // rather than with the view's outer edge.
        int buttonTopMargin = listener.getSelectorTopMargin() + viewFromSpec.getPaddingTop();
        int buttonBottomMargin = listener.getSelectorBottomMargin() + viewFromSpec.getPaddingBottom();

        int textRightMargin = (int) lLayout.getResources().getDimension(R.dimen.fiori_grid_item_padding_start);
        // The gap between text and button goes on whichever side of the text faces the button.
        int textLeftMargin = checkOnStart ? 0 : textRightMargin;

        int textTopMargin = listener.getItemTopMargin();
        int textBottomMargin = listener.getItemBottomMargin();
        if (!checkOnStart) {
            buttonLeftMargin = (int) lLayout.getResources().getDimension(R.dimen.fiori_text_unit_content_padding_horizontal_start);
        }
        layoutParams2.setMargins(buttonLeftMargin, buttonTopMargin, buttonRightMargin, buttonBottomMargin);
        // Relative start and end margins are set as well, so placement follows right-to-left
        // layouts.
        layoutParams2.setMarginStart(buttonLeftMargin);
        layoutParams2.setMarginEnd(buttonRightMargin);
        layoutParams1.setMargins(textLeftMargin, textTopMargin, checkOnStart ? textRightMargin : 0, textBottomMargin);
        layoutParams1.setMarginStart(textLeftMargin);
        layoutParams1.setMarginEnd(checkOnStart ? textRightMargin : 0);

        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.weight = 1.0f;
        viewFromSpec.setLayoutParams(layoutParams1);
        layoutParams2.gravity = listener.getSelectorGravity();
        layoutParams2.weight = 0;
        button.setLayoutParams(layoutParams2);
        lLayout.setMinimumHeight((int) lLayout.getResources().getDimension(R.dimen.fiori_form_cell_min_height_no_label));
        lLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Child order decides which side the button appears on, matching the margins chosen above.
        if (checkOnStart) {
            lLayout.addView(button);
            lLayout.addView(viewFromSpec);
        } else {
            lLayout.addView(viewFromSpec);
            lLayout.addView(button);
        }

        // Both children are made non-clickable so taps reach the row layout, whose click listener
        // is set by the view holder.
        viewFromSpec.setClickable(false);
        button.setClickable(false);
    }

    public final class HeaderViewHolder extends BaseViewHolder {
        public AppCompatTextView textView;
        public HeaderViewHolder(View itemView, View contentView) {
            super(itemView, contentView);
        }

        @Override
        public final void setChecked2(boolean checked) {
            // Must not be supported
        }
    }

    public final class SpacerViewHolder extends BaseViewHolder {

        public SpacerViewHolder(View itemView, View contentView) {
            super(itemView, contentView);
        }

        @Override
        public final void setChecked2(boolean checked) {
            // Must not be supported
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Receives every touch on a content row through TouchForwardListener.
         */
        public final GestureDetector gestureDetector;
        public final V contentView;

        @SuppressWarnings("unchecked")
        public BaseViewHolder(View itemView, @Nullable View contentView) {
            super(itemView);
            this.contentView = (V) contentView;
            gestureDetector = new GestureDetector(itemView.getContext(), new TapConsumingGestureListener());
            if (contentView != null) {
                itemView.setBackgroundResource(R.drawable.fiori_background);
                itemView.setOnTouchListener(new TouchForwardListener(BaseViewHolder.this));
            }
        }

        @UiThread
        public abstract void setChecked2(boolean checked);
    }

    public final class RadioViewHolder extends BaseViewHolder {
        public final AppCompatRadioButton radioButton;

        public RadioViewHolder(LinearLayout view, AppCompatRadioButton checkBox, View spec) {
            super(view, spec);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In single-selection mode positions are data indexes, so
                    // getAbsoluteAdapterPosition is passed straight to selectItem.
                    AppCompatRadioButton checked = selectedButton;

                    AppCompatRadioButton button = radioButton;
                    PickerAdapter adapter = outerAdapter();
                    // For a different button, uncheck the old one, replace the selection with this
                    // row's id and record this button as the checked one.
                    if (checked != button) {
                        if (checked != null) {
                            checked.setChecked(false);
                        }
                        // There can be one selection.
                        adapter.selectedItems.clear();
                        selectItem(adapter, getAbsoluteAdapterPosition(), false);
                        button.setChecked(true);
                        selectedButton = button;
                    } else if (adapter.allowDeselect) {
                        // respond to the click on the already checked button
                        adapter.selectedItems.clear();                              // clear the data
                        // Toggles the clicked button; if it ends up checked the id is selected
                        // again, otherwise the selection stays empty.
                        radioButton.setChecked(!radioButton.isChecked());
                        if (radioButton.isChecked()) {
                            selectItem(adapter, getAbsoluteAdapterPosition(), false);
                        }
                        Serializable selectedItem;
                        // When the selection is empty, the row's own id is reported as deselected;
                        // otherwise the remaining selected id is reported as selected.
                        if (adapter.selectedItems.isEmpty()) {
                            selectedItem = adapter.listener.getId(getAbsoluteAdapterPosition());
                        } else {
                            selectedItem = (Serializable) adapter.selectedItems.get(0);
                        }
                        adapter.listener.onSelectionChanged(selectedItem, !adapter.selectedItems.isEmpty());
                    }
                }
            });
            // Assigned after the click listener is installed, which works because the listener
            // reads this field only when a click happens.
            radioButton = checkBox;
            checkBox.setBackgroundResource(R.color.fiori_background_side_selector_item_selection_button);
        }

        final PickerAdapter outerAdapter() {
            return PickerAdapter.this;
        }

        @Override
        @UiThread
        public final void setChecked2(boolean selected) {
            // Called on each bind, so selectedButton follows whichever recycled holder shows the
            // selected item and is cleared when that holder is rebound to an unselected one.
            AppCompatRadioButton button = radioButton;
            button.setChecked(selected);
            if (selected) {
                outerAdapter().selectedButton = button;
            } else if (outerAdapter().selectedButton == button) {
                // There can be one selection so it is either selected an checked or unselected and unchecked.
                outerAdapter().selectedButton = null;
            }
        }
    }

    public final class CheckBoxViewHolder extends BaseViewHolder {
        public final AppCompatCheckBox checkBox;
        public final CompoundButton.OnCheckedChangeListener checkChangeListener;

        public CheckBoxViewHolder(final LinearLayout view, AppCompatCheckBox checkBox, View spec) {
            super(view, spec);
            checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PickerAdapter adapter = outerAdapter();
                    // Without headers, positions are data indexes and rows never move, so no
                    // adapter notification is needed.
                    if (!adapter.headerFooterEnabled) {
                        if (b) {
                            selectItem(adapter, getAbsoluteAdapterPosition(), false);
                        } else {
                            deselectItem(adapter, getAbsoluteAdapterPosition(), false);
                        }
                        return;
                    }
                    if (b) {
                        // Checking a data row appends its id and inserts a new row at the end of
                        // the selected section.
                        selectItem(adapter, adapter.toDataIndex(getAbsoluteAdapterPosition()), true);
                    } else {
                        // deselect needs to check if it is in the current list or not
                        if (getAbsoluteAdapterPosition() <= 0 || getAbsoluteAdapterPosition() > adapter.selectedItems.size()) {
                            // For a data row being unchecked whose id is selected, deselectItem
                            // removes the matching row from the selected section.
                            int dataIndex = adapter.toDataIndex(getAbsoluteAdapterPosition());
                            Serializable id = adapter.listener.getId(dataIndex);
                            if (adapter.selectedItems.contains(id)) {
                                deselectItem(adapter, adapter.toDataIndex(getAbsoluteAdapterPosition()), true);
                                return;
                            }
                        }
                        // Otherwise the row is in the selected section, where position minus one
                        // is its index in selectedItems; the whole list is rebound so the matching
                        // data row below also loses its check.
                        Serializable possiblySelectedItem = (Serializable) adapter.selectedItems.get(getAbsoluteAdapterPosition() - 1);
                        adapter.selectedItems.remove(getAbsoluteAdapterPosition() - 1);
                        adapter.listener.onSelectionChanged(possiblySelectedItem, false);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling the checkbox fires checkChangeListener, which updates the
                    // selection; the background is then chosen from the state before the click.
                    boolean checked = checkBox.isChecked();
                    checkBox.setChecked(!checked);
                    int resource = !checked ? R.drawable.fiori_background : R.drawable.fiori_background_side_selector_item_selection;
                    itemView.setBackgroundResource(resource);
                }
            };
            view.setOnClickListener(clickListener);
            this.checkBox = checkBox;
            checkBox.setBackgroundResource(R.color.fiori_background_side_selector_item_selection_button);
            checkBox.setOnCheckedChangeListener(checkChangeListener);
        }

        final PickerAdapter outerAdapter() {
            return PickerAdapter.this;
        }

        @Override
        @UiThread
        public final void setChecked2(boolean selected) {
            // The change listener is detached during binding, so setting the state from
            // selectedItems does not call selectItem or deselectItem and edit the selection in the
            // middle of a bind.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selected);
            // Keep the item's selected state in sync with the check state.
            checkBox.setOnCheckedChangeListener(checkChangeListener);
            itemView.setSelected(selected);
        }
    }
}
