/*
 * A form cell that shows a label and a text summary of a list of selected ids, and opens a
 * separate picker activity to change them. Tapping the cell or its value area calls launchPicker,
 * which packs the current selections and options into an Intent, registers a
 * SelectionBroadcastReceiver and starts the activity for a result. The receiver later passes the
 * chosen ids back through setValue. In this class, setValue is the only path that rewrites
 * selections, notifies the change handler and refreshes the display text, and a
 * TypefaceTextWatcher restyles that text whenever it changes. State survives recreation in a
 * Bundle holding the parent state, the selections and the display text.
 */
package com.sap.cloud.mobile.fiori.formcell;

import com.sap.epm.fpa.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import styleable.Styleables;

/**
 * @param <V> the View class to be displayed for each item in the selection list
 * @param <T> the "identifier" kind-of value of that view used in the selection result, representative of the entire data item.
 */
public final class ListPickerFormCell2<V extends View, T extends Serializable> extends BaseFormCell implements FormCell<List<T>> {
    /**
     * Shared with SelectionBroadcastReceiver, which logs through it after it unregisters.
     */
    public static final Logger logger = LoggerFactory.getLogger(ListPickerFormCell2.class);

    /**
     * Sent to the picker as isSelectorOnStart; setLeftToRight stores it inverted when the default
     * locale is right-to-left.
     */
    public boolean leftToRight = true;

    /**
     * Receives the new list from setValue; while it is set, the display text becomes the list's
     * toString form instead of comma-joined ids.
     */
    public ValueChangeHandler<List<T>> cellValueChangeListener;
    /**
     * Only its class and its saveData result are used: launchPicker starts a new activity of that
     * class and passes the saved data as USER_DATA. Setting it to null removes the tap handlers.
     */
    public GenericListPickerFormCellActivity<V, T> pickerActivity;

    public final TextView valueTextView;
    public final LinearLayout valueContainer;

    /**
     * May be null or empty; only a non-null title is sent to the picker.
     */
    public String activityTitle;

    public boolean showSelectedItemSection = true;
    public boolean singleSelectOnly;

    /**
     * Both flags are only forwarded to the picker as Intent extras; nothing else in this class
     * reads them.
     */
    public boolean clearSingleSelection = false;
    public boolean dismissOnSingleSelection = false;

    /**
     * The data of the theme attribute fioriListPickerTextAppearance, or 0 when that attribute does
     * not resolve; a nonzero value makes updateTypeface italicize an empty value field.
     */
    public final int displayValueStyle;

    /**
     * Section labels passed to the picker; the defaults come from string resources and the setters
     * replace them.
     */
    public CharSequence allItemLabel = getResources().getString(R.string.menu_select);
    public CharSequence selectedItemLabel = getResources().getString(R.string.menu_selected);

    /**
     * The current selected ids: getValue copies this list and onSaveInstanceState stores it. Only
     * setValue changes it.
     */
    public final ArrayList<T> selections;

    /**
     * Sent to the picker as PICKER_LAYOUT and RECYCLER_ID.
     */
    public final Integer pickerLayoutId = R.layout.fui_picker_layout;
    public final Integer recyclerViewId = R.id.recyclerView;

    /**
     * Receives every touch through the cell's touch listener. Field initializers run after the
     * superclass constructor, so getContext is already valid here.
     */
    public final GestureDetector gestureDetector = new GestureDetector(getContext(), new ListPickerTapListener());

    /**
     * The receiver registered by the latest launchPicker call. It is kept so a later launch can
     * unregister it and so the receiver can unregister itself.
     */
    public SelectionBroadcastReceiver selectionReceiver;

