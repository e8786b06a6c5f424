package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.sap.epm.fpa.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import styleable.Styleables;
import draglayout.DragHandleClickListener;
import draglayout.DragHandleTouchListener;
import draglayout.DragItem;
import draglayout.DragListLayout;
import draglayout.DragLongClickListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A form cell containing a sortable list of checkboxes.
 * This {@link android.view.View} can be added directly to a {@link android.view.ViewGroup}.
 */
public final class CheckListFormCell extends BaseFormCell implements FormCell<List<String>>, CompoundButton.OnCheckedChangeListener {

    /**
     * Shared by every instance; it only writes the debug message in updateMargins().
     */
    public static final Logger LOG = LoggerFactory.getLogger(CheckListFormCell.class);

    public ValueChangeHandler<List<String>> cellValueChangeListener;
    public boolean editable = true;
    /**
     * Holds the checked options in the order they appear in valueOptions, not in the order they
     * were checked. Only onCheckedChanged() adds or removes entries, so this list always mirrors
     * the checkbox states.
     */
    public final ArrayList<String> selectedValues = new ArrayList<>();
    public final ArrayList<String> valueOptions = new ArrayList<>();
    public final ArrayList<String> originalValues = new ArrayList<>();
    /**
     * Matched to valueOptions by index. setToggles() pads it with ("", "") pairs so that
     * updateToggleLabel() can read any index that has a row.
     */
    public final ArrayList<Pair<String, String>> toggles = new ArrayList<>();
    /**
     * Keyed by option text. updateToggleLabel() unboxes the entry for a checked option, so each
     * option whose checkbox is checked needs an entry.
     */
    public final HashMap<String, Boolean> togglesStates = new HashMap<>();

	public final DragListLayout dragLayout;

    /**
     * Constructors
     */

	public CheckListFormCell(@NonNull Context context) {
		// No attribute set is passed, so the typed array below only holds values the theme
		// supplies. Otherwise the defaults in each getter apply.
		super(context, null);
		// The field is assigned only after super() returns. Overrides that run during the
		// superclass constructor see dragLayout as null, which is why setEnabled() checks for it.
		dragLayout = new DragListLayout(context);
		this.addView(dragLayout);
		setClickable(false);
        int defStyleAttr = 0;
        int defStyleRes = 0;
        TypedArray typedArray = context.obtainStyledAttributes(null, Styleables.CHECK_LIST_FORM_CELL, defStyleAttr, defStyleRes);
        try {
            setKeyEnabled(typedArray.getBoolean(10, true));
            setKey(typedArray.getString(9));
            setErrorEnabled(typedArray.getBoolean(3, false));
            setError(typedArray.getString(2));
            setHelperEnabled(typedArray.getBoolean(5, false));
            setHelperText(typedArray.getString(6));
            // Options must be set before the selection. setValue() keeps only values found among
            // the current options, and setValueOptions() clears the selection.
            if (typedArray.hasValue(1)) {
                int valuesId = typedArray.getResourceId(1, 0);
                setValueOptions(Arrays.asList(typedArray.getResources().getStringArray(valuesId)));
            }
            if (typedArray.hasValue(11)) {
                int selectedValuesId = typedArray.getResourceId(11, 0);
                String[] selectedValues = getResources().getStringArray(selectedValuesId);
                ArrayList<String> valuesList = new ArrayList<>();
                Collections.addAll(valuesList, selectedValues);
                setValue(valuesList);
            }
            // This runs after the options are built so that the editable and enabled state reaches
            // the new rows. The enabled attribute is applied last and overrides the enabled state
            // that setEditable() sets.
            setEditable(typedArray.getBoolean(8, true));
            setEnabled(typedArray.getBoolean(0, true));
        } finally {
            // Recycling in finally returns the typed array even if a setter throws.
            typedArray.recycle();
        }

        updateMargins();

        // Rows that the drag layout swaps are reported back to this cell through this listener.
        dragLayout.setOnViewSwapListener(this::onRowsSwapped);
	}

