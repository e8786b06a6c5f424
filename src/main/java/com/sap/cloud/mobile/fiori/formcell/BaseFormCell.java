/*
 * Vertical LinearLayout that stacks an optional label TextView above its content and keeps one
 * shared TextView at the bottom for either an error or a helper message. setErrorEnabled and
 * setHelperEnabled create that shared view through ensureErrorView. setError and setHelperText
 * both go through showMessage, which picks the text and appearance and then calls
 * drawableStateChanged so the label's appearance and color follow the error, focus and enabled
 * state. Label, message flags and texts are saved to and restored from a Bundle. An optional
 * orientation listener replaces sideMargin and calls the updateMargins hook, which subclasses
 * override to lay out their own views.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import styleable.Styleables;
import com.sap.epm.fpa.R;
import app.avatar.ContextUtils;

/**
 * Base class for form cells. This class manages key and error text.
 */
public class BaseFormCell extends LinearLayout {
    /**
     * Set once in the constructor; when true, setShouldAttachOrientationListener drops any
     * orientation listener instead of keeping one.
     */
    public final boolean isLargeScreen;
    public boolean labelEnabled;
    public boolean errorEnabled;
    public boolean helperEnabled;
    /**
     * True while the shared message view holds error text. Only showMessage sets it, on its error
     * path with errorEnabled. A helper message or disabling errors clears it, and
     * drawableStateChanged reads it to pick the error label color.
     */
    public boolean errorActive;
    public TextView labelView;
    /**
     * When true, drawableStateChanged leaves the label's appearance and color untouched.
     */
    public boolean overrideKeyStyle = false;
    /**
     * When true, showMessage changes the message text but not the appearance of errorView.
     */
    public boolean overrideStatusStyle = false;
    /**
     * Single TextView shared by error and helper messages; ensureErrorView creates it lazily, and
     * addView keeps it as the last child.
     */
    public TextView errorView;
    /**
     * Last error message given. It is kept even while a helper message replaces it on screen, so
     * disabling helpers or restoring state can show it again.
     */
    public CharSequence errorText;
    public CharSequence helperText;
    public int errorTextAppearance;
    public int helperTextAppearance;
    /**
     * Used by drawableStateChanged: the focused appearance when the drawable state is both focused
     * and enabled, the unfocused one otherwise.
     */
    public int labelTextAppearanceFocused;
    public int labelTextAppearanceUnfocused;
    /**
     * Optional color overrides. When null, the color comes from the appearance, or from
     * errorView's colors in the error case.
     */
    public ColorStateList labelColorFocused;
    public ColorStateList labelColorUnfocused;
    public ColorStateList labelColorError;
    /**
     * Horizontal margin that subclasses apply in updateMargins; first read from a dimension
     * resource, then replaced by FormCellOrientationListener on orientation changes.
     */
    public int sideMargin;
    public FormCellOrientationListener orientationListener;

