package com.sap.cloud.mobile.fiori.footer;

import theme.ThemeColorUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.button.MaterialButton;
import app.avatar.ContextUtils;
import com.sap.epm.fpa.R;

import androidx.appcompat.view.ContextThemeWrapper;

import styleable.Styleables;

/**
 * PersistentFooter provides action buttons for the primary and secondary actions of the page.
 * The {@link PersistentFooter.ActionMode} controls how the two buttons are arranged.
 */
public class PersistentFooter extends ConstraintLayout {

    /**
     * Arrangement of the primary and secondary buttons.
     */
    public enum ActionMode {
        RELATED_ACTIONS, // secondary button placed next to the primary button at the end
        OPPOSING_ACTIONS // secondary button at the start, primary button at the end
    }

    /**
     * The action mode describes the manner in which the primary and secondary buttons related to
     * each other on the screen. The default value is {@link ActionMode#RELATED_ACTIONS}.
     * {@link #setActionMode(ActionMode)}
     */
    public ActionMode actionMode = ActionMode.RELATED_ACTIONS;

    /** See {@link #getPrimaryActionClickListener} */
    public View.OnClickListener primaryClickListener;

    /** See {@link #getSecondaryActionClickListener} */
    public View.OnClickListener secondaryClickListener;

    /** See {@link #setPrimaryTextAppearance} */
    public int primaryTextAppearance = 0;

    /** See {@link #setSecondaryTextAppearance} */
    public int secondaryTextAppearance = 0;

    /** Background tint of the emphasized primary button. */
    public Integer emphasizedTintRes;

    /** Background tint of buttons in the default style. */
    public Integer secondaryTintRes;

    /** See {@link #setFooterButtonStyleDefault} */
    public int defaultButtonStyle;

    /** See {@link #setFooterButtonStyleEmphasized} */
    public int emphasizedButtonStyle;

    /** See {@link #setPrimaryActionEmphasized} */
    public boolean primaryEmphasized;

    /** See {@link #setSecondaryEnabled} */
    public boolean secondaryEnabled;

    public final View divider;

    /** The primary action button. */
    public MaterialButton primaryButton;

    /** The secondary action button. */
    public MaterialButton secondaryButton;

    /** See {@link #setOpposingActionsCenterAlignedEnabled} */
    public boolean opposingActionsCenterAligned;