	public void setCellValueChangeListener(@Nullable ValueChangeHandler<List<String>> listener) {
		this.cellValueChangeListener = listener;
	}

    public ValueChangeHandler<List<String>> getCellValueChangeListener() {
        return cellValueChangeListener;
    }

	/**
	 * Gets the error text view.
     *
	 * @return TextView View for error text, or null if error is not enabled.
	 */
	@Nullable
	public TextView getErrorView() {
		return errorEnabled ? errorView : null;
	}

	/**
	 * Sets the error text appearance.
     *
	 * @param errorTextAppearance Error text appearance resource id.
	 */
	@Override
	public void setErrorTextAppearance(int errorTextAppearance) {
		super.setErrorTextAppearance(errorTextAppearance);
	}

    @Override
    public CharSequence getError() {
        return super.getError();
    }

    /**
	 * Sets the error text.
     *
	 * @param errorText Error text to be set
	 */
	@Override
	public void setError(@Nullable CharSequence errorText) {
		super.setError(errorText);
	}

	/**
	 * Sets whether the error view is enabled or not.
	 * @param enabled whether the errorView is enabled
	 *
	 */
	@Override
	public void setErrorEnabled(boolean enabled) {
		// Margins are recomputed only when the error view's visibility actually changes, not on
		// every call.
		int oldVisibility = visibilityOf(errorView);
		super.setErrorEnabled(enabled);
		if (oldVisibility != visibilityOf(errorView)) {
			updateMargins();
		}
	}

    /**
     * Sets whether the helper view is enabled or not.
     *
     * @param enabled whether the helperView is enabled
     */
    @Override
    public void setHelperEnabled(boolean enabled) {
        int oldVisibility = visibilityOf(errorView);
        super.setHelperEnabled(enabled);
        if (oldVisibility != visibilityOf(errorView)) {
            updateMargins();
        }
    }

    /**
     * Sets the helper text appearance.
     *
     * @param helperTextAppearance Helper text appearance resource id.
     */
    @Override
    public void setHelperTextAppearance(int helperTextAppearance) {
        super.setHelperTextAppearance(helperTextAppearance);
    }

    /**
     * Gets the helper text
     *
     * @return helper text
     */
    @Nullable
    @Override
    public CharSequence getHelperText() {
        return super.getHelperText();
    }

    /**
	 * Sets the helper text
     *
	 * @param helper Helper text to be set
	 */
	@Override
	public void setHelperText(@Nullable CharSequence helper) {
		super.setHelperText(helper);
	}

	/**
	 * Gets the label view
     *
	 * @return TextView Label View or null
     */
	@Nullable 
	public TextView getKeyLabel() {
		return labelView;
	}


    /**
     * Sets the label text appearance.
     *
     * @param labelTextAppearance Label text appearance resource id.
     */
    public void setKeyTextAppearance(@StyleRes int labelTextAppearance) {
        super.setLabelTextAppearance(labelTextAppearance);
    }

	/**
	 * Get the label text
     *
	 * @return Label text
	 */
	public @Nullable CharSequence getKey() {
		return this.labelView != null ?  this.labelView.getText() : null;
	}

	/**
	 * Sets the label text
     *
	 * @param labelText Label text
	 */
	public void setKey(@Nullable CharSequence labelText) {
	    super.setLabel(labelText);
	}

	/**
	 * Determine if the labelView is enabled or not.
     *
	 * @param enabled Whether the labelView is to be enabled
	 */
	public void setKeyEnabled(boolean enabled) {
		// As with the error view, the label's margins are recomputed only when its visibility
		// changes.
		int oldVisibility = visibilityOf(labelView);
        super.setLabelEnabled(enabled);
		if (oldVisibility != visibilityOf(labelView)) {
			updateMargins();		
		}
	}

