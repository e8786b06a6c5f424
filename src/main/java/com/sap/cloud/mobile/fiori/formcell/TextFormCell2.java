package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sap.epm.fpa.R;

import styleable.Styleables;

/**
 * A cell style for displaying a string.
 */
public final class TextFormCell2 extends LinearLayout implements FormCell<CharSequence> {
    public final TextView captionTextView = new TextView(getContext());

    // Kept as a field because its margins change depending on whether a caption is shown.
    public final LinearLayout.LayoutParams captionLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public TextFormCell2(Context context) {
        super(context, null);

        // 7dp above and 8dp below the caption, converted to pixels for the current screen density.
        captionLayoutParams.topMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics()));
        captionLayoutParams.bottomMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        captionLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.horizontal_margin));
        captionLayoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.horizontal_margin));
        captionLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        captionTextView.setLayoutParams(captionLayoutParams);
        this.addView(captionTextView);

        // Attribute index 0 is the caption text and index 1 is its text appearance, as ordered in
        // textCellAttrs.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(null, Styleables.textCellAttrs, 0, 0);
        String txt = attributes.getString(0);
        captionTextView.setText(txt);
        int appearance = attributes.getResourceId(1, R.style.Fiori_TextView_Title);
        captionTextView.setTextAppearance(appearance);
        attributes.recycle();
        setFocusable(true);
        // Drawing is enabled because onMeasure may give the caption a divider background.
        setWillNotDraw(false);
    }

    @Override
    public int getCellType() {
        // Fixed cell type id for this cell style.
        return 4;
    }

    public void setEditable(boolean editable){
        setEnabled(editable);
    }

    @Deprecated
    @NonNull
    public CharSequence getCaption() {
        return getValue();
    }

    public @NonNull CharSequence getValue() {
        CharSequence cs = captionTextView.getText();
        // Never returns null; a missing text becomes an empty string.
        return (cs != null) ? cs : "";
    }

    public void setValue(@Nullable CharSequence value) {
        captionTextView.setText(value);
    }

    @Nullable
    @Override
    public ValueChangeHandler<CharSequence> getCellValueChangeListener() {
        return null;
    }

    @Override
    public void setCellValueChangeListener(ValueChangeHandler<CharSequence> cellValueChangeListener) {
    }

    /**
     * To set text color
     * @param color integer
     */
    public void setTextColor(@ColorInt int color) {
        captionTextView.setTextColor(color);
    }

    /**
     * Sets the text color for all the states (normal, selected,
     * focused) to be this color list.
     * @param colors
     */
    public void setTextColor(@Nullable ColorStateList colors) {
        captionTextView.setTextColor(colors);
    }

    /**
     * To set text appearance
     * @param resId integer
     */
    public void setTextAppearance(int resId) {
        captionTextView.setTextAppearance(resId);
    }

    public TextView getCaptionTextView() {
        return captionTextView;
    }

    @Deprecated
    public void setCaption(@Nullable CharSequence text) {
        setValue(text);
    }

    /**
     * Shows the caption, or only a divider when the caption is empty.
     * @param widthMeasureSpec Horizontal space requirements as imposed by the parent.
     *                         The requirements are encoded with
     *                         {@link android.view.View.MeasureSpec}.
     * @param heightMeasureSpec Vertical space requirements as imposed by the parent.
     *                         The requirements are encoded with
     *                         {@link android.view.View.MeasureSpec}.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TextView caption = getCaptionTextView();
        CharSequence cs = caption.getText();
        LayoutParams lp = this.captionLayoutParams;
        // An empty caption turns the cell into a divider: the caption is capped at 1dp high, the
        // cell minimum is 16dp, and side margins are removed.
        if (cs == null || cs.length() <= 0) {  // Only show the divider
            int maxheight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
            caption.setMaxHeight(maxheight);
            setMinimumHeight(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()))); // small height
            lp.setMarginStart(0);
            lp.setMarginEnd(0);
            caption.setLayoutParams(lp);

            TypedArray attr = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            Drawable divider = attr.getDrawable(0);
            // Falls back to the library's inset divider color when the theme has no listDivider.
            if (divider == null) { // the listDivider in this app theme is not defined
                divider = getResources().getDrawable(R.color.default_divider_inset, getContext().getTheme());
            }
            caption.setBackground(divider);
            attr.recycle();
        } else {
            // Undoes the 1dp cap from divider mode, so a cell that gets text again shows it in
            // full.
            caption.setMaxHeight(Integer.MAX_VALUE);  // The max height is Integer.MaxValue
            int minheight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
            setMinimumHeight(minheight); // restore the height to minimum 48dp
            lp.setMarginStart((int) getResources().getDimension(R.dimen.horizontal_margin));
            lp.setMarginEnd((int) getResources().getDimension(R.dimen.horizontal_margin));
            caption.setLayoutParams(lp);
            caption.setBackgroundResource(R.color.transparent);
        }

        // Layout params and minimum height are changed before super.onMeasure, so this pass
        // already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