    public PersistentFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Indices into Styleables.footerAttrs.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.footerAttrs, 0, 0);
        // Ordinal of ActionMode read from attribute index 0; 0 yields RELATED_ACTIONS.
        int actionModeOrdinal = a.getInt(0, 0);
        defaultButtonStyle = a.getResourceId(2, R.style.FioriButton_Flat);
        emphasizedButtonStyle = a.getResourceId(3, R.style.FioriButton_Contained);

        // Divider
        divider = new View(context);
        divider.setBackgroundColor(ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_section_divider, getResources().getColor(R.color.divider_color, null), context));
        int hdivider = (int) getResources().getDimension(R.dimen.footer_divider_height);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hdivider);
        divider.setLayoutParams(layoutParams);
        divider.setId(View.generateViewId());
        // The divider gets its visibility before it is added, so the attribute applies from the
        // first layout.
        setDividerEnabled(a.getBoolean(1, true));

        // Secondary
        secondaryButton = new MaterialButton(context, null);
        setSecondaryText(a.getString(9));
        if (a.hasValue(10)) {
            secondaryTextAppearance = a.getResourceId(10, 0);
        }
        setSecondaryEnabled(a.getBoolean(8, true));

        // Primary
        primaryButton = new MaterialButton(context, null);
        // Only recorded here; the primary button is rebuilt with this flag by
        // setPrimaryActionEmphasized below.
        primaryEmphasized = a.getBoolean(4, true);
        setPrimaryText(a.getString(6));
        if (a.hasValue(7)) {
            primaryTextAppearance = a.getResourceId(7, 0);
        }
        // Centering only takes effect in OPPOSING_ACTIONS mode on tablets, see setActionMode.
        opposingActionsCenterAligned = a.getBoolean(5, true);

        // Recycled before the style lookups below, which use their own TypedArrays.
        a.recycle();

        int[] emphasizedAttrs = {
                R.attr.backgroundTint,
        };
        TypedArray emphasizedAttrsArr = getContext().obtainStyledAttributes(emphasizedButtonStyle, emphasizedAttrs);
        // Without a backgroundTint in the emphasized style, the fixed fiori button color is used.
        if (emphasizedAttrsArr.hasValue(0)) {
            emphasizedTintRes = emphasizedAttrsArr.getResourceId(0, R.color.fiori_btn_color);
        } else {
            emphasizedTintRes = R.color.fiori_btn_color;
        }
        emphasizedAttrsArr.recycle();
        // Must run before setPrimaryActionEmphasized, which reads secondaryTintRes when the
        // primary is not emphasized.
        resolveSecondaryTint(defaultButtonStyle);

        setPrimaryActionEmphasized(primaryEmphasized);

        // Replaces the secondary button made above with one styled by defaultButtonStyle, carrying
        // over its text.
        setSecondaryButtonStyle(defaultButtonStyle);

        // Only the divider is added here; the buttons are added by the two style setters above.
        addView(divider); // Buttons not yet defined.

        // Runs last so the divider and both buttons already exist; the stored ordinal must be a
        // valid ActionMode index or this throws.
        setActionMode(ActionMode.values()[actionModeOrdinal]);
    }

    /**
     * Rebuilds the secondary button because a style can only be applied when a view is created;
     * text, listener, visibility and text appearance are carried over and a new id is assigned.
     */
    private void setSecondaryButtonStyle(int style) {
        String lastSecondaryText = secondaryButton.getText().toString();
        // Must run before the tint is applied below, as it sets secondaryTintRes for the new
        // style.
        resolveSecondaryTint(style);
        removeView(secondaryButton); // secondaryButton is referenced in setActionMode
        secondaryButton = new MaterialButton(new ContextThemeWrapper(getContext(), style), null, 2);
        addView(secondaryButton);
        secondaryButton.setOnClickListener(secondaryClickListener);
        secondaryButton.setId(View.generateViewId());
        secondaryButton.setText(lastSecondaryText);
        // INVISIBLE rather than GONE keeps the button's space, so the primary button keeps its
        // place.
        secondaryButton.setVisibility(secondaryEnabled ? VISIBLE : INVISIBLE);
        if (secondaryTextAppearance != 0) {
            secondaryButton.setTextAppearance(secondaryTextAppearance);
        }

        secondaryButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(secondaryTintRes, getContext().getTheme())));
        // Constraints refer to view ids, and the new button has a new id, so the layout is
        // rebuilt.
        setActionMode(getActionMode());
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    /**
     * @return the primary button click listener
     */
    public View.OnClickListener getPrimaryActionClickListener() {
        return primaryClickListener;
    }

    /**
     * @return true when the primary button has the emphasized (contained) style
     */
    public boolean isPrimaryActionEmphasized() {
        return primaryEmphasized;
    }

    /**
     * @return true when the secondary button is shown
     */
    public boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    /**
     * @return true when the divider is shown
     */
    public boolean isDividerEnabled() {
        return divider.getVisibility() == VISIBLE;
    }

    /**
     * @return text of the primary button
     */
    public CharSequence getPrimaryText() {
        return primaryButton.getText();
    }

    /**
     * @return the secondary button click listener
     */
    public View.OnClickListener getSecondaryActionClickListener() {
        return secondaryClickListener;
    }

    /**
     * @return text of the secondary button
     */
    public CharSequence getSecondaryText() {
        return secondaryButton.getText();
    }

    /**
     * Sets secondaryTintRes from the style's backgroundTint, falling back to transparent.
     */
    public final void resolveSecondaryTint(int style) {
        int[] secondaryAttrs = {
                R.attr.backgroundTint,
        };
        TypedArray secondaryAttrsArr = getContext().obtainStyledAttributes(style, secondaryAttrs);
        if (secondaryAttrsArr.hasValue(0)) {
            secondaryTintRes = secondaryAttrsArr.getResourceId(0, android.R.color.transparent);
        } else {
            secondaryTintRes = android.R.color.transparent;
        }
        secondaryAttrsArr.recycle();
    }

    /**
     * Changes the appearance of the footer
     *
     * @param mode the new mode for the action arrangement.
     */
    public void setActionMode(ActionMode mode) {
        this.actionMode = mode;
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(divider.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(divider.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(divider.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        if (actionMode == ActionMode.OPPOSING_ACTIONS) {
            // Centering needs both a tablet and opposingActionsCenterAligned; otherwise the
            // buttons sit at the edges with margins.
            final boolean isCentered = ContextUtils.isTablet(getContext()) && opposingActionsCenterAligned;
            if (isCentered) {
                set.clear(primaryButton.getId(), ConstraintSet.END);
                set.connect(primaryButton.getId(), ConstraintSet.TOP, divider.getId(), ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_top_margin));
                set.connect(primaryButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_bottom_margin));
                set.connect(primaryButton.getId(), ConstraintSet.START, secondaryButton.getId(), ConstraintSet.END);
                set.connect(primaryButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

                set.clear(secondaryButton.getId(), ConstraintSet.END);
                set.connect(secondaryButton.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                set.connect(secondaryButton.getId(), ConstraintSet.TOP, divider.getId(), ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_top_margin));
                set.connect(secondaryButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_bottom_margin));

                // Horizontal chain of the secondary and primary buttons spread across the parent.
                int[] ids = new int[]{secondaryButton.getId(), primaryButton.getId()};
                // Spread chain so the two buttons share the free space evenly across the width.
                set.setHorizontalChainStyle(ids[0], ConstraintSet.CHAIN_SPREAD); // chain style: spread
                set.connect(ids[0], ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, -1);
                set.connect(ids[1], ConstraintSet.START, ids[0], ConstraintSet.END, -1);
                set.connect(ids[0], ConstraintSet.END, ids[1], ConstraintSet.START, -1);
                set.connect(ids[1], ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, -1);
            } else {
                set.clear(primaryButton.getId(), ConstraintSet.START);
                set.connect(primaryButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, (int) getResources().getDimension(R.dimen.footer_button_end_margin));
                set.connect(primaryButton.getId(), ConstraintSet.TOP, divider.getId(), ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_top_margin));
                set.connect(primaryButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_bottom_margin));
                set.clear(secondaryButton.getId(), ConstraintSet.END);
                set.connect(secondaryButton.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, (int) getResources().getDimension(R.dimen.footer_button_start_margin));
                set.connect(secondaryButton.getId(), ConstraintSet.TOP, divider.getId(), ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_top_margin));
                set.connect(secondaryButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_bottom_margin));
            }
            set.applyTo(this);
        } else {
            // On tablets the primary's start constraint is cleared so it stays at the end.
            if (ContextUtils.isTablet(getContext())) {
                set.clear(primaryButton.getId(), ConstraintSet.START);
            }
            set.connect(primaryButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, (int) getResources().getDimension(R.dimen.footer_button_end_margin));
            set.connect(primaryButton.getId(), ConstraintSet.TOP, divider.getId(), ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_top_margin));
            set.connect(primaryButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_bottom_margin));
            set.clear(secondaryButton.getId(), ConstraintSet.START);
            set.connect(secondaryButton.getId(), ConstraintSet.END, primaryButton.getId(), ConstraintSet.START, (int) getResources().getDimension(R.dimen.footer_button_start_margin));
            set.connect(secondaryButton.getId(), ConstraintSet.TOP, divider.getId(), ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_top_margin));
            set.connect(secondaryButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, (int) getResources().getDimension(R.dimen.footer_button_bottom_margin));
            set.applyTo(this);
        }
    }

    /**
     * @param visible true for enabled
     */
    public void setDividerEnabled(boolean visible) {
        // INVISIBLE keeps the divider's height, so the buttons below it do not move.
        divider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * @param style set default button style
     */
    public void setFooterButtonStyleDefault(int style) {
        defaultButtonStyle = style;
        setSecondaryButtonStyle(style);
        // A non-emphasized primary uses the default style as well, so it is rebuilt with the new
        // one.
        if (!primaryEmphasized) {
            setPrimaryActionEmphasized(false);
        }
    }

    /**
     * @param style set emphasized button style
     */
    public void setFooterButtonStyleEmphasized(int style) {
        emphasizedButtonStyle = style;
        TypedArray emphasizedAttrsArr = getContext().obtainStyledAttributes(style, new int[]{R.attr.backgroundTint});
        emphasizedTintRes = emphasizedAttrsArr.getResourceId(0, R.color.fiori_btn_color);
        emphasizedAttrsArr.recycle();
        // Rebuilt only when the primary currently uses the emphasized style; otherwise the value
        // is stored for later.
        if (primaryEmphasized) {
            setPrimaryActionEmphasized(true);
        }
    }

    /**
     * @param enabled turn center alignment for opposing actions on or off.
     */
    public void setOpposingActionsCenterAlignedEnabled(boolean enabled) {
        // Applies from the next setActionMode call; the current layout is left unchanged.
        this.opposingActionsCenterAligned = enabled;
    }

    /**
     * Set the click listener for the primary action button.
     * @param listener  the new primary button click listener
     */
    public void setPrimaryActionClickListener(View.OnClickListener listener) {
        this.primaryClickListener = listener;
        primaryButton.setOnClickListener(listener);
    }

    /**
     * @param primaryEmphasized true for contained button
     */
    public void setPrimaryActionEmphasized(boolean primaryEmphasized) {
        this.primaryEmphasized = primaryEmphasized;
        String text = primaryButton.getText().toString();
        removeView(primaryButton); // primaryButton is referenced in setActionMode

        if (this.primaryEmphasized) {
            primaryButton = new MaterialButton(new ContextThemeWrapper(getContext(), emphasizedButtonStyle), null, 3);
            primaryButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(emphasizedTintRes, getContext().getTheme())));
        } else {
            primaryButton = new MaterialButton(new ContextThemeWrapper(getContext(), defaultButtonStyle), null, 2);
            // A non-emphasized primary takes the same tint as the secondary button.
            primaryButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(secondaryTintRes, getContext().getTheme())));
        }
        if (primaryTextAppearance != 0) {
            primaryButton.setTextAppearance(primaryTextAppearance);
        }

        addView(primaryButton);
        primaryButton.setOnClickListener(primaryClickListener);
        primaryButton.setId(View.generateViewId());
        primaryButton.setText(text);
        setActionMode(getActionMode());
    }

    /**
     * @param text the text for the primary button
     */
    public void setPrimaryText(CharSequence text) {
        primaryButton.setText(text);
    }

    /**
     * @param textAppearance the {@link android.R.attr#textAppearance} text appearance for
     * the primary button text
     */
    public void setPrimaryTextAppearance(int textAppearance) {
        // The value is stored as well, so a rebuilt primary button keeps it.
        this.primaryTextAppearance = textAppearance;
        primaryButton.setTextAppearance(textAppearance);
    }

    /**
     * Set the click listener for the secondary action button.
     * @param listener  the new secondary button click listener
     */
    public void setSecondaryActionClickListener(View.OnClickListener listener) {
        this.secondaryClickListener = listener;
        secondaryButton.setOnClickListener(listener);
    }

    /**
     * @param enabled to show secondary button.
     */
    public void setSecondaryEnabled(boolean enabled) {
        secondaryEnabled = enabled;
        // Stored so setSecondaryButtonStyle can apply it again when it rebuilds the button.
        secondaryButton.setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    /**
     * @param text the text for the secondary button
     */
    public void setSecondaryText(CharSequence text) {
        secondaryButton.setText(text);
    }

    /**
     * @param textAppearance the {@link android.R.attr#textAppearance} text appearance for
     * the secondary button text
     */
    public void setSecondaryTextAppearance(int textAppearance) {
        // The value is stored as well, so a rebuilt secondary button keeps it.
        this.secondaryTextAppearance = textAppearance;
        secondaryButton.setTextAppearance(textAppearance);
    }
}