	public DragListLayout getDragLayout() {
		return dragLayout;
	}

	/**
	 * Determines if this CheckListFormCell is editable. It is true by default.
	 *
	 * @param editable True if the CheckListFormCell should be editable, otherwise false.
	 */
	public void setEditable(boolean editable) {
		// Editability is not tracked separately from the enabled state: turning it off also
		// disables every row. rebuildOptions() gives rows it creates later the cell's enabled state.
		this.editable = editable;
		setEnabled(editable);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The null check covers calls made while the superclass constructor runs, before
		// dragLayout is assigned.
		ViewGroup group = dragLayout;
		if (group != null) {
			int childCount = group.getChildCount();
			for (int i = 0; i < childCount; i++) {
				group.getChildAt(i).setEnabled(enabled);
			}
		}
	}

	/**
	 * Sets the sorted list of selected values. The list of options stays as it is;
	 * values not in the existing list of options will be ignored. To update the list
	 * of displayed options, use {@link #setValueOptions(List)}
	 *
	 */
	public void setValue(List<String> values) {
		// update selectedValues and individual widgets
		this.rebuildOptions(new ArrayList<>(valueOptions), values == null ? new ArrayList<>() : values);
	}

	/**
	 * Get the sorted list of selected values.
	 *
	 * @return A sorted list of keys for widgets that are currently checked
	 */
	public List<String> getValue() {
		// return a copy of our list of selectedValues so that it can't be changed from outside
		return new ArrayList<>(selectedValues);
	}

	/**
	 * Sets the list of value options shown as checkboxes. The current selection is cleared.
	 *
	 */
	public void setValueOptions(List<String> valueOptions) {
		// An empty selection is passed, so changing the options always unchecks everything.
		this.rebuildOptions(valueOptions, new ArrayList<>());
	}

	/**
	 * Gets the list of value options shown as checkboxes.
	 *
	 * @return Unmodifiable list of value options
	 */
	public List<String> getValueOptions() {
		// return an unmodifiable view of our list of value options so that it doesn't change outside
		return Collections.unmodifiableList(this.valueOptions);
	}

	/**
	 * Gets a copy of the list of pairs of toggle labels shown next to the checkboxes.
	 * Pairs are matched to the value options by index.
	 *
	 * @return List of pairs of toggle labels for each value option
	 */
	public List<Pair<String, String>> getToggles() {
		return new ArrayList<>(toggles);
	}

