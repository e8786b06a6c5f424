package com.sap.cloud.mobile.fiori.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view to be used as a label or interactive tag; defaults to a single ellipsized line
 * <p>
 * Background drawable can be defined as usual by specifying in layout xml or setBackground()
 * </p>
 */
public class Tag extends AppCompatTextView {

    public Tag(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);

        // Only applies the default background when the layout did not set one.
        if (getBackground() == null) {
            setBackgroundResource(2131231240);
        }
        int hpadding = (int) getResources().getDimension(2131166459);
        // Keeps the larger of the default and the layout's horizontal padding; vertical padding is
        // always zeroed.
        setPadding(Math.max(hpadding, getPaddingLeft()), 0, Math.max(hpadding, getPaddingRight()), 0);
        // -1 or Integer.MAX_VALUE means no line limit was given, so default to one line.
        if ((getMaxLines() == -1) || (getMaxLines() == Integer.MAX_VALUE)) {
            setLines(1);
        }
        if (getEllipsize() == null) {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Set the color for the Tag drawable
     * @param color The tint color
     */
    public void setTint(@ColorInt int color) {
        // With no background there is nothing to tint and the call does nothing.
        if(getBackground() != null)
            getBackground().setTint(color);
    }
}
