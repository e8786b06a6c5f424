/*
 * The cell shows a fixed list of string options either as chips, in one scrollable row or a
 * wrapping group, or as a vertical list of check-box item views, and records the chosen option
 * indices in selectedValues. setUseChip and setSingleLine decide which container is visible and
 * which ChipGroup chipGroup points to, then rebuild every item through setValueOptions, which
 * re-applies the stored selection. User toggles arrive in onCheckedChanged, which maps the changed
 * view back to its child index, updates selectedValues and notifies the change handler. The
 * selection is kept across state saves through FilterSavedState, and updateMargins re-lays out the
 * label, the list and the message view whenever a mode or a visibility changes.
 */
package com.sap.cloud.mobile.fiori.formcell;

import com.sap.epm.fpa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import styleable.Styleables;

/**
 * FilterFormCell presents a list predetermined values to select from.
 * FilterFormCell comes with a default layout, which shows a list header, a {@link TextView},
 * below that a chip group when chips are enabled, or multiple check boxes when chips are disabled,
 * and a helper message {@link TextView} under the list.
 */
public class FilterFormCell extends BaseFormCell implements FormCell<List<Integer>>,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Used here only to log each margin recalculation.
     */
    public static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(FilterFormCell.class);
    /**
     * Points to either the single-line group inside the scroll view or the multi-line group;
     * setUseChip and setSingleLine assign it, and it is not cleared when chips are turned off, so
     * code checks useChip before using it.
     */
    public ChipGroup chipGroup;
    /**
     * Holds one inflated item view per option when chips are off; child i stands for option index
     * i.
     */
    public final LinearLayout checkBoxContainer;
    /**
     * Receives a fresh copy of the selection after each checked change; setValueOptions sets it to
     * null while it rebuilds items, so those programmatic checks are not reported.
     */
    public ValueChangeHandler<List<Integer>> cellValueChangeListener;
    public CharSequence key;
    /**
     * Copy of the last options array; it is read again to rebuild items whenever the mode, line
     * layout or outline style changes.
     */
    public String[] valueOptions;
    /**
     * Indices into valueOptions that are currently checked; being a set, duplicates collapse and
     * insertion order is not kept.
     */
    public final Set<Integer> selectedValues;
    /**
     * Remembered enable flag; setValueOptions uses it, not the view's enabled state, to enable or
     * disable freshly created items.
     */
    public boolean editable = true;
    // True if chips are shown in a single scrollable line; false if chips wrap onto multiple lines
    public boolean singleLine = true;
    // True if chip has outline style; false if chip has filled style
    public boolean outlined = false;
    // To determine whether chip will be used for selecting values or check box list
    public boolean useChip = true;
    /**
     * One wrap-content params object shared by every chip added in setValueOptions.
     */
    public final LinearLayout.LayoutParams chipLayoutParams;

    /**
     * Gets a list of values selected by the user;
     * if none selected, this list is empty, which is not the same as null.
     *
     * @return list of indices chosen from the value options list matching setValueOptions(String[]).
     */
    public List<Integer> getValue() {
        // Returns a copy, so callers cannot change the internal set; because the set is hashed,
        // the order is not guaranteed to follow option order.
        return new ArrayList<>(selectedValues);
    }

    /**
     * Replaces the current selection with the given indices into the value options.
     *
     * @param selectedValues indices of the selected value options, may be null
     */
    public void setValue(List<Integer> selectedValues) {
        // Clears first so the call replaces rather than merges; a null list leaves an empty
        // selection.
        this.selectedValues.clear();
        if (selectedValues != null) {
            this.selectedValues.addAll(selectedValues);
        }
        // Passes a copy because unchecking and checking views fires onCheckedChanged, which edits
        // selectedValues while the loop runs; those callbacks also reach any registered change
        // handler.
        applySelection(getValue());
    }

    @Override
    public int getCellType() {
        return 2;
    }

    @Override
    public ValueChangeHandler<List<Integer>> getCellValueChangeListener() {
        return cellValueChangeListener;
    }

    @Override
    public CharSequence getError() {
        return super.getError();
    }

    public TextView getErrorView() {
        // Returns null while error display is off, even though the view itself exists.
        return errorEnabled ? errorView : null;
    }

    @Override
    public CharSequence getHelperText() {
        return super.getHelperText();
    }

    public CharSequence getKey() {
        return key;
    }

    public TextView getKeyLabel() {
        return labelView;
    }

    public String[] getValueOptions() {
        // Clones so a caller cannot alter the stored options through the returned array.
        return valueOptions != null ? valueOptions.clone() : null;
    }

    public FilterFormCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this view, so it must come before every findViewById call below.
        View.inflate(getContext(), R.layout.filterformcell2_layout, this);
        // Created before the styled-attribute setters because they rebuild items and read the
        // selection.
        selectedValues = Collections.synchronizedSet(new HashSet<>());
        checkBoxContainer = findViewById(R.id.fface_check_box_container);
        chipLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // give super default key
        setKey(key);

        // The cell itself takes no clicks; chips and check-box item views handle them.
        setClickable(false);

        // The numbers below are positions in FILTER_FORM_CELL_ATTRS. Line mode is set before
        // setUseChip so the right group is chosen, options come after the mode so the right kind
        // of item is built, and values come after options so checks land on existing items.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.FILTER_FORM_CELL_ATTRS, 0, 0);
        setSingleLine(a.getBoolean(12, true));
        outlined = a.getBoolean(11, false);
        setUseChip(a.getBoolean(13, true));
        setKeyEnabled(a.getBoolean(10, true));
        setKey(a.getString(9));
        setErrorEnabled(a.getBoolean(3, false));
        setError(a.getString(2));
        setHelperEnabled(a.getBoolean(5, false));
        setHelperText(a.getString(6));
        // An attribute that is present but not a resource reference yields 0 here and aborts
        // construction.
        if (a.hasValue(1)) {
            int valueOptionsId = a.getResourceId(1, 0);
            if (valueOptionsId == 0) {
                throw new IllegalArgumentException("FilterFormCell: error - value options list is not specified");
            }
            setValueOptions(a.getResources().getStringArray(valueOptionsId));
        }
        if (a.hasValue(14)) {
            int valuesId = a.getResourceId(14, 0);
            // Entries are option indices; for example {0, 2} selects the first and third option.
            int[] valuesArr = getResources().getIntArray(valuesId);
            List<Integer> valuesList = new ArrayList<>();
            for (int index: valuesArr) {
                valuesList.add(index);
            }
            setValue(valuesList);
        }
        // Runs after items exist so setItemsEnabled reaches them.
        setEditable(a.getBoolean(8, true));
        // This can override the editable flag for the view and its items while leaving the
        // editable field unchanged; left out, the cell stays as editable as it was set above.
        setEnabled(a.getBoolean(0, editable));
        a.recycle();

        // Final margin pass once every attribute has been applied.
        updateMargins();
    }

    /**
     * Please refer to updateMargins() from BaseFormCell
     */
    @Override
    public final void updateMargins() {
        LOGGER.info("Change in view configuration detected: adjusting margins again");
        // Check-box mode: label, item container and message view each get the side margins, with
        // vertical gaps taken from list-specific dimensions.
        if (!useChip) {
            if (isViewVisible(labelView)) {
                final int labelTopMargin = (int) getResources().getDimension(R.dimen.fe_formcell_list_space_below_text_field_icon);
                final int labelBottomMargin = (int) getResources().getDimension(2131165486);
                // Copies the current params to keep width and height, and assigns a new instance
                // so the change causes a relayout.
                LinearLayout.LayoutParams labelViewLayoutParams = new LinearLayout.LayoutParams(labelView.getLayoutParams());
                labelViewLayoutParams.leftMargin = sideMargin;
                labelViewLayoutParams.rightMargin = sideMargin;
                // Sets all four margins; the left and right values match the two assignments just
                // above.
                labelViewLayoutParams.setMargins(sideMargin, labelTopMargin, sideMargin, labelBottomMargin);
                labelView.setLayoutParams(labelViewLayoutParams);
            }


            if (isViewVisible(checkBoxContainer)) {
                LinearLayout.LayoutParams selectionListLayoutParams = new LinearLayout.LayoutParams(checkBoxContainer.getLayoutParams());
                selectionListLayoutParams.rightMargin = sideMargin;
                selectionListLayoutParams.leftMargin = sideMargin;
                checkBoxContainer.setLayoutParams(selectionListLayoutParams);
            }

            if (isViewVisible(errorView)) {
                final int helperTopMargin = (int) getResources().getDimension(R.dimen.fe_formcell_list_space_below_selection_list);
                final int helperBottomMargin = (int) getResources().getDimension(R.dimen.fe_formcell_list_space_below_helper_view);
                LinearLayout.LayoutParams helperLayoutParams = new LinearLayout.LayoutParams(errorView.getLayoutParams());
                helperLayoutParams.rightMargin = sideMargin;
                helperLayoutParams.leftMargin = sideMargin;
                helperLayoutParams.topMargin = helperTopMargin;
                helperLayoutParams.bottomMargin = helperBottomMargin;
                errorView.setLayoutParams(helperLayoutParams);
            }
        } else {
            // Without a visible label the chip group takes the label's top gap; for example, label
            // hidden gives space_above_text_view, label visible gives 0.
            int topMarginOfChipGroup = 0;

            if (isViewVisible(labelView)) {
                final int labelTopMargin = (int) getResources().getDimension(R.dimen.fe_formcell_space_above_text_view);
                final int labelBottomMargin = (int) getResources().getDimension(R.dimen.fe_formcell_list_space_below_label_view);

                LinearLayout.LayoutParams labelViewLayoutParams = new LinearLayout
                    .LayoutParams(labelView.getLayoutParams());
                labelViewLayoutParams.leftMargin = sideMargin;
                labelViewLayoutParams.rightMargin = sideMargin;
                labelViewLayoutParams.setMargins(sideMargin, labelTopMargin, sideMargin, labelBottomMargin);

                labelView.setLayoutParams(labelViewLayoutParams);
            } else {
                topMarginOfChipGroup = (int) getResources().getDimension(R.dimen.fe_formcell_space_above_text_view);
            }

            // Margins go on the visible container: the scroll view that wraps the single-line
            // group, or the multi-line group itself.
            if (singleLine) {
                HorizontalScrollView horizontalScrollView = findViewById(R.id.fface_container);
                LinearLayout.LayoutParams chipGroupLayoutParams = new LinearLayout.LayoutParams(
                        horizontalScrollView.getLayoutParams());
                chipGroupLayoutParams.rightMargin = sideMargin;
                chipGroupLayoutParams.leftMargin = sideMargin;

                // The top margin is the same in both branches; only the bottom gap depends on
                // whether the message view shows.
                if (isViewVisible(errorView)) {
                    chipGroupLayoutParams.topMargin = topMarginOfChipGroup;
                    chipGroupLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.fe_formcell_space_above_helper_view);
                } else {
                    chipGroupLayoutParams.topMargin = topMarginOfChipGroup;
                    chipGroupLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.fe_formcell_space_above_helper_view2);
                }

                horizontalScrollView.setLayoutParams(chipGroupLayoutParams);
            } else {
                ChipGroup multiLineChipGroup = findViewById(R.id.fface_chip_group_multiple_line);
                LinearLayout.LayoutParams chipGroupLayoutParams = new LinearLayout.LayoutParams(
                        multiLineChipGroup.getLayoutParams());
                chipGroupLayoutParams.rightMargin = sideMargin;
                chipGroupLayoutParams.leftMargin = sideMargin;


                if (isViewVisible(errorView)) {
                    chipGroupLayoutParams.topMargin = topMarginOfChipGroup;
                    chipGroupLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.fe_formcell_space_above_helper_view);
                } else {
                    chipGroupLayoutParams.topMargin = topMarginOfChipGroup;
                    chipGroupLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.fe_formcell_space_above_helper_view2);
                }

                multiLineChipGroup.setLayoutParams(chipGroupLayoutParams);
            }
            // In chip mode the message view gets a top margin of 0 because the chip container's
            // bottom margin already provides the gap.
            if (isViewVisible(errorView)) {
                final int helperBottomMargin = (int) getResources().getDimension(R.dimen.fe_formcell_list_space_below_helper_view);
                final LinearLayout.LayoutParams helperLayoutParams = new LinearLayout
                    .LayoutParams(errorView.getLayoutParams());
                helperLayoutParams.leftMargin = sideMargin;
                helperLayoutParams.rightMargin = sideMargin;
                helperLayoutParams.topMargin = 0;
                helperLayoutParams.bottomMargin = helperBottomMargin;
                errorView.setLayoutParams(helperLayoutParams);
            }
        }
    }

    /**
     * For check boxes the wrapping item view is toggled, not the CheckBox itself; the null checks
     * let this run before any group or container exists.
     */
    public final void setItemsEnabled(boolean enabled) {
        if (useChip && chipGroup != null) {
            for (int i = 0, n = chipGroup.getChildCount(); i < n; i++) {
                Chip chip = (Chip) chipGroup.getChildAt(i);
                chip.setEnabled(enabled);
            }
        } else if (checkBoxContainer != null) {
            for (int i = 0, n = checkBoxContainer.getChildCount(); i < n; i++) {
                View container = checkBoxContainer.getChildAt(i);
                container.setEnabled(enabled);
            }
        }
    }

    /**
     * Unchecks every item, then checks those at the listed indices; indices with no child are
     * skipped. With 5 options and selection [1, 7], item 1 is checked, 7 is ignored, and 7 stays
     * in selectedValues.
     */
    public final void applySelection(List<Integer> selection) {
        if (useChip) {
            chipGroup.clearCheck();

            if (selection != null) {
                for (int index : selection) {
                    Chip chip = (Chip) chipGroup.getChildAt(index);
                    if (chip != null) {
                        chip.setChecked(true);
                    }
                }
            }
        } else {
            for (int i = 0, n = checkBoxContainer.getChildCount(); i < n; i++) {
                View container = checkBoxContainer.getChildAt(i);
                CheckBox checkBox = container.findViewById(R.id.fface_check_box);
                checkBox.setChecked(false);
            }

            if (selection != null) {
                // Iterates a copy so the loop is not disturbed if checked-change callbacks edit
                // the list it was given.
                for (int index : new ArrayList<>(selection)) {
                    View container = checkBoxContainer.getChildAt(index);
                    if (container != null) {
                        CheckBox checkBox = container.findViewById(R.id.fface_check_box);
                        if (checkBox != null) {
                            checkBox.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (useChip) {
            for (int i = 0, n = chipGroup.getChildCount(); i < n; i++) {
                Chip chip = (Chip) chipGroup.getChildAt(i);
                if (chip.equals(buttonView)) {
                    if (isChecked) {
                        selectedValues.add(i);
                    } else {
                        selectedValues.remove(i);
                    }
                    break;
                }
            }
        } else {
            for (int i = 0, n = checkBoxContainer.getChildCount(); i < n; i++) {
                View container = checkBoxContainer.getChildAt(i);
                CheckBox checkBox = container.findViewById(R.id.fface_check_box);
                if (checkBox == buttonView) {
                    // Only the clicked item's background follows its new state.
                    container.setBackgroundResource(isChecked ?
                            R.drawable.simpleformcell_item_top_round_corner_selected_layer_list :
                            R.drawable.simpleformcell_item_top_round_corner_layer_list);
                    if (isChecked) {
                        selectedValues.add(i);
                    } else {
                        selectedValues.remove(i);
                    }
                    break;
                }
            }
        }

        // Silent while setValueOptions rebuilds, because the handler is null then.
        if (cellValueChangeListener != null) {
            cellValueChangeListener.onValueChange(getValue());
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState of this class.
        FilterSavedState ss = (FilterSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Re-applies the saved indices to the items that exist now; indices beyond them stay
        // selected in the set but check nothing.
        setValue(ss.selectedValues);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        FilterSavedState ss = new FilterSavedState(superState);
        // Stored as an ArrayList copy, which writeToParcel writes as a list.
        ss.selectedValues = getValue();
        return ss;
    }

    @Override
    public void setCellValueChangeListener(ValueChangeHandler<List<Integer>> cellValueChangeListener) {
        this.cellValueChangeListener = cellValueChangeListener;
    }

    /**
     * setEnabled alone leaves editable unchanged, so items rebuilt later follow this flag rather
     * than the last setEnabled call.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        setEnabled(this.editable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The cell is updated first, then every chip or item view follows the same state.
        super.setEnabled(enabled);
        setItemsEnabled(enabled);
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
    }

    @Override
    public void setErrorEnabled(boolean isErrorEnabled) {
        // Visibility is read before and after, so margins are recomputed only if the message view
        // actually appeared or disappeared.
        final int visibility = visibilityOf(errorView);
        super.setErrorEnabled(isErrorEnabled);
        if (visibility != visibilityOf(errorView)) {
            updateMargins();
        }
    }

    @Override
    public void setErrorTextAppearance(int errorTextAppearance) {
        super.setErrorTextAppearance(errorTextAppearance);
    }

    @Override
    public void setHelperEnabled(boolean isHelperEnabled) {
        // The helper toggle is compared on errorView, the same view the error toggle drives.
        final int visibility = visibilityOf(errorView);
        super.setHelperEnabled(isHelperEnabled);
        if (visibility != visibilityOf(errorView)) {
            updateMargins();
        }
    }

    @Override
    public void setHelperText(CharSequence helperText) {
        super.setHelperText(helperText);
    }

    @Override
    public void setHelperTextAppearance(int helperTextAppearance) {
        super.setHelperTextAppearance(helperTextAppearance);
    }

    /**
     * The key is stored and also shown as the label text.
     */
    public void setKey(CharSequence key) {
        this.key = key;
        setLabel(key);
    }

    public void setKeyEnabled(boolean isKeyEnabled) {
        // Margins are recomputed only when the label's visibility actually changes.
        final int visibility = visibilityOf(labelView);
        super.setLabelEnabled(isKeyEnabled);
        if (visibility != visibilityOf(labelView)) {
            updateMargins();
        }
    }

    public void setKeyTextAppearance(int keyTextAppearance) {
        setLabelTextAppearance(keyTextAppearance);
    }

    /**
     * Only chips have an outline style; in check-box mode the flag is just stored and used the
     * next time chips are built.
     */
    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
        if (!useChip) {
            return;
        }
        updateMargins();
        // Rebuilds so every chip is inflated again from the layout matching the new style.
        setValueOptions(valueOptions);
    }

    public void setSingleLine(boolean singleLine) {
        // Stored even when chips are off, so a later setUseChip(true) picks the right group.
        this.singleLine = singleLine;

        if (!useChip) {
            return;
        }

        final HorizontalScrollView horizontalScrollView = findViewById(R.id.fface_container);
        final ChipGroup singleLineChipGroup = findViewById(R.id.fface_chip_group);
        final ChipGroup multiLineChipGroup = findViewById(R.id.fface_chip_group_multiple_line);

        if (this.singleLine) {
            horizontalScrollView.setVisibility(VISIBLE);
            multiLineChipGroup.setVisibility(GONE);
            chipGroup = singleLineChipGroup;
        } else {
            horizontalScrollView.setVisibility(GONE);
            multiLineChipGroup.setVisibility(VISIBLE);
            chipGroup = multiLineChipGroup;
        }

        updateMargins();
        // Rebuilds the options into the newly chosen group and re-checks the stored selection.
        setValueOptions(valueOptions);
    }

    /**
     * Shows exactly one of the three containers: the scroll view or the multi-line group for
     * chips, or the check-box container.
     */
    public void setUseChip(boolean useChip) {
        this.useChip = useChip;

        final HorizontalScrollView horizontalScrollView = findViewById(R.id.fface_container);
        final ChipGroup singleLineChipGroup = findViewById(R.id.fface_chip_group);
        final ChipGroup multiLineChipGroup = findViewById(R.id.fface_chip_group_multiple_line);

        if (this.useChip) {
            if (singleLine) {
                horizontalScrollView.setVisibility(VISIBLE);
                multiLineChipGroup.setVisibility(GONE);
                checkBoxContainer.setVisibility(GONE);
                chipGroup = singleLineChipGroup;
            } else {
                horizontalScrollView.setVisibility(GONE);
                multiLineChipGroup.setVisibility(VISIBLE);
                checkBoxContainer.setVisibility(GONE);
                chipGroup = multiLineChipGroup;
            }
        } else {
            // chipGroup keeps pointing to the last group; the chip branches of other methods are
            // guarded by useChip.
            checkBoxContainer.setVisibility(VISIBLE);
            horizontalScrollView.setVisibility(GONE);
            multiLineChipGroup.setVisibility(GONE);
        }

        updateMargins();
        // Rebuilds items in the newly visible container so the selection carries over between
        // modes.
        setValueOptions(valueOptions);
    }

    /**
     * When using setValueOptions, both error messages and view will not be automatically cleared.
     * It is the responsibility of the caller to handle them.
     * @param valueOptions array of string that which are used to create individual chips or check boxes
     */
    public void setValueOptions(String[] valueOptions) {
        // A null array clears every item and returns early after the removal below.
        this.valueOptions = valueOptions != null ? valueOptions.clone() : null;
        // Detaches this cell from the old items before they are discarded, so they no longer
        // report into selectedValues.
        if (useChip) {
            for (int i = 0, n = chipGroup.getChildCount(); i < n; i++) {
                ((Chip) chipGroup.getChildAt(i)).setOnCheckedChangeListener(null);
            }
        } else {
            for (int i = 0, n = checkBoxContainer.getChildCount(); i < n; i++) {
                // each child is an item view wrapping the check box
                CheckBox checkBox = checkBoxContainer.getChildAt(i).findViewById(R.id.fface_check_box);
                if (checkBox != null) {
                    checkBox.setOnCheckedChangeListener(null);
                }
            }
        }
        // Both containers are emptied whatever the mode, so switching modes leaves no stale items
        // in the hidden one.
        if (chipGroup != null) {
            chipGroup.removeAllViews();
        }
        checkBoxContainer.removeAllViews();

        if (this.valueOptions == null) {
            return;
        }

        // The handler is parked so the checks made by applySelection are not reported; it is
        // restored at the end.
        final ValueChangeHandler<List<Integer>> previousChangeListener = getCellValueChangeListener();
        setCellValueChangeListener(null);

        if (useChip) {
            // Each chip is added at index i, so its child index equals its option index, which
            // onCheckedChanged and applySelection rely on.
            for (int i = 0, n = valueOptions.length; i < n; ++i) {
                Chip chip;
                if (outlined) {
                    chip = (Chip) LayoutInflater.from(getContext()).inflate(R.layout.filterformcell_outlined_chip, chipGroup, false);
                } else {
                    chip = (Chip) LayoutInflater.from(getContext()).inflate(R.layout.filterformcell_chip, chipGroup, false);
                }

                chip.setText(valueOptions[i]);
                // A unique id per chip, because ChipGroup tracks checked chips by id.
                chip.setId(View.generateViewId());
                chip.setOnCheckedChangeListener(FilterFormCell.this);
                chipGroup.addView(chip, i, chipLayoutParams);
            }
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // One toggle listener is shared by all item views; a click anywhere on a row flips its
            // box, and the change then reaches onCheckedChanged.
            View.OnClickListener checkBoxToggler = new CheckBoxToggleListener();
            for (String valueOption : valueOptions) {
                // Inflated without a parent, so the root's layout attributes from the XML are not
                // applied; addView supplies default params.
                View checkBoxItemView = layoutInflater.inflate(R.layout.formcell_check_box_item, null);
                TextView itemTextView = checkBoxItemView.findViewById(R.id.fface_check_box_item_text_view);
                itemTextView.setText(valueOption);
                checkBoxItemView.setOnClickListener(checkBoxToggler);
                CheckBox checkBox = checkBoxItemView.findViewById(R.id.fface_check_box);
                checkBox.setOnCheckedChangeListener(FilterFormCell.this);
                checkBoxContainer.addView(checkBoxItemView);
            }
        }

        // Keeps the selection across rebuilds; if options shrink from 3 to 2 with selection {2},
        // nothing is checked but 2 remains in selectedValues.
        applySelection(getValue());

        // Refresh disable/enable state of new chips.
        setItemsEnabled(editable);

        setCellValueChangeListener(previousChangeListener);
    }

    /**
     * Carries the selected indices along with the view's base state.
     */
    public static final class FilterSavedState extends BaseSavedState {
        public static final Creator<FilterSavedState> CREATOR =
                new Creator<FilterSavedState>() {
                    @Override
                    public final FilterSavedState createFromParcel(Parcel in) {
                        // The base state is read first, then the list, in the same order
                        // writeToParcel writes them.
                        FilterSavedState ss = new FilterSavedState(in);
                        ss.selectedValues = new ArrayList<>();
                        in.readList(ss.selectedValues, Integer.class.getClassLoader());
                        return ss;
                    }

                    @Override
                    public final FilterSavedState[] newArray(int size) {
                        return new FilterSavedState[size];
                    }
                };
        public List<Integer> selectedValues;

        public FilterSavedState(Parcel in) {
            super(in);
        }

        public FilterSavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the base state, matching the read order in createFromParcel.
            out.writeList(selectedValues);
        }
    }
}