	/**
	 * List of pairs of toggle labels shown next to the checkboxes. Pairs are matched to the value
	 * options by index. When a value option is checked, the first label of its pair is shown if its
	 * toggle state is true, otherwise the second one. If there are more value options than pairs,
	 * pairs of empty strings are added.
	 *
	 * @param toggles Pair of labels for each value option, used to construct the toggle labels
	 */
	public void setToggles(List<Pair<String, String>> toggles) {
		// The list passed in must not be this.toggles itself: clear() would empty it before
		// addAll(). setTogglesStates() passes a copy for this reason.
		this.toggles.clear();
		this.toggles.addAll(toggles);

		// add toggle states in case we have more value options than toggle states
		syncTogglesStates();

		// for each ValueOption, update label and set OnClickListeners (to update it)
		for (int i = 0; i < valueOptions.size(); i++) {
			// The row can be null when there are fewer children than options. Such an index gets
			// no pair and no listeners.
			View child = dragLayout.getChildAt(i);
			if (child != null) {
				// get children
				CheckBox checkBox = child.findViewById(R.id.fsd_checkbox);
				FrameLayout toggleLayout = child.findViewById(R.id.fsd_value);
				TextView toggleTextView = child.findViewById(R.id.fsd_toggle_text);
				TextView valueTextView = child.findViewById(R.id.fsd_value_text);
				ImageView dragHandle = child.findViewById(R.id.fsd_drag_handle);

				// ensure that we have a toggle label corresponding to every value option
				if (i >= this.toggles.size()) {
					// Padding here keeps toggles.get(i) in updateToggleLabel() from going out of
					// range. Options beyond the existing rows still get no pair.
					this.toggles.add(new Pair<>("", ""));
				}

				// update label
				boolean isChecked = checkBox.isChecked();
				updateToggleLabel(isChecked, i, valueTextView, toggleTextView, toggleLayout);

				// when clicked, update the toggle label
				toggleLayout.setOnClickListener(new ToggleClickListener(this, child, valueTextView, toggleTextView, toggleLayout));

				// long clicking the toggle starts dragging the item
				toggleLayout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						// Returning false leaves the long click unconsumed after the drag has
						// started.
						dragLayout.startDrag(dragHandle);
						return false;
					}
				});
			}
		}
	}

	/**
	 * Map of value options to toggle states. When a value option is checked, the toggle label
	 * shown next to it is determined by its toggle state. If the map has fewer entries than
	 * there are value options, the remaining value options are added with a state of true.
	 *
	 */
	public void setTogglesStates(Map<String, Boolean> togglesStates) {
		// Missing states are filled in before setToggles() runs, because it redraws the label of
		// each checked row and that needs a state for the option.
		this.togglesStates.clear();
		this.togglesStates.putAll(togglesStates);

		// add states in case we have more value options than toggle states
		syncTogglesStates();
		// change the UI states of the toggles
		setToggles(new ArrayList<>(toggles));
	}

	/**
	 * Gets a copy of the map of value options to toggle states.
	 *
	 * @return Map of toggle states associated with each value option
	 */
	public HashMap<String, Boolean> getTogglesStates() {
		return new HashMap<>(togglesStates);
	}

	public int getCellType() {
		// This value is fixed for this cell class.
		return 18;
	}

	/**
	 * Updates label of a toggleTextView upon toggling it
	 *
	 * @param isChecked     whether checkbox is checked
	 * @param index         index of value option
	 * @param valueTextView 	view object showing value
	 * @param toggleTextView    view object showing (new) label
	 * @param toggleLayout  layout containing the toggle label
	 */
	public final void updateToggleLabel(boolean isChecked, int index, TextView valueTextView, TextView toggleTextView,
								   FrameLayout toggleLayout) {
		// The state lookup below unboxes a Boolean. A checked option with no entry in
		// togglesStates throws a NullPointerException.
		if (isChecked) {
			// update label if checked
			boolean state = togglesStates.get(valueOptions.get(index));
			// A true state shows the first label of the pair and false shows the second.
			String newLabel = state ? toggles.get(index).first : toggles.get(index).second;
			toggleTextView.setText(newLabel);
			toggleTextView.announceForAccessibility(newLabel);
			toggleLayout.setContentDescription(newLabel);
		} else {
			// set to empty label otherwise
			toggleTextView.setText(null);
		}
		// override label padding if there is no label
		if (toggleTextView.getText() == "" || toggleTextView.getText() == null) {
			toggleTextView.setPaddingRelative(0, 0, 0, 0);
		} else {
			// Padding is added only when a label is shown, so an empty toggle takes no horizontal
			// space.
			int leftRightPadding = (int) getResources().getDimension(2131166373);
			toggleTextView.setPaddingRelative(leftRightPadding, 0, leftRightPadding, 0);
		}
		// reset the widths of views and resize them if they overlap
		int layoutPadding = (int) getResources().getDimension(2131166368);
		// This is the space available for the value text and the label together: the screen width
		// minus fixed paddings and margins. It does not depend on the row's actual width.
		int parentWidth = Resources.getSystem().getDisplayMetrics().widthPixels -
				(int) getResources().getDimension(2131166366) - layoutPadding -
				(layoutPadding + (int) getResources().getDimension(2131166365) + (int) getResources().getDimension(2131166371));
		int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// The cap from the previous call is cleared first so that the unconstrained measure below
		// returns the label's full width.
		toggleTextView.setMaxWidth(Integer.MAX_VALUE);
		valueTextView.measure(measureSpecWidth, measureSpecWidth);
		toggleTextView.measure(measureSpecWidth, measureSpecWidth);
		// Both values are measured widths, taken with an unspecified size.
		int heightValueTextView = valueTextView.getMeasuredWidth();
		int heightToggleTextView = toggleTextView.getMeasuredWidth();
		// Example with parentWidth 1000: value text 600 and label 300 caps the label at 500. Value
		// 400 and label 700 limit the value to 500 and give the label the rest. Value 300 and
		// label 400 leave the label 700.
		if (heightValueTextView > heightToggleTextView) {
			// if what the value options will occupy is greater than the toggle label size, restrict its size
			// set max width of toggle label to be half of parent
			toggleTextView.setMaxWidth(parentWidth / 2);
		} else if (heightValueTextView + heightToggleTextView > parentWidth) {
			// we need to restrict the toggle label to its desired size or the value options to one-half the parent
			// make the value option text only occupy one-half the parent
			valueTextView.measure(View.MeasureSpec.makeMeasureSpec(parentWidth / 2, View.MeasureSpec.AT_MOST), measureSpecWidth);
			// toggle label occupies the rest
			toggleTextView.setMaxWidth(parentWidth - valueTextView.getMeasuredWidth());
		} else {
			// we know we have enough size for the toggle label entirely
			// only update max width for the toggle label
			toggleTextView.setMaxWidth(parentWidth - valueTextView.getMeasuredWidth());
		}
	}

	/**
	 * Adds toggle states (true) for the value options beyond the current number of toggle states
	 *
	 */
	public final void syncTogglesStates() {
		// if the number of keys is less than the number of options, add more
		if (togglesStates.size() < valueOptions.size()) {
			// Fills only positions at or beyond the map's current size, using the options at those
			// indices. This assumes the existing entries belong to the leading options. An option
			// whose key is absent below that size stays without a state.
			for (int i = togglesStates.size(); i < valueOptions.size(); i++) {
				togglesStates.put(valueOptions.get(i), true);
			}
		}
	}

	/**
	 * Recreates the checkbox list with the given values
	 * This function will clear and reallocate all checkbox views
	 *
	 */
	public final void rebuildOptions(List<String> valueOptions, List<String> selectedStates) {
		// this.valueOptions is cleared before the argument is read. Callers therefore pass a copy
		// when the argument would be this list, as setValue() does.
		originalValues.clear();
        this.valueOptions.clear();
        this.selectedValues.clear();
        this.valueOptions.addAll(valueOptions);
        originalValues.addAll(valueOptions);

        // clean out the dragLayout since we're rebuilding now (OnCheckedChangedListeners and all!)
		DragListLayout layout = dragLayout;
        // Checkbox listeners are detached before the rows are removed, so tearing down the views
        // cannot call onCheckedChanged() and alter selectedValues.
        int len = layout.getChildCount();
        for (int i = 0; i < len; i++) {
            View child = layout.getChildAt(i);
            CheckBox checkBox = child.findViewById(R.id.fsd_checkbox);
            checkBox.setOnCheckedChangeListener(null);
        }
		layout.removeAllViews();
		layout.draggableChildren.clear();
		
		// we update listeners in bulk, so stop listening for callbacks until we're done
        ValueChangeHandler<List<String>> listenerTemp = getCellValueChangeListener();
        // The external listener is detached for the whole rebuild. setChecked() below still runs
        // onCheckedChanged(), which rebuilds selectedValues, but no notification leaves the cell.
        // No single notification follows once the rebuild is done either.
        setCellValueChangeListener(null);

        LayoutInflater inflater = LayoutInflater.from(getContext());
		// create UI
		// A tap on a row flips its check box and refreshes the row's toggle label.
		final View.OnClickListener listener = view -> {
			CheckBox rowCheckBox = view.findViewById(R.id.fsd_checkbox);
			TextView title = view.findViewById(R.id.fsd_value_text);
			TextView sub = view.findViewById(R.id.fsd_toggle_text);
			FrameLayout frame = view.findViewById(R.id.fsd_value);
			rowCheckBox.setChecked(!rowCheckBox.isChecked());
			updateToggleLabel(rowCheckBox.isChecked(), dragLayout.indexOfChild(view), title, sub, frame);
		};
        for (int i = 0; i < valueOptions.size(); i++) {
            String options = valueOptions.get(i);
            // Inflated without a parent; the row is attached to the drag layout further down.
            View checkList = inflater.inflate(2131558610, null);
            TextView checkTextView = checkList.findViewById(R.id.fsd_value_text);
            checkTextView.setText(options);
            checkList.setBackgroundResource(2131230942);
            checkList.setOnClickListener(listener);

            final CheckBox checkBox = checkList.findViewById(R.id.fsd_checkbox);
            checkBox.setOnCheckedChangeListener(this);

			ImageView dragHandle = checkList.findViewById(R.id.fsd_drag_handle);
			FrameLayout dragHandleLayout = checkList.findViewById(2131362364);
			
            // The row is attached here, so its parent is always the layout in the branch below. It
            // is then moved to the end of draggableChildren's range and re-added, so that list
            // stays one entry per child at the same index.
            layout.addView(checkList);
            if (dragHandleLayout == null) {
                throw new IllegalArgumentException("Draggable children and their drag handles must not be null.");
            } else {
                ViewParent viewParent = checkList.getParent();
                ArrayList<DragItem> items = layout.draggableChildren;
                if (viewParent == layout) {
                    int oldindex = layout.indexOfChild(checkList);
                    layout.removeView(checkList);
                    // A stale DragItem at the row's old index has its handle's touch listener and
                    // reference cleared before it is dropped.
                    if (oldindex < items.size()) {
                        // remove old thing (if child already exist)
                        DragItem item = items.get(oldindex);

                        // clean up views in item thumb
                        Reference<View> viewReference = item.handleReference;
                        View itemThumb = viewReference.get();
                        itemThumb.setOnTouchListener((View.OnTouchListener) null);
                        viewReference.clear();
                        item.state = null;

                        items.remove(oldindex);
                    }
                }
                
                int index = items.size();
                layout.addView(checkList, index);
                dragHandleLayout.setOnTouchListener(new DragHandleTouchListener(layout));
                dragHandleLayout.setOnClickListener(new DragHandleClickListener(0));
                checkList.setOnLongClickListener(new DragLongClickListener(layout, dragHandleLayout));
                int newIndex = layout.indexOfChild(checkList);
                DragItem newItem = new DragItem();
                // The drag item refers to its handle only weakly, so the item does not keep a
                // removed row alive.
                newItem.handleReference = new WeakReference<>(dragHandleLayout);
                items.add(newIndex, newItem);
                dragHandle.setVisibility(View.VISIBLE);
			}

			// check if the displayed value option should be checked
			if (selectedStates.contains(this.valueOptions.get(i))) {
				// Checking the box goes through onCheckedChanged(), which inserts the value into
				// selectedValues in option order.
				checkBox.setChecked(true);
			}
		}
		// New options get their default toggle state and empty label pair, so a tap on any row
		// finds both.
		setToggles(new ArrayList<>(toggles));
		// enable or disable the new child views
		ViewGroup group = dragLayout;
		if (group != null) {
			int childCount = group.getChildCount();
			for (int i = 0; i < childCount; i++) {
				group.getChildAt(i).setEnabled(isEnabled());
			}
		}
		
		setCellValueChangeListener(listenerTemp);
	}

    /**
     * Orientation helpers
     */

    @Override
    public void updateMargins() {
        LOG.debug("Change in view configuration detected: adjusting margins again");
        if (isViewVisible(labelView)) {
            final int topMargin = (int) getResources().getDimension(2131165488);
            final int bottomMargin = (int) getResources().getDimension(2131165486);
            // Copying the existing layout params keeps the width and height and replaces only the
            // margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(labelView.getLayoutParams());
            layoutParams.leftMargin = sideMargin;
            layoutParams.rightMargin = sideMargin;
            layoutParams.setMargins(
                    sideMargin,
                    topMargin,
                    sideMargin,
                    bottomMargin
            );
            labelView.setLayoutParams(layoutParams);
            labelView.setPadding(0, 0, 0, (int) (getResources().getDimension(2131165478)));
        }

        if (isViewVisible(dragLayout)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dragLayout.getLayoutParams());
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;

            // add bottom padding to the dragLayout if there is no error
            if (!isViewVisible(errorView)) {
                dragLayout.setPadding(0, 0, 0, (int) (getResources().getDimension(2131166369)));
            } else {
                dragLayout.setPadding(0, 0, 0, 0);
            }
            dragLayout.setLayoutParams(layoutParams);
        }

        if (isViewVisible(errorView)) {  // error margins
            final int topMargin = (int) getResources().getDimension(2131165484);
            final int bottomMargin = (int) getResources().getDimension(2131165483);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(errorView.getLayoutParams());
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = sideMargin;
            layoutParams.rightMargin = sideMargin;
            // set errorView to wrap_content
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            errorView.setLayoutParams(layoutParams);
            errorView.setPadding(0, 0, 0, (int) (getResources().getDimension(2131165478)));
        }
    }


    /**
     * Saving instances
     */

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Create an instance of SavedState.
        SavedState savedState = new SavedState(superState);
        // Copy CheckListFormCell specific state attributes.
        savedState.valueOptions = getValueOptions();
        savedState.values = getValue();
        // Pairs are flattened to alternating first and second labels, because a Parcel writes a
        // plain list. For example, [("a","b"), ("c","d")] becomes [a, b, c, d].
        ArrayList<String> toggleStrings = new ArrayList<>();
        for (int i = 0; i < toggles.size(); i++) {
            toggleStrings.add(toggles.get(i).first);
            toggleStrings.add(toggles.get(i).second);
        }
        savedState.toggleLabels = toggleStrings;
        savedState.togglesStatesMap = getTogglesStates();
        return savedState;
    }

    public static final class SavedState extends BaseSavedState {
        public List<String> values;
        public List<String> valueOptions;
        public ArrayList toggleLabels;
        public HashMap togglesStatesMap;
        public static final Creator<CheckListFormCell.SavedState> CREATOR = new Creator<CheckListFormCell.SavedState>() {
            @Override
            public CheckListFormCell.SavedState createFromParcel(Parcel in) {
                CheckListFormCell.SavedState rtn = new CheckListFormCell.SavedState(in);
                rtn.valueOptions = new ArrayList<String>();
                rtn.values = new ArrayList<String>();
                rtn.toggleLabels = new ArrayList<String>();
                rtn.togglesStatesMap = new HashMap<String, Boolean>();
                // Fields are read in the same order writeToParcel() writes them. Both methods must
                // change together.
                in.readList(rtn.valueOptions, String.class.getClassLoader());
                in.readList(rtn.values, String.class.getClassLoader());
                in.readList(rtn.toggleLabels, String.class.getClassLoader());
                in.readMap(rtn.togglesStatesMap, Map.class.getClassLoader());
                return rtn;
            }

            @Override
            public CheckListFormCell.SavedState[] newArray(int size) {
                return new CheckListFormCell.SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in){
            super(in);
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeList(valueOptions);
            dest.writeList(values);
            dest.writeList(toggleLabels);
            dest.writeMap(togglesStatesMap);
        }
    }


    /**
     * Restoring instances and handlers for user actions
     */

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a SavedState throws a ClassCastException here.
        CheckListFormCell.SavedState savedState = (CheckListFormCell.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Options are restored before values, because setValue() keeps only values that are among
        // the current options.
        setValueOptions(savedState.valueOptions);
        setValue(savedState.values);
        // since we keep an ArrayList<Pair<String, String>> to manage the toggle labels,
        // and savedState has a flat ArrayList<String>, we need to convert it to Pair
        // by putting every two Strings together
        Pair<String, String> toggleTemp = new Pair<>(String.valueOf(""), String.valueOf(""));
        // Labels are rebuilt in pairs: an even index starts a pair, and the following odd index
        // completes it and adds it. An odd count drops the last, unpaired label.
        for (int i = 0; i < savedState.toggleLabels.size(); i++) {
            if (i % 2 == 0) {
                toggleTemp = new Pair<>((String) savedState.toggleLabels.get(i), "");
            } else {
                toggleTemp = new Pair<>(toggleTemp.first, (String) savedState.toggleLabels.get(i));
                toggles.add(toggleTemp);
            }
        }
        // Restoring the states also redraws the toggle labels through setToggles().
        setTogglesStates(savedState.togglesStatesMap);
    }

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		ViewGroup linearLayout = dragLayout;
		int childCount = linearLayout.getChildCount();
		// The row index is found by matching the checkbox instance, so it follows the current
		// child order rather than any stored index.
		for(int i = 0; i < childCount; i++) {
			View child = linearLayout.getChildAt(i);
			CheckBox checkBox = child.findViewById(R.id.fsd_checkbox);
			if(checkBox == compoundButton) {
				String selectedValue = valueOptions.get(i);
				if (isChecked) {

					// Keep the selected values in the order of the value options: the new value is inserted
					// right after the last selected value that comes before it in the value options.

					if (selectedValues.size() > 0) {
						// determine index of where to place selected value
						int index = 0;
						// Example: options [A, B, C, D], selected [A, D], checking C (i = 2). A is
						// at 0, before 2, so index becomes 1. D is at 3, after 2, so it stays 1.
						// The result is [A, C, D].
						for(int j = 0; j < selectedValues.size(); j++) {
							Integer selectedValue2 = valueOptions.indexOf(selectedValues.get(j));
							if(i > selectedValue2) {
								index = j + 1;
							}
						}

						// place selected value at correct place so that list is in order
						if(index >= selectedValues.size()) {
							// if we should put it at the end, add it there
							selectedValues.add(selectedValue);
						} else {
							// otherwise, put it in the correct place in the list
							selectedValues.add(index, selectedValue);
						}
					} else {
						// if there are no other elements in the list, we just add it!
						selectedValues.add(selectedValue);
					}

				} else {
					// Only the first equal entry is removed, which matters if the options contain
					// duplicates.
					selectedValues.remove(selectedValue);
				}
				break;
			}
		}
        // Listeners always get a copy of the selection, never the internal list.
        if (this.cellValueChangeListener != null) {
            this.cellValueChangeListener.onValueChanged(getValue());
        }
	}

	/**
	 * Two rows changed places in the drag layout: the options (and their toggles) follow the rows,
	 * so each row's index still names its option, and the selection keeps the options' order.
	 */
	public final void onRowsSwapped(View firstView, int firstPosition, View secondView, int secondPosition) {
		Collections.swap(valueOptions, firstPosition, secondPosition);
		if (firstPosition < toggles.size() && secondPosition < toggles.size()) {
			Collections.swap(toggles, firstPosition, secondPosition);
		}
		selectedValues.sort((a, b) -> valueOptions.indexOf(a) - valueOptions.indexOf(b));
		if (this.cellValueChangeListener != null) {
			this.cellValueChangeListener.onValueChanged(getValue());
		}
	}
}