    @SuppressWarnings({"WeakerAccess", "unchecked"})
    public ListPickerFormCell2(Context context) {
        // No attribute set is passed, so the styled attributes read below come only from the
        // theme.
        super(context, null);
        setLabelEnabled(true);

        // inflate basic contents
        inflate(getContext(), R.layout.fui_list_picker_inner_layout, this);

        valueTextView = findViewById(R.id.formCellDisplayTextValue);

        valueContainer = findViewById(R.id.valueContainer);

        setClickable(true);

        selections = new ArrayList<>();
        // The numeric indexes below are positions in Styleables.LIST_PICKER_ATTRS; reordering that
        // array changes which setter each value reaches.
        TypedArray typedArray = context.obtainStyledAttributes(null, Styleables.LIST_PICKER_ATTRS, 0, 0);
        // Only attributes that have a value are visited, so attributes the theme leaves unset keep
        // the field defaults.
        for (int x = 0, count = typedArray.getIndexCount(); x < count; ++x) {
            int attr = typedArray.getIndex(x);
            if (attr == 13) {
                setKey(typedArray.getString(attr));
            } else if (attr == 5) {
                setDisplayValue(typedArray.getString(attr));
            } else if (attr == 1) {
                setActivityTitle(typedArray.getString(attr));
            } else if (attr == 12) {
                setEditable(typedArray.getBoolean(attr, true));
            } else if (attr == 15) {
                showSelectedItemSection = typedArray.getBoolean(attr, true);
            } else if (attr == 3) {
                setClearSingleSelection(typedArray.getBoolean(attr, true));
            } else if (attr == 4) {
                setDismissOnSingleSelection(typedArray.getBoolean(attr, false));
            } else if (attr == 7) {
                setDisplayValueTextAppearance(typedArray.getResourceId(attr, R.style.fiori_form_cell_normal_text_style));
            } else if (attr == 14) {
                setSelectIconDrawable(typedArray.getResourceId(attr, 0));
            } else if (attr == 6) {
                setDisplayValueHint(typedArray.getString(attr));
            } else if (attr == 0) {
                setEnabled(typedArray.getBoolean(attr, true));
            }
        }
        // Read outside the loop so that singleSelectOnly is always assigned; it is false when the
        // theme sets nothing.
        setSingleSelectOnly(typedArray.getBoolean(16, false));
        typedArray.recycle();

        // Margins depend on which of the label, value and error views are visible; they are
        // recomputed on every size change.
        updateMargins();
        // When the detector reports an event as handled, the view's own onTouchEvent is skipped
        // for that event, including the click processing that opens the picker.
        setOnTouchListener((view, event) -> gestureDetector.onTouchEvent(event));

        // set the appearance mode
        TypedValue displayTextAppearance = new TypedValue();
        // resolveAttribute fills displayTextAppearance only when the theme defines the attribute.
        if (context.getTheme().resolveAttribute(R.attr.fioriListPickerTextAppearance, displayTextAppearance, true)) {
            displayValueStyle = displayTextAppearance.data;
        } else {
            displayValueStyle = 0;
        }
        // Must run after displayValueStyle is assigned, because updateTypeface reads it to decide
        // whether an empty value is shown in italic.
        updateTypeface();
        valueTextView.addTextChangedListener(new TypefaceTextWatcher(this));

        // accessibility settings
        TextView keyLabel = getKeyLabel();
        if (keyLabel != null) {
            keyLabel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        valueContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        // The cell speaks for its hidden children: key and value are announced together.
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Built on each node query, so it reflects the current key and display text.
                info.setContentDescription(getKey() + ", " + getDisplayValue());
            }
        });
    }

    @Override
    public final void updateMargins() {
        int formCellMargin = (int) getResources().getDimension(R.dimen.fui_form_cell_margin);

        // New LayoutParams are built from copies of the current ones so that only the margins
        // change; views that are not visible keep their old params.
        if (isViewVisible(labelView)) {
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(labelView.getLayoutParams());
            labelParams.topMargin = formCellMargin;
            labelParams.leftMargin = sideMargin;
            labelParams.rightMargin = sideMargin;
            labelView.setLayoutParams(labelParams);
        }

        final View valueView = findViewById(R.id.valueContainer);
        // Computed once because both the value section and the error section depend on it.
        boolean hasError = isViewVisible(errorView);

        if (isViewVisible(valueView)) {
            // If the spinner has error display, omit its bottom margin.
            int fieldMargin = (int) getResources().getDimension(R.dimen.fui_form_cell_field_margin);
            LinearLayout.LayoutParams fieldLayout = new LinearLayout.LayoutParams(valueView.getLayoutParams());
            fieldLayout.leftMargin = sideMargin;
            fieldLayout.rightMargin = sideMargin;
            fieldLayout.topMargin = fieldMargin;
            if (hasError) {
                fieldLayout.bottomMargin = 0;
            } else {
                // If the spinner does not have error display, keep a bottom margin.
                fieldLayout.bottomMargin = (int) getResources().getDimension(R.dimen.fui_form_cell_bottom_space);
            }
            valueView.setLayoutParams(fieldLayout);
        }

        // The error view gets the field margin above it, so it sits just below the value
        // container, whose bottom margin was set to zero.
        if (hasError) {
            LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(errorView.getLayoutParams());
            errorParams.topMargin = (int) getResources().getDimension(R.dimen.fui_form_cell_field_margin);
            errorParams.bottomMargin = (int) getResources().getDimension(2131165618);
            errorParams.leftMargin = sideMargin;
            errorParams.rightMargin = sideMargin;
            errorView.setLayoutParams(errorParams);
        }
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    @Override
    public int getCellType() {
        return 15;
    }

    @Override
    public ValueChangeHandler<List<T>> getCellValueChangeListener() {
        return cellValueChangeListener;
    }

    public CharSequence getDisplayValue() {
        return valueTextView.getText();
    }

    @Override
    public CharSequence getError() {
        return super.getError();
    }

    /**
     * Returns null while errors are disabled, even though the error view exists.
     */
    public TextView getErrorView() {
        return errorEnabled ? errorView : null;
    }

    public CharSequence getKey() {
        return getLabel();
    }

    public TextView getKeyLabel() {
        return labelView;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public TextView getValueTextFieldView() {
        return valueTextView;
    }

    public final void updateTypeface() {
        TypedValue typedValue = new TypedValue();
        Typeface typeface;
        // Prefers the theme's fontFamily and falls back to the bundled regular font.
        if (getContext().getTheme().resolveAttribute(android.R.attr.fontFamily, typedValue, true)) {
            typeface = ResourcesCompat.getFont(getContext(), typedValue.resourceId);
        } else {
            typeface = ResourcesCompat.getFont(getContext(), R.font.metropolis_regular);
        }

        // Italic marks an empty value only when displayValueStyle is nonzero. For example, empty
        // text with a resolved style is italic, and any non-empty text is normal.
        if (displayValueStyle != 0 && TextUtils.isEmpty(valueTextView.getText())) {
            valueTextView.setTypeface(typeface, Typeface.ITALIC);
        } else {
            valueTextView.setTypeface(typeface, Typeface.NORMAL);
        }
    }

    /**
     * Requires a non-null pickerActivity. The click handlers that call this method are installed
     * only when one is set.
     */
    public final void launchPicker() {
        Intent intent = new Intent(getContext(), pickerActivity.getClass());
        // getValue returns a new ArrayList, so the cast holds and the picker receives a snapshot
        // of the selections.
        intent.putExtra("IDS_FOR_SELECTED_ITEM", (ArrayList<T>) getValue());
        intent.putExtra("isSingleSelect", singleSelectOnly);
        intent.putExtra("isSelectorOnStart", leftToRight);
        intent.putExtra("SHOW_SELECTED_ITEM_SECTION", showSelectedItemSection);
        intent.putExtra("LABEL_FOR_ALL_ITEM", allItemLabel);
        intent.putExtra("LABEL_FOR_SELECTED_ITEM", selectedItemLabel);
        // saveData on the configured instance carries caller data across to the newly started
        // activity instance.
        intent.putExtra("USER_DATA", pickerActivity.saveData());
        intent.putExtra("CLEAR_SINGLE_SELECTION", clearSingleSelection);
        intent.putExtra("DISMISS_ON_SINGLE_SELECTION", dismissOnSingleSelection);

        if (activityTitle != null) {
            // The key of this extra is the decimal text of the resource id, not the resource's
            // string.
            intent.putExtra(String.valueOf(R.string.fui_list_picker_hint), activityTitle);
        }
        if (pickerLayoutId != null && recyclerViewId != null) {
            intent.putExtra("PICKER_LAYOUT", pickerLayoutId);
            intent.putExtra("RECYCLER_ID", recyclerViewId);
        }

        // A new receiver is registered on each launch, replacing any earlier one still registered;
        // it unregisters itself once a broadcast with extras arrives.
        if (selectionReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(selectionReceiver);
        }
        selectionReceiver = new SelectionBroadcastReceiver(this);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(selectionReceiver,
                new IntentFilter("fiori.list_picker_filter.items_selected"));

        // startActivityForResult needs an Activity, so the context itself or the base context of a
        // ContextThemeWrapper is used; any other context stops the launch with an exception.
        Activity ownerActivity;
        if (getContext() instanceof Activity) {
            ownerActivity = (Activity) getContext();
        } else if (getContext() instanceof ContextThemeWrapper) {
            ownerActivity = (Activity) ((ContextThemeWrapper) getContext()).getBaseContext();
        } else {
            throw new IllegalStateException("The provided Context cannot be cast to Activity.  No Activity will be started.");
        }

        // The selection itself arrives through the broadcast receiver registered above.
        ownerActivity.startActivityForResult(intent, 10);
        ownerActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public final boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        int action = ev.getAction();
        // Claims every down and up event for the cell itself, so child views do not receive them;
        // other actions go to the default logic.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle written by onSaveInstanceState is unpacked; any other state goes straight
        // to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            Parcelable parcelable = bundle.getParcelable("super");
            if (parcelable != null) {
                super.onRestoreInstanceState(parcelable);
            }

            // setValue runs first, which also notifies the change handler and writes a generated
            // display text; the saved display text is set afterwards so that it wins.
            setValue((List<T>) bundle.getSerializable("selections"));
            setDisplayValue(bundle.getCharSequence("displayText"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        // The keys used here must match those read in onRestoreInstanceState.
        bundle.putParcelable("super", super.onSaveInstanceState());
        bundle.putParcelableArrayList("selections", (ArrayList) selections);
        bundle.putCharSequence("displayText", getDisplayValue());

        return bundle;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Margins are refreshed before the superclass handles the new size.
        updateMargins();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setActivityTitle(String value) {
        // The activity title could be empty
        activityTitle = value;
    }

    public void setAllItemLabel(CharSequence value) {
        allItemLabel = value;
    }

    @Override
    public void setCellValueChangeListener(ValueChangeHandler<List<T>> listener) {
        cellValueChangeListener = listener;
    }

    public void setClearSingleSelection(boolean flag) {
        clearSingleSelection = flag;
    }

    public void setDismissOnSingleSelection(boolean flag) {
        dismissOnSingleSelection = flag;
    }

    public void setDisplayValue(CharSequence value) {
        valueTextView.setText(value);
    }

    public void setDisplayValueTextAppearance(int resId) {
        valueTextView.setTextAppearance(resId);
    }

    public void setEditable(boolean value) {
        setEnabled(value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        ImageButton selectButton = findViewById(R.id.spinner_select_button);
        if (null != selectButton) {
            // INVISIBLE keeps the button's space, so the value layout does not shift when the cell
            // is disabled.
            selectButton.setVisibility(enabled ? VISIBLE : INVISIBLE);
        }
    }

    public List<T> getValue() {
        // Returns a copy, so callers cannot change selections directly.
        return new ArrayList<>(selections);
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        super.setError(error);
    }

    @Override
    public void setErrorEnabled(boolean errorEnabled) {
        super.setErrorEnabled(errorEnabled);
    }

    @Override
    public void setErrorTextAppearance(int resId) {
        super.setErrorTextAppearance(resId);
    }

    public void setKey(CharSequence key) {
        setLabel(key);
    }

    public void setKeyTextAppearance(int resId) {
        setLabelTextAppearance(resId);
    }

    @SuppressWarnings("deprecation")
    public void setLeftToRight(boolean ltr) {
        // When the default locale is right-to-left, the flag is inverted: in such a locale
        // setLeftToRight(true) stores false. In any other locale the flag is stored as given.
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            leftToRight = !ltr;
        } else {
            leftToRight = ltr;
        }
    }

    public void setPickerActivity(GenericListPickerFormCellActivity<V, T> pickerActivity) {
        this.pickerActivity = pickerActivity;

        // Both the value container and the cell open the picker, since a tap may land on either
        // one.
        if (null != pickerActivity) { // Set listener
            valueContainer.setOnClickListener(view -> launchPicker());
            setOnClickListener(view -> launchPicker());
        } else { // Remove listeners
            valueContainer.setOnClickListener(null);
            setOnClickListener(null);
        }
    }

    public void setSelectButtonColorTint(ColorStateList color) {
        ImageButton selectButton = findViewById(R.id.spinner_select_button);
        selectButton.setImageTintList(color);
    }

    public void setSelectIconDrawable(int resId) {
        ImageButton selectButton = findViewById(R.id.spinner_select_button);
        selectButton.setImageResource(resId);
    }

    public void setSelectIconDrawable(Drawable drawable) {
        ImageButton selectButton = findViewById(R.id.spinner_select_button);
        selectButton.setImageDrawable(drawable);
    }

    public void setSelectedItemLabel(CharSequence value) {
        selectedItemLabel = value;
    }

    public void setSingleSelectOnly(boolean value) {
        singleSelectOnly = value;
    }

    public void setDisplayValueHint(CharSequence value) {
        valueTextView.setHint(value);
    }

    public void setDisplayValueHint(int resId) {
        valueTextView.setHint(resId);
    }

    public void setValue(List<T> value) {
        // Clears first, so passing null or an empty list leaves no selections and an empty
        // display.
        selections.clear();
        if (value != null) {
            selections.addAll(value);
            // With a change handler set, the handler receives the passed list and the text becomes
            // its toString, for example [a, b]. The handler is not called when the value is null.
            if (null != cellValueChangeListener) {
                cellValueChangeListener.onValueChanged(value);
                setDisplayValue(value.toString());
            } else {
                // Without a handler the ids are joined with commas and the trailing comma is
                // removed, so ids a and b give a,b. An empty list leaves the builder empty, and
                // the text is cleared.
                StringBuilder builder = new StringBuilder();
                for (T item : value) {
                    builder.append(item).append(",");
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                    setDisplayValue(builder.subSequence(0, builder.length()));
                } else {
                    setDisplayValue(null);
                }
            }
        } else {
            setDisplayValue(null);
        }
    }

    /**
     * Reports double taps and confirmed single taps as handled. A handled double tap makes the
     * cell's touch listener return true, so the view's own touch handling skips that event.
     */
    public static final class ListPickerTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(@NonNull MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
            return true;
        }
    }

}