    public BaseFormCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFormCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0, 0);
        // Children stack top to bottom. Adding states from children makes a focused child count as
        // focus on the cell, so drawableStateChanged recolors the label.
        setOrientation(LinearLayout.VERTICAL);
        setWillNotDraw(false);
        setAddStatesFromChildren(true);

        // The integer arguments read below are indexes into Styleables.baseFormCellAttrs.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.baseFormCellAttrs, 0, 0);

        // Appearances are stored before the enable flags are read. errorEnabled, helperEnabled and
        // labelEnabled are still false here, so these setters touch no child view yet.
        setErrorTextAppearance(a.getResourceId(5, R.style.form_cell_error_textAppearance));
        setLabelTextAppearance(a.getResourceId(14, R.style.form_cell_key_textAppearance));
        setLabelTextAppearanceUnFocused(a.getResourceId(16, R.style.form_cell_key_textAppearance_unfocused));
        setHelperTextAppearance(a.getResourceId(9, R.style.form_cell_helper_textAppearance));
        // Enabling error, helper or label creates those views here, so the clickable and focusable
        // calls that follow also reach them.
        setErrorEnabled(a.getBoolean(4, false));
        setHelperEnabled(a.getBoolean(7, false));
        setLabelEnabled(a.getBoolean(13, false));
        setClickable(a.getBoolean(2, true));
        setFocusable(a.getBoolean(1, true));
        setEnabled(a.getBoolean(0, true));
        // Texts are applied only when present, and after the enable flags so showMessage sees the
        // final flags.
        CharSequence helperText = a.getString(8);
        if (helperText != null) {
            setHelperText(helperText);
        }

        CharSequence errorText = a.getString(3);
        if (errorText != null) {
            setError(errorText);
        }

        sideMargin = (int) getResources().getDimension(2131165533);
        // Must be assigned before setShouldAttachOrientationListener, which reads it.
        isLargeScreen = ContextUtils.isLargeScreen(getContext());
        setShouldAttachOrientationListener(a.getBoolean(6, false));
        a.recycle();
    }

    /**
     * Linear scan for one state attribute in a drawable state array; an empty array gives false.
     */
    public static boolean containsState(int[] states, int source) {
        for (int state : states) {
            if (state == source) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the visibility of a view, or {@link View#GONE} when the view is null.
     *
     * @param view The view whose visibility has to be determined.
     */
    public static int visibilityOf(View view) {
        return view == null ? GONE : view.getVisibility();
    }

    /**
     * Empty hook. FormCellOrientationListener calls it after changing sideMargin, and subclasses
     * override it to reposition their children.
     */
    public void updateMargins() {

    }

    /**
     * The method is final, and the platform's other addView overloads end here, so every insertion
     * keeps errorView last. Example: children [label, error] plus a value view give [label, error,
     * value]. errorView is then removed and re-added, giving [label, value, error]. The recursive
     * addView stops because errorView is then last.
     */
    @Override
    @SuppressWarnings("MissingSuperCall")
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (errorView != null) {
            View currentView = getChildAt(getChildCount() - 1);
            if (currentView != errorView) {
                removeView(errorView);
                addView(errorView);
            }
        }
    }

    /**
     * Builds an unattached TextView. It uses this cell's own layout params object when there is
     * one, otherwise MATCH_PARENT width and WRAP_CONTENT height.
     */
    public TextView createTextView() {
        TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams baseParams = getLayoutParams();
        ViewGroup.LayoutParams params = baseParams == null ? getDefaultLayoutParams() : baseParams;
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Runs on every drawable state change and is also called directly after label or message
     * changes. A shown error is checked before focus, so a focused cell with an error keeps the
     * error color.
     */
    @Override
    public void drawableStateChanged() {
        if (labelEnabled && !overrideKeyStyle) {
            if (errorActive && (errorText != null)) {
                labelView.setTextColor(errorView.getTextColors());
                // In each branch the override color is applied after the appearance or errorView's
                // colors, so a non-null override takes precedence.
                if (labelColorError != null) labelView.setTextColor(labelColorError);
            } else if (containsState(getDrawableState(), android.R.attr.state_focused) &&
                    containsState(getDrawableState(), android.R.attr.state_enabled)) {
                labelView.setTextAppearance(labelTextAppearanceFocused);
                if (labelColorFocused != null) labelView.setTextColor(labelColorFocused);

            } else {
                labelView.setTextAppearance(labelTextAppearanceUnfocused);
                if (labelColorUnfocused != null) labelView.setTextColor(labelColorUnfocused);
            }
        }
        super.drawableStateChanged();
    }

    /**
     * Routes a message to the shared errorView. An error shows only with errorEnabled; with only
     * helpers enabled it blanks the view instead. A helper message always clears errorActive,
     * shows only with helperEnabled, and otherwise blanks an error-only view. Example with both
     * enabled: setError("Bad") shows Bad in the error appearance and tints the label.
     * setHelperText("Hint") then shows Hint in the helper appearance and restores the label color,
     * while errorText stays Bad.
     */
    public void showMessage(CharSequence message, boolean isError) {
        if (isError) {
            if (errorEnabled) {
                errorText = message;
                errorActive = true;
                if (!overrideStatusStyle) {
                    errorView.setTextAppearance(errorTextAppearance);
                }

                errorView.setText(message);
            } else if (helperEnabled) {
                errorView.setText(null);
            }
        } else {
            errorActive = false;
            if (helperEnabled) {

                helperText = message;
                if (!overrideStatusStyle) {
                    errorView.setTextAppearance(helperTextAppearance);
                }
                errorView.setText(message);
            } else if (errorEnabled) {
                errorView.setText(null);
            }
        }
        // Refreshes the label so its color matches the new errorActive value.
        drawableStateChanged();
    }

    /**
     * Creates the shared message view on the first call and appends it; returns true only when it
     * was created. Visibility, bottom gravity and non-clickability are reapplied on every call,
     * which is how re-enabling errors or helpers shows a view that was hidden.
     */
    public boolean ensureErrorView() {
        boolean isAddingView = false;
        if (errorView == null) {
            isAddingView = true;
            errorView = createTextView();
            ViewGroup.LayoutParams baseParams = errorView.getLayoutParams();
            // A new LinearLayout.LayoutParams, so the top margin is not written into the cell's
            // own params object that createTextView may have handed over.
            ViewGroup.LayoutParams params = new LayoutParams(baseParams);
            ((LayoutParams) params).topMargin = (int) getResources().getDimension(R.dimen.form_cell_error_top_margin);

            errorView.setLayoutParams(params);
            errorView.setId(R.id.form_cell_error_view);
            int minHeight = (int) getResources().getDimension(R.dimen.form_cell_error_minHeight);
            errorView.setMinHeight(minHeight);
            errorView.setTextAppearance(2132017816);
            int lineHeight = (int) getResources().getDimension(R.dimen.form_cell_error_lineHeight);
            errorView.setLineHeight(lineHeight);
            // The letter spacing is kept as a string resource and parsed here; a value that is not
            // a float makes parseFloat throw NumberFormatException.
            float ls = Float.parseFloat(getResources().getString(R.string.form_cell_error_letterSpacing));
            errorView.setLetterSpacing(ls);
            // Index -1 appends; addView then finds errorView already last and does not move it.
            addView(errorView, -1);
        }
        errorView.setVisibility(VISIBLE);
        errorView.setGravity(Gravity.BOTTOM);
        errorView.setClickable(false);
        return isAddingView;
    }

    /**
     * Creates the label on the first call and inserts it as the first child; returns true only
     * when it was created. Line height and letter spacing come from theme attributes when the
     * theme resolves them, otherwise from a dimension resource and 0.028.
     */
    public boolean ensureLabelView() {
        boolean isViewCreated = false;

        if (labelView == null) {
            isViewCreated = true;
            labelView = createTextView();
            ViewGroup.LayoutParams baseParams = labelView.getLayoutParams();
            ViewGroup.LayoutParams params = new LayoutParams(baseParams);
            int minHeight = (int) getResources().getDimension(R.dimen.form_cell_error_minHeight);
            labelView.setMinHeight(minHeight);

            labelView.setLayoutParams(params);
            labelView.setGravity(Gravity.BOTTOM);
            labelView.setId(R.id.form_cell_label_view);
            int lineHeight;
            float ls = 0f;
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = getContext().getTheme();
            if (theme.resolveAttribute(R.attr.formCellLabelLineHeight, typedValue, true)) {
                // complexToDimensionPixelSize turns the theme's dimension into whole pixels for
                // the current display metrics.
                lineHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getContext().getResources().getDisplayMetrics());
            } else {
                lineHeight = (int) getResources().getDimension(R.dimen.form_cell_label_lineHeight);
            }
            labelView.setLineHeight(lineHeight);
            if (theme.resolveAttribute(R.attr.formCellLabelLetterSpacing, typedValue, true)) {
                ls = typedValue.getFloat();
            } else {
                ls = 0.028f;
            }
            labelView.setLetterSpacing(ls);
            // Starts in the focused appearance; setLabelEnabled calls drawableStateChanged right
            // after creation, which picks the appearance for the actual state.
            labelView.setTextAppearance(labelTextAppearanceFocused);
            // Index 0 keeps the label above any existing content, and addView still leaves
            // errorView at the end.
            addView(labelView, 0);
        }
        return isViewCreated;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CharSequence getError() {
        return errorText;
    }

    public CharSequence getHelperText() {
        return helperText;
    }

    /**
     * Null until a label view exists. Text passed to setLabel while the label is disabled is not
     * kept anywhere.
     */
    public CharSequence getLabel() {
        return (labelView != null) ? labelView.getText() : null;
    }

    /**
     * An INVISIBLE view counts as visible here because it still takes layout space; only null and
     * GONE give false.
     */
    public final boolean isViewVisible(View v) {
        return v != null && v.getVisibility() != View.GONE;
    }

    /**
     * Restores in a fixed order. Enable flags come first so the setters have views to write into.
     * Label, error and helper texts follow, which leaves the helper text on the shared view. The
     * saved isError flag then re-shows the error, or isHelper the helper text, so the message that
     * was on screen ends up shown again.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("super"));
            setLabelEnabled(bundle.getBoolean("labelEnabled"));
            setHelperEnabled(bundle.getBoolean("helperEnabled"));
            setErrorEnabled(bundle.getBoolean("errorEnabled"));
            setLabel(bundle.getCharSequence("labelText"));
            setError(bundle.getCharSequence("errorText"));
            setHelperText(bundle.getCharSequence("helperText"));

            boolean isError = bundle.getBoolean("isError");
            if (isError) {
                setError(errorText);
            } else {
                boolean isHelper = bundle.getBoolean("isHelper");
                if (isHelper) {
                    setHelperText(helperText);
                }
            }
        } else {
            // State not produced by onSaveInstanceState goes straight to the superclass.
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Saves flags and texts in a Bundle, with the parent state nested under "super". Which message
     * was on screen is inferred by comparing errorView's text with errorText and helperText. If
     * both texts are equal, both flags are true. Without errorView neither flag is written, so
     * restore reads false.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        bundle.putBoolean("labelEnabled", labelEnabled);
        bundle.putBoolean("helperEnabled", helperEnabled);
        bundle.putBoolean("errorEnabled", errorEnabled);
        bundle.putCharSequence("helperText", helperText);
        bundle.putCharSequence("errorText", errorText);

        if (labelView != null)
            bundle.putCharSequence("labelText", labelView.getText());

        if (errorView != null)
            bundle.putBoolean("isError", errorText != null && errorText.toString().equals(errorView.getText().toString()));

        if (errorView != null)
            bundle.putBoolean("isHelper", helperText != null && helperText.toString().equals(errorView.getText().toString()));
        return bundle;
    }

    /**
     * Propagates only to children present at call time; children added later keep their own
     * setting.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * Besides changing the enabled state, sets the whole cell to half opacity when disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        float alpha = enabled ? 1 : 0.5f;
        setAlpha(alpha);
    }

    public void setError(CharSequence error) {
        showMessage(error, true);
    }

    /**
     * Disabling errors also clears errorActive. The shared view then falls back to the helper text
     * if helpers stay enabled, or is hidden otherwise. It is hidden, not removed, so re-enabling
     * reuses it.
     */
    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) {
            errorActive = false;
        }
        if (enabled) {
            ensureErrorView();
        } else {
            if (helperEnabled) {
                setHelperText(helperText);
            } else if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
        drawableStateChanged();
    }

    /**
     * Stored for later showMessage calls; applied at once only while errors are enabled, when
     * errorView has been created.
     */
    public void setErrorTextAppearance(int resId) {
        errorTextAppearance = resId;
        if (errorEnabled) {
            errorView.setTextAppearance(resId);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setFocusable(focusable);
        }
    }

    /**
     * Mirror of setErrorEnabled. Turning helpers off re-shows the stored errorText when errors are
     * still enabled, which sets errorActive again; otherwise the shared view is hidden.
     */
    public void setHelperEnabled(boolean enabled) {
        helperEnabled = enabled;
        if (enabled) {
            ensureErrorView();
        } else {
            if (errorEnabled) {
                setError(errorText);
            } else if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
        drawableStateChanged();
    }

    public void setHelperText(CharSequence helperText) {
        showMessage(helperText, false);
    }

    /**
     * Applied immediately only when the helper message can be the one on screen: helpers enabled
     * and either errors disabled or no error text stored.
     */
    public void setHelperTextAppearance(int resId) {
        helperTextAppearance = resId;
        if (helperEnabled) {
            if (!errorEnabled || errorText == null) {
                errorView.setTextAppearance(resId);
            }
        }
    }

    /**
     * Text given while the label is disabled is dropped, not stored, so enable the label first.
     */
    public void setLabel(CharSequence label) {
        if (labelEnabled) {
            labelView.setText(label);
        }
    }

    /**
     * Creates the label on first enable. Disabling only hides it and keeps its text for
     * re-enabling.
     */
    public void setLabelEnabled(boolean enabled) {
        labelEnabled = enabled;
        if (enabled) {
            if (labelView == null) {
                ensureLabelView();
            }
            labelView.setVisibility(View.VISIBLE);
            drawableStateChanged();
        } else if (labelView != null) {
            labelView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both appearances. Only this setter and the focused one refresh the label immediately;
     * the unfocused and color setters take effect at the next drawable state change.
     */
    public void setLabelTextAppearance(int resId) {
        labelTextAppearanceFocused = resId;
        labelTextAppearanceUnfocused = resId;
        drawableStateChanged();
    }

    public void setLabelTextAppearanceFocused(int resId) {
        labelTextAppearanceFocused = resId;
        drawableStateChanged();
    }

    public void setLabelTextAppearanceUnFocused(int resId) {
        labelTextAppearanceUnfocused = resId;
    }

    public void setLabelTextColorError(ColorStateList color) {
        labelColorError = color;
    }

    public void setLabelTextColorFocused(ColorStateList color) {
        labelColorFocused = color;
    }

    public void setLabelTextColorUnFocused(ColorStateList color) {
        labelColorUnfocused = color;
    }

    public void setOverrideKeyStyle(boolean overrideKeyStyle) {
        this.overrideKeyStyle = overrideKeyStyle;
    }

    public void setOverrideStatusStyle(boolean overrideStatusStyle) {
        this.overrideStatusStyle = overrideStatusStyle;
    }

    /**
     * Method to register a FormCellOrientationListener and listen for orientation change.
     * @param shouldAttachOrientationListener if true, register a new FormCellOrientationListener, otherwise, unregister the existed listener.
     */
    public void setShouldAttachOrientationListener(boolean shouldAttachOrientationListener) {
        // Large screens never keep a listener, whatever the argument. The listener is created once
        // and reused, and is enabled only when it reports it can detect orientation. A listener
        // being dropped is disabled first.
        if (isLargeScreen || !shouldAttachOrientationListener) {
            if (orientationListener != null) {
                orientationListener.disable();
            }
            orientationListener = null;
        } else {
            if (orientationListener == null) {
                orientationListener = new FormCellOrientationListener(this, getContext());
            }
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }
    }

    /**
     * Re-enables a kept listener when the view is attached again, since detaching disabled it
     * without dropping it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDetachedFromWindow();
    }
}
