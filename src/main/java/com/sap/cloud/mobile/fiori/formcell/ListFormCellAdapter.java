/*
 * RecyclerView adapter for a list filter screen. It shows each data row as a checkbox or radio
 * button next to a content view that the ListFormCellFilterActivity creates and binds. In
 * multi-select mode with the header enabled, rows run in this order: header, the selected items, a
 * divider, the footer, then every data item. In single-select mode, or with the header off,
 * adapter positions map straight to data positions. The adapter and its view holders share
 * selectedItems: click and check listeners update it and notify the adapter. The mode flags are
 * read whenever holders are created, bound or clicked.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.epm.fpa.R;

import java.util.ArrayList;

@Deprecated
public final class ListFormCellAdapter<V extends View> extends RecyclerView.Adapter {

    /**
     * Whether to use values from {@link ListFormCellFilterActivity#getItemIdFromPos(int)} as item identifiers instead of data positions.
     */
    public boolean useItemIds = false;

    /**
     * Holds data positions, or item ids when useItemIds is set. In header mode its order fixes the
     * order of the selected rows shown at positions 1 to size().
     */
    public final ArrayList<Integer> selectedItems;

    public final ListFormCellFilterActivity<V, ?> activity;

    public boolean headerEnabled = true;

    public CharSequence headerText;

    public CharSequence footerText;

    public boolean singleSelectMode;

    /**
     * Whether the checkbox is positioned before the contentView
     * @see #arrangeRow(CompoundButton, View, LinearLayout)
     */
    public boolean checkboxFirst = true;

    /**
     * Radio button of the row currently chosen in single-select mode. A click on another row
     * unchecks it first, and setSelectedState keeps it pointing at the bound row.
     */
    public androidx.appcompat.widget.AppCompatRadioButton selectedButton;

    public ListFormCellAdapter(ListFormCellFilterActivity<V, ?> activity) {
        this.activity = activity;
        selectedItems = new ArrayList<>();
    }


    @Override
    public final int getItemCount() {
        // Without a header the rows are exactly the data items, with no extra or duplicated
        // selected rows.
        if (singleSelectMode || !headerEnabled) {
            // single-select does not support header
            return activity.getItemCount();
        }
        // The three extra rows are the header, the divider and the footer, and each selected item
        // is also shown again above them. For example, 10 data items with 2 selected give 10 + 3 +
        // 2 = 15 rows.
        return activity.getItemCount() + 3 + selectedItems.size();
    }

    @Override
    public final int getItemViewType(int position) {

        if (headerEnabled) {
            // With 2 selected, position 0 is the header and position 4 the footer; both share the
            // header type, so they use the same text view holder. Position 3 is the divider.
            if (position == 0 || position == selectedItems.size() + 2) {
                return Integer.MAX_VALUE - 1;
            } else if (position == selectedItems.size() + 1) {
                return Integer.MAX_VALUE;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FormCellViewHolder viewHolder;

        // Single-select ignores viewType, so every row gets a radio button and a content view,
        // even at header positions.
        if (singleSelectMode) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            V v = activity.onCreateView(viewType, parent.getContext());
            androidx.appcompat.widget.AppCompatRadioButton button = new androidx.appcompat.widget.AppCompatRadioButton(parent.getContext(), null);
            arrangeRow(button, v, layout);
            // Hides the radio button from accessibility services; the row's own click listener
            // drives the selection.
            button.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            viewHolder = new SingleSelectViewHolder(layout, button, v);
        } else switch (viewType) {
            case Integer.MAX_VALUE - 1: // Headers

                // The holder's item view is the text view found inside the inflated section header
                // layout, not the layout's root.
                AppCompatTextView text = (AppCompatTextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.sap_ui_flexible_column_layout_section_header, parent, false).findViewById(R.id.sap_ui_flexible_column_layout_section_header_text);
                text.setPadding((int) parent.getResources().getDimension(R.dimen.sap_ui_card_header_default_padding), 0, (int) parent.getResources().getDimension(R.dimen.sap_ui_card_header_default_padding), 0);

                // Passing a null content view skips the pressed background and the touch listener
                // set up in FormCellViewHolder.
                viewHolder = new TextViewHolder(text, null);
                ((TextViewHolder)viewHolder).textView = text;
                break;
            case Integer.MAX_VALUE: // dividers

                TextFormCell2 divider = new TextFormCell2(parent.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, (int) parent.getResources().getDimension(R.dimen.text_form_cell_start_lr_margin), 0, (int) parent.getResources().getDimension(R.dimen.text_form_cell_end_lr_margin));
                divider.setLayoutParams(params);
                divider.setPadding((int) parent.getResources().getDimension(R.dimen.sap_ui_card_header_default_padding), 0, (int) parent.getResources().getDimension(R.dimen.sap_ui_card_header_default_padding), 0);
                viewHolder = new DividerViewHolder(divider, null);
                break;

            default:
                LinearLayout layout = new LinearLayout(parent.getContext());
                V v = activity.onCreateView(viewType, parent.getContext());
                AppCompatCheckBox cb = new AppCompatCheckBox(parent.getContext(), null);
                cb.setButtonTintList(parent.getContext().getColorStateList(R.color.sap_ui_checkbox_cell_tint));
                arrangeRow(cb, v, layout);
                // Hides the checkbox from accessibility services, as for the radio button; the
                // row's click listener toggles it.
                cb.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                viewHolder = new MultiSelectViewHolder(layout, cb, v);
                break;
        }

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        FormCellViewHolder holder = (FormCellViewHolder) baseHolder;

        if (singleSelectMode || !headerEnabled) {
            // single-select does not support header
            if (useItemIds) {
                // Here the holder's adapter position is the data position, because no header rows
                // are inserted.
                final int itemId = activity.getItemIdFromPos(holder.getAbsoluteAdapterPosition());
                activity.onBindViewWithId(holder.contentView, itemId);
                holder.setSelectedState(selectedItems.contains(itemId));
            } else {
                activity.onBindView(holder.contentView, holder.getAbsoluteAdapterPosition()); // get data on this position and then update the view
                holder.setSelectedState(selectedItems.contains(holder.getAbsoluteAdapterPosition()));
            }
            // A second callback that hands the activity only the position, after the view itself
            // has been bound.
            activity.onBindView(holder.getAbsoluteAdapterPosition()); // get data on this position and then update the view
        } else {
            final int viewHolderPosition = holder.getAbsoluteAdapterPosition();
            // The header row shows headerText, and the footer at selectedItems.size() + 2 shows
            // footerText in the same style.
            if (viewHolderPosition == 0) {
                TextViewHolder textViewHolder = (TextViewHolder) holder;

                textViewHolder.textView.setText(headerText);
                AppCompatTextView textView = textViewHolder.textView;
                textView.setTextAppearance(R.style.SapUiHeader);
                textView.setTextColor(textView.getContext().getColor(R.color.sap_ui_header2_text_color));

            } else if (viewHolderPosition == selectedItems.size() + 1) {
                // divider
            } else if (viewHolderPosition == selectedItems.size() + 2) {
                TextViewHolder textViewHolder = (TextViewHolder) holder;

                AppCompatTextView textView = textViewHolder.textView;
                textView.setTextAppearance(R.style.SapUiHeader);
                textView.setText(footerText);
                textView.setTextColor(textView.getContext().getColor(R.color.sap_ui_header2_text_color));

            } else if (viewHolderPosition > 0 && viewHolderPosition <= selectedItems.size()) {
                if (useItemIds) {
                    final V contentView = holder.contentView;
                    activity.onBindViewWithId(contentView, selectedItems.get(viewHolderPosition - 1));
                    holder.setSelectedState(true);
                } else {
                    final V contentView = holder.contentView;
                    activity.onBindView(contentView, selectedItems.get(viewHolderPosition - 1));
                    holder.setSelectedState(true);
                }
                // this entry is selected so get data from selectedItems
            } else {
                // Data rows come after the footer. For example, with 2 selected, position 5 maps
                // to data position 5 - 3 - 2 = 0.
                final int dataPosition = toDataPosition(viewHolderPosition);
                if (useItemIds) {
                    final int itemId = activity.getItemIdFromPos(dataPosition);
                    activity.onBindViewWithId(holder.contentView, itemId);
                    holder.setSelectedState(selectedItems.contains(itemId));
                } else {
                    activity.onBindView(holder.contentView, dataPosition);
                    holder.setSelectedState(selectedItems.contains(dataPosition));
                }
                activity.onBindView(dataPosition); // data position is different from view holder position
            }
        }
    }

    /**
     * Builds one row inside parent. The content view takes the remaining width (weight 1) and the
     * button wraps its content, with spacing on the side facing the content view. The add order
     * follows checkboxFirst.
     */
    public final void arrangeRow(CompoundButton button, View contentView, LinearLayout parent) {
        LinearLayout.LayoutParams tpVideoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tpVideoLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        tpVideoLayoutParams.weight = 1;
        contentView.setLayoutParams(tpVideoLayoutParams);

        LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cbParams.gravity = Gravity.CENTER;
        cbParams.weight = 0;
        if (checkboxFirst) {
            // Puts the margin on the end of the button when it comes first, and on its start
            // otherwise, so the gap is always between button and content.
            cbParams.setMargins(0, 0, (int) parent.getResources().getDimension(R.dimen.sap_ui_checkbox_cell_trailing_space), 0);
        } else {
            cbParams.setMargins((int) parent.getResources().getDimension(R.dimen.sap_ui_checkbox_cell_trailing_space), 0, 0, 0);
        }
        button.setLayoutParams(cbParams);

        parent.setMinimumHeight((int) parent.getResources().getDimension(R.dimen.sap_ui_cell_min_height));
        parent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.setPadding((int) parent.getResources().getDimension(R.dimen.sap_ui_card_header_default_padding), 0, (int) parent.getResources().getDimension(R.dimen.sap_ui_card_header_default_padding), 0);

        if (checkboxFirst) {
            parent.addView(button);
            parent.addView(contentView);
        } else {
            parent.addView(contentView);
            parent.addView(button);
        }

        // Neither child takes clicks, so taps reach the row's LinearLayout, which holds the click
        // listener set by the view holders.
        contentView.setClickable(false);
        button.setClickable(false);
    }

    /**
     * Inverse of the header layout, valid only for rows after the footer. For example, with 1
     * selected, position 4 maps to data position 0.
     */
    public final int toDataPosition(int viewHolderPosition) {
        return viewHolderPosition - 3 - selectedItems.size();
    }

    /**
     * Base holder for every row type. contentView is null for headers and dividers.
     */
    public abstract class FormCellViewHolder extends RecyclerView.ViewHolder {

        public final V contentView;

        public final GestureDetector gestureDetector;

        public FormCellViewHolder(View view, View contentView) {
            super(view);
            this.contentView = (V) contentView;
            gestureDetector = new GestureDetector(view.getContext(), new TapConsumingListener());
            // Only rows with a content view get the pressed/selected background and the touch
            // listener. Header and divider rows get neither.
            if (contentView != null) {
                view.setBackgroundResource(R.drawable.sap_ui_checkbox_cell_item_pressed_selected);
                view.setOnTouchListener(new ForwardingTouchListener(this));
            }
        }

        /**
         * Called during binding to show whether the row is selected.
         */
        public abstract void setSelectedState(boolean selected);
    }

    public final class MultiSelectViewHolder extends FormCellViewHolder {
        public final AppCompatCheckBox checkBox;

        public final CompoundButton.OnCheckedChangeListener checkedChangeListener;

        public MultiSelectViewHolder(LinearLayout itemView, AppCompatCheckBox cb, View contentView) {
            super(itemView, contentView);

            // A tap flips the checkbox, which fires checkedChangeListener to update selectedItems.
            // It then swaps the row background to match the new state.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isChecked = checkBox.isChecked();
                    checkBox.setChecked(!isChecked);
                    int drawableId = !isChecked ? R.drawable.sap_ui_checkbox_cell_item_pressed_selected : R.drawable.sap_ui_checkbox_cell_item_pressed_notselected;
                    MultiSelectViewHolder.this.itemView.setBackgroundResource(drawableId);
                }
            };
            itemView.setOnClickListener(onClickListener);

            checkBox = cb;

            cb.setBackgroundResource(2131100827);

            checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    /*
                     *  With the header UI, getAbsoluteAdapterPosition() of a ViewHolder differs from the data position.
                     *  For ex. if selectedItems.size() is 1, the rows are:
                     *
                     *  0-based ViewHolder index    UI Entry
                     *
                     *  0                           header
                     *  1                           selected item
                     *  2                           divider
                     *  3                           footer
                     *  4..                         not selected items
                     */

                    if (headerEnabled) {
                        // Checking a row in the data section appends it to selectedItems and
                        // inserts a copy at the end of the selected section. For example, with 1
                        // selected, position 6 gives data position 2; after the add, size is 2 and
                        // the row is inserted at position 2, just above the divider.
                        if (isChecked) {
                            final int dataPosition = toDataPosition(getAbsoluteAdapterPosition());
                            final int itemId = useItemIds ? activity.getItemIdFromPos(dataPosition) : dataPosition;
                            selectedItems.add(itemId);
                            // the new selected row is the last one below the header
                            int addedPosition = selectedItems.size();
                            notifyItemInserted(addedPosition);
                        } else {
                            // True when the unchecked row is one of the copies in the selected
                            // section (positions 1 to size()).
                            boolean isSelected = getAbsoluteAdapterPosition() <= selectedItems.size() && getAbsoluteAdapterPosition() > 0;
                            if (!isSelected) {
                                final int dataPosition = toDataPosition(getAbsoluteAdapterPosition());
                                final int itemId = useItemIds ? activity.getItemIdFromPos(dataPosition) : dataPosition;
                                // Unchecking a data row that is also shown above: its entry is
                                // removed from selectedItems, and its copy at index + 1 is removed
                                // from the list.
                                if (selectedItems.contains(itemId)) {
                                    int pos = toDataPosition(getAbsoluteAdapterPosition());
                                    int selectedIndex = useItemIds ? selectedItems.indexOf(activity.getItemIdFromPos(pos)) : selectedItems.indexOf(pos);
                                    if (selectedIndex >= 0) {
                                        selectedItems.remove(selectedIndex);
                                        notifyItemRemoved(selectedIndex + 1);
                                    }
                                    return;
                                }
                            }
                            // Unchecking a copy in the selected section removes entry position - 1
                            // by index. Rows in both sections change, so the whole list is
                            // refreshed.
                            selectedItems.remove(getAbsoluteAdapterPosition() - 1);
                            notifyDataSetChanged();
                        }
                    } else {
                        if (isChecked) {
                            if (useItemIds) {
                                selectedItems.add(activity.getItemIdFromPos(getAbsoluteAdapterPosition()));
                            } else {
                                selectedItems.add(getAbsoluteAdapterPosition());
                            }
                        } else {
                            // Integer.valueOf makes this call remove(Object), which removes the
                            // matching position or id, instead of remove(int), which would treat
                            // the number as a list index.
                            selectedItems.remove(Integer.valueOf(useItemIds ? activity.getItemIdFromPos(getAbsoluteAdapterPosition()) : getAbsoluteAdapterPosition()));
                        }
                    }
                }
            };
            cb.setOnCheckedChangeListener(checkedChangeListener);
        }

        @Override
        public void setSelectedState(boolean selected) {
            // Detaches the listener while binding, so setChecked here does not add to or remove
            // from selectedItems.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selected);
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
            // Sets the item view's selected state, which its state-based background reacts to.
            itemView.setSelected(selected);
        }
    }

    public final class SingleSelectViewHolder extends FormCellViewHolder {
        public final androidx.appcompat.widget.AppCompatRadioButton radioButton;

        public SingleSelectViewHolder(LinearLayout itemView, androidx.appcompat.widget.AppCompatRadioButton button, View contentView) {
            super(itemView, contentView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the row that is already chosen does nothing, so single-select never
                    // deselects.
                    if (selectedButton != radioButton) {
                        if (selectedButton != null) {
                            selectedButton.setChecked(false);
                        }

                        // Clearing first keeps at most one entry in selectedItems in single-select
                        // mode.
                        selectedItems.clear();
                        // with item ids, store the id of the clicked row instead of its position
                        if (useItemIds) {
                            selectedItems.add(activity.getItemIdFromPos(getAbsoluteAdapterPosition()));
                        } else {
                            selectedItems.add(getAbsoluteAdapterPosition());
                        }
                        (ListFormCellAdapter.this.selectedButton = radioButton).setChecked(true);
                    }
                }
            });

            radioButton = button;

            button.setBackgroundResource(2131100827);
        }

        @Override
        public void setSelectedState(boolean selected) {
            radioButton.setChecked(selected);
            if (selected) {
                // Recycled holders re-point selectedButton at whichever button is bound as
                // selected. They clear it when the chosen button is rebound to an unselected row,
                // so a later click never unchecks a row that is no longer chosen.
                ListFormCellAdapter.this.selectedButton = radioButton;
            } else if (ListFormCellAdapter.this.selectedButton == radioButton) {
                ListFormCellAdapter.this.selectedButton = null;
            }
        }
    }

    /**
     * Holder for the divider row between selected items and the footer. It has no selection state.
     */
    public final class DividerViewHolder extends FormCellViewHolder {
        @Override
        public void setSelectedState(boolean selected) {
        }

        public DividerViewHolder(View itemView, View contentView) {
            super(itemView, contentView);
        }

    }

    public final class TextViewHolder extends FormCellViewHolder {
        /**
         * Set by onCreateViewHolder right after construction, and used when binding header and
         * footer text.
         */
        public AppCompatTextView textView;

        public TextViewHolder(View itemView, View contentView) {
            super(itemView, contentView);

        }

        @Override
        public void setSelectedState(boolean selected) {

        }
    }
}
