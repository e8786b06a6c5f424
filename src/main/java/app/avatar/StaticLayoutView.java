package app.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Draws the text of a prebuilt StaticLayout instead of using a TextView.
 */
public final class StaticLayoutView extends View {
    public StaticLayout staticLayout;
    public int gravity;

    public StaticLayoutView(Context context) {
        super(context);
    }

    @Override
    public int getBaseline() {
        if (staticLayout == null) {
            return super.getBaseline();
        } else {
            int offset = getExtendedPaddingTop();
            // Adds the top offset so the baseline matches where onDraw places the first line.
            return offset + staticLayout.getLineBaseline(0);
        }
    }

    /**
     * Returns the offset from the top of the view to the first line of text, which depends on
     * the vertical gravity and the view's height.
     *
     * @return Offset above the first line
     */
    public int getExtendedPaddingTop() {
        if (staticLayout == null) {
            return getPaddingTop();
        } else {
            int padding = 0;
            int topOffset = staticLayout.getHeight();
            int staticHeight = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int paddingTop = getPaddingTop();
            int viewHeight = getHeight();
            // Before layout the height is 0, so the measured height is used instead.
            if (viewHeight == 0) {
                viewHeight = getMeasuredHeight();
            }
            // When the text is taller than the view, gravity is ignored and the text starts at the
            // top padding.
            if (topOffset > viewHeight) {
                padding = paddingTop;
            } else {
                switch (staticHeight) {
                    case Gravity.BOTTOM:
                        // Bottom and centred gravity ignore the padding; for example, a view 100
                        // high with text 40 high gives offsets of 60 and 30.
                        padding = viewHeight - topOffset;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        padding = (viewHeight - topOffset) / 2;
                        break;
                    default:
                        padding = paddingTop;
                        break;
                }
            }
            return padding;
        }
    }

    /**
     * returns the view position gravity at which the StaticText will be drawn.
     * @return the view position gravity at which the StaticText will be drawn.
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * Returns the height of one line: the font's line height times the spacing multiplier,
     * plus the extra spacing.
     * @return the line height, or 0 without a layout
     */
    public int getLineHeight() {
        if (staticLayout == null) {
            return 0;
        } else {
            // Returns the font's recommended line spacing as an int, before the multiplier and the
            // added spacing are applied.
            float lineHeight = staticLayout.getPaint().getFontMetricsInt(null);
            lineHeight *= staticLayout.getSpacingMultiplier();
            lineHeight += staticLayout.getSpacingAdd();
            return Math.round(lineHeight);
        }
    }

    public StaticLayout getStaticLayout() {
        return staticLayout;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (staticLayout != null) {
            int offset = getExtendedPaddingTop();
            // Only a positive offset is applied.
            if (offset > 0) {
                canvas.translate(0, offset);
            }
            staticLayout.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (staticLayout != null) {
            int padding = getPaddingStart() + getPaddingEnd();
            int width = staticLayout.getWidth() + padding;
            padding = getPaddingTop() + getPaddingBottom();
            // The height is line count times line height rather than the layout's own height, so
            // it can differ from what is drawn.
            int height = staticLayout.getLineCount() * getLineHeight() + padding;
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Set the position at which the StaticText will be drawn.
     *
     * @param gravity - the position at which the text will be drawn if there is extra space.
     */
    public void setGravity(int gravity) {
        if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
            // Fills in START and TOP when no horizontal or vertical gravity is set, so
            // getExtendedPaddingTop always sees a vertical value.
            gravity |= Gravity.START;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.TOP;
        }

        if (gravity != this.gravity) {
            invalidate();
        }

        this.gravity = gravity;
    }

    /**
     * Sets the layout to draw and uses its text as the content description.
     * @param layout StaticLayout containing the text to be drawn
     */
    public void setStaticLayout(StaticLayout layout) {
        staticLayout = layout;
        if (layout != null) {
            // The layout's text becomes the content description, so accessibility services can
            // read the drawn text.
            setContentDescription(layout.getText());
        } else {
            setContentDescription(null);
        }
    }
}
