package app.metric;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.avatar.StaticLayoutView;
import com.sap.cloud.mobile.fiori.object.ObjectCellBase;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

/**
 * The <code>ObjectMetricView</code> class extends {@link ObjectCellBase} and allows two headline portions and two unit
 * portions.
 */

public class ObjectMetricView extends ObjectCellBase {
    public CharSequence metricText;
    public CharSequence labelText;
    public CharSequence leftMetricText;
    public StaticLayoutView leftMetricView;
    public CharSequence leftUnitText;
    public StaticLayout leftUnitLayout;
    public StaticLayoutView leftUnitView;
    public CharSequence rightUnitText;
    public StaticLayoutView rightUnitView;
    public Drawable icon;
    public TextPaint headlinePaint2;
    public TextPaint subheadlinePaint2;
    public TextPaint unitPaint;
    public static final Logger LOG = LoggerFactory.getLogger(ObjectMetricView.class);

    // progress circle components
    private static final int PERCENTAGE_DIVIDER = 100;
    private static final int FULL_CIRCLE_DEGREES = 360;
    private static final int START_ANGLE = -90;

    // spacings between the parts of the cell
    private static final float leftMetricPaddingH = 0f;
    private static final float leftUnitMarginH = 0f;
    private static final float rightUnitMarginH = 0f;
    private static final float subheadlineSpacingTop = 0f;
    private static final float icon1Outdent = 0f;
    private static final float progressCircleWidthS = 0f;

    public Paint inactivePaint;
    public Paint activePaint;
    @Nullable
    public RectF arcBounds;

    // dimensions that depend on whether the progress circle is enabled
    public float unitTextSize;
    public int maxWidth;
    // current remaining width
    public float remainingWidth;
    // member variable for progress circle visibility
    public boolean isProgressEnabled;

    // member variable for unit text appearance
    public int unitTextAppearance;

    protected ObjectMetricView() {
        super(null, null, 0, 0);
    }

    @Override
    public TextPaint getSubheadlinePaint() {
        return subheadlinePaint2;
    }

    @Override
    public void setSubheadlineTextAppearance(@StyleRes int resID) {
        // The same rule applies to the label: with no text, only the paint is stored.
        subheadlinePaint2 = getTextPaintForStyle(resID);
        if (labelText != null) {
            updateSubheadlineLayout();
            subheadlineView.invalidate();
        }
    }

    @Override
    public TextPaint getHeadlinePaint() {
        return headlinePaint2;
    }

    @Override
    public void setHeadlineTextAppearance(@StyleRes int resID) {
        // The paint is replaced right away, but the layout is rebuilt only once metric text
        // exists; otherwise the new paint is used by the next measure.
        headlinePaint2 = getTextPaintForStyle(resID);
        if (metricText != null) {
            updateHeadlineLayout();
            headlineView.invalidate();
        }
    }

    /**
     * Returns the metric - equivalent of {@link android.widget.TextView#getText()}}
     *
     * @return the metric text
     */
    public CharSequence getMetric() {
        return metricText;
    }

    /**
     * Sets the metric - equivalent of {@link android.widget.TextView#setText(CharSequence)} on the headline portion
     * of the view.
     *
     * @param value the metric
     */
    public void setMetric(@Nullable CharSequence value) {

        metricText = value;
        // metricText is kept separately because measuring, layout and the progress ring read it
        // directly.
        setHeadline(value);
    }

    /**
     * Sets the left metric, shown at the start side of the metric.
     *
     * @param value the left metric
     */
    public void setLeftMetric(@Nullable CharSequence value) {
        // Setting the same text again, including null over null, does no relayout.
        if (TextUtils.equals(leftMetricText, value)) {
            return;
        }
        leftMetricText = value;
        layoutLeftMetric();
        leftMetricView.requestLayout();
        leftMetricView.invalidate();

    }

    /**
     * Sets the left unit, shown between the left metric and the metric.
     *
     * @param value the unit
     */
    public void setLeftUnit(@Nullable CharSequence value) {
        if (TextUtils.equals(leftUnitText, value)) {
            return;
        }
        leftUnitText = value;
        layoutLeftUnit();
        leftUnitView.requestLayout();
        leftUnitView.invalidate();
    }

    /**
     * Sets the right unit to be displayed after the metric.
     *
     * @param value the right unit
     */
    public void setRightUnit(@Nullable CharSequence value) {
        if (TextUtils.equals(rightUnitText, value)) {
            return;
        }
        rightUnitText = value;
        layoutRightUnit();
        rightUnitView.requestLayout();
        rightUnitView.invalidate();
    }

    /**
     * Returns the left unit.
     *
     * @return the left unit
     */
    public CharSequence getLeftUnit() {
        return leftUnitText;
    }

    /**
     * Returns the left metric.
     *
     * @return the left metric
     */
    public CharSequence getLeftMetric() {
        return leftMetricText;
    }

    /**
     * Returns the right unit.
     *
     * @return the right unit
     */
    public CharSequence getRightUnit() {
        return rightUnitText;
    }

    /**
     * Sets the icon, shown as the detail image of this cell.
     *
     * @param d the {@link Drawable} to show.
     */
    public void setIcon(@Nullable Drawable d) {
        this.icon = d;
        // The icon is shown through the detail image; this field only backs getIcon.
        setDetailImage(d);
    }

    /**
     * Returns the icon.
     *
     * @return the icon
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * Sets a content description string as description of the detail image.
     *
     * @param description string to describe the detail image.
     */
    public void setIconDescription(CharSequence description) {
        setDetailImageDescription(description);
    }

    /**
     * Sets a content description string as resource id of the detail image.
     *
     * @param resId string resource to describe the detail image.
     */
    public void setIconDescription(@StringRes int resId) {
        setDetailImageDescription(resId);
    }

    /**
     * Returns the metric view.
     *
     * @return the metric view
     */
    public View getMetricView() {
        return headlineView;
    }

    /**
     * Set the text of the label
     *
     * @param value the label text
     */
    public void setLabel(@Nullable CharSequence value) {
        labelText = value;
        setSubheadline(value);
    }

    /**
     * Get the text of the label
     *
     * @return the label text
     */
    @Nullable
    public CharSequence getLabel() {
        return labelText;
    }

    /**
     * Returns the number of lines of the label
     *
     * @return the label line count, 0 if there is no label view
     */
    public int getLabelLines() {
        // A visible label returns its number of wrapped lines, which is at most two.
        if (subheadlineView != null) {
            return subheadlineView.getStaticLayout().getLineCount();
        }
        return 0;
    }

    /**
     * Returns the view of the left metric
     *
     * @return the left metric view
     */
    public View getLeftMetricView() {
        return leftMetricView;
    }

    /**
     * Returns the view of the left unit
     *
     * @return the left unit view
     */
    public View getLeftUnitView() {
        return leftUnitView;
    }

    /**
     * Returns the view of the right unit
     *
     * @return the right unit view
     */
    public View getRightUnitView() {
        return rightUnitView;
    }

    /**
     * Measures each part in turn and sums the widths of one row: left metric, left unit (or the
     * icon in its place), metric and right unit, with the label below. titleWidth is shared
     * scratch space: each step sets it just before the matching layout builder reads
     * getTitleWidth(), so that measure-then-build order must stay intact. The text fields are
     * converted with toString() before they are measured.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // all variables are physical pixels
        int width = 0;
        int height = 0;

        // The headline layout is rebuilt on every measure so that it follows paint or text changes
        // made since the last pass.
        if (metricText != null) {
            // measure the text width with the headline paint
            titleWidth = (int) headlinePaint2.measureText(metricText.toString());
            updateHeadlineLayout();
        }
        // Without a visible metric the row starts from zero, and the left metric is only measured
        // and added when the metric is visible.
        if (isVisibleChild(headlineView)) {
            measureTextView(headlineView, getTitleWidth());
            width = headlineView.getMeasuredWidth();
            height = (int) (headlineView.getMeasuredHeight() - getResources().getDimension(2131165612) + detailImageMargin);
            if (leftMetricText != null) {
                titleWidth = (int) headlinePaint2.measureText(leftMetricText.toString());
                layoutLeftMetric();
            }
            if (isVisibleChild(leftMetricView)) {
                measureTextView(leftMetricView, getTitleWidth());
                width += leftMetricView.getMeasuredWidth() + leftMetricPaddingH;
            }
        } else {
            width = 0;
            height = 0;
        }
        if (leftUnitText != null) {
            // a slash is measured with the headline paint, any other unit with the unit paint
            if (TextUtils.equals("/", leftUnitText)) {
                titleWidth = (int) headlinePaint2.measureText(leftUnitText.toString());
            } else {
                titleWidth = (int) unitPaint.measureText(leftUnitText.toString());
            }
            layoutLeftUnit();
        }
        // When the icon is shown it takes the left unit's slot, so only the margin is reserved and
        // the left unit view is not measured.
        if (isVisibleChild(avatarStack)) {
            width += leftUnitMarginH;
        } else {
            if (isVisibleChild(leftUnitView)) {
                measureTextView(leftUnitView, getTitleWidth());
                width += leftUnitView.getMeasuredWidth() + leftUnitMarginH;
            }
        }

        if (rightUnitText != null) {
            titleWidth = (int) unitPaint.measureText(rightUnitText.toString());
            layoutRightUnit();
        }
        if (isVisibleChild(rightUnitView)) {
            measureTextView(rightUnitView, getTitleWidth());
            width += rightUnitView.getMeasuredWidth() + rightUnitMarginH;
        }

        remainingWidth = width;

        // The label starts from its full one-line width, capped at maxWidth, so it wraps into at
        // most two lines (see updateSubheadlineLayout).
        if (labelText != null) {
            titleWidth = Math.min(maxWidth, (int) subheadlinePaint2.measureText(labelText.toString()));
            updateSubheadlineLayout();
        }
        if (isVisibleChild(subheadlineView)) {
            Layout layout = subheadlineView.getStaticLayout();
            // use the widths of the lines actually used by the text.
            // as a safety measure add 1 more pixel since the Android layout engine
            // can get confused and throw off an extra char that fits perfectly
            int lines = layout.getLineCount();
            float max = 0;
            for (int i = 0; i < lines; i++) {
                max = Math.max(max, layout.getLineWidth(i));
            }

            // After wrapping, the width shrinks to the widest line actually used. For example,
            // lines of 80.4 and 120.7 px give 121 px; the layout is then rebuilt at that width.
            titleWidth = (int) max + 1;
            updateSubheadlineLayout();
            measureTextView(subheadlineView, getTitleWidth());
            width = Math.max(width, subheadlineView.getMeasuredWidth());
            height += subheadlineView.getMeasuredHeight();
        }
        // The row or the label may be wider than maxWidth; the cell never is.
        width = Math.min(width, maxWidth);

        // with the progress circle the cell takes the full max width
        if (isProgressEnabled) {
            height = (int) (subheadlineSpacingTop + subheadlineView.getMeasuredHeight() + getResources().getDimension(2131165610));
            width = maxWidth;
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public final void updateSubheadlineLayout() {
        StaticLayout layout = buildStaticLayout(labelText, subheadlinePaint2, getTitleWidth(), 2, subheadlineLineSpacing);
        subheadlineView = ensureLayoutView(subheadlineView, layout);
        subheadlineView.setPadding(0, 0, 0, subheadlinePaddingBottom);
        subheadlineView.setGravity(Gravity.CENTER_VERTICAL);
    }



    /**
     * Places children from the bottom up and along the row. In left-to-right layouts x moves
     * right; in right-to-left layouts offsetRight moves left instead. Each child's position
     * depends on the ones placed before it.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // all calculations are done in pixels
        // if the view is set to rtl anchor start from the right side.
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        int offsetRight = right - left;
        int offsetBottom = getHeight();
        int x = 0;
        int viewWidth;

        // draw the label first, at the bottom of the cell
        // for progressCircle, the label is drawn at the center
        if (isVisibleChild(subheadlineView)) {
            viewWidth = subheadlineView.getMeasuredWidth();
            if (isProgressEnabled) {
                // Centres the label; the same margin is applied on both sides, so an odd leftover
                // pixel is dropped.
                int xLabel = (offsetRight - viewWidth) / 2;
                subheadlineView.layout(xLabel, offsetBottom - subheadlineView.getMeasuredHeight(), offsetRight - xLabel, offsetBottom);
            } else if (rtl) {
                x = offsetRight - viewWidth;
                subheadlineView.layout(x, offsetBottom - subheadlineView.getMeasuredHeight(), offsetRight, offsetBottom);
            } else {
                subheadlineView.layout(x, offsetBottom - subheadlineView.getMeasuredHeight(), x + viewWidth, offsetBottom);
            }
            // shift the vertical baseline up
            if (isProgressEnabled) {
                offsetBottom -= (subheadlineView.getMeasuredHeight() + (subheadlineSpacingTop - (headlineView != null ? headlineView.getMeasuredHeight() - getResources().getDimension(2131165612) : headlineLineSpacing)) / 2);
            } else {
                offsetBottom -= subheadlineView.getMeasuredHeight() + detailImageMargin;
            }
        }

        // now compute the remaining horizontal space available
        if (isProgressEnabled) {
            if (rtl) {
                // rightMargin centers the remaining width horizontally
                int rightMargin = (int) (offsetRight - remainingWidth) / 2;
                offsetRight = offsetRight - rightMargin;
            } else {
                // the left margin centers the remaining width horizontally
                x = (int) (offsetRight - remainingWidth) / 2;
            }
        }

        // draw the left metric
        if (isVisibleChild(leftMetricView)) {
            viewWidth = leftMetricView.getMeasuredWidth();
            // In progress mode each child is clipped to the width still left and then takes its
            // share off remainingWidth, so later children can shrink to zero but never overflow.
            if (isProgressEnabled) {
                viewWidth = Math.min(viewWidth, (int) remainingWidth);
                remainingWidth -= leftMetricPaddingH + viewWidth;
            }
            // The headline dimension is added back so this row's bottom lines up with the metric's
            // baseline instead of its padded bottom.
            int y = (int) (offsetBottom - leftMetricView.getMeasuredHeight() + getResources().getDimension(2131165612));
            if (rtl) {
                leftMetricView.layout(offsetRight - viewWidth, y, offsetRight, offsetBottom);
                offsetRight -= leftMetricPaddingH + viewWidth;
            } else {
                leftMetricView.layout(x, y, x + viewWidth, offsetBottom);
                x += leftMetricPaddingH + viewWidth;
            }
        }

        // the icon view takes the place of the left unit
        if (isVisibleChild(avatarStack)) {
            // Outside progress mode the icon size is the left unit margin rather than a measured
            // width.
            float iconSize = isProgressEnabled
                    ? Math.min(progressCircleWidthS, (int) remainingWidth)
                    : leftUnitMarginH;
            if (isProgressEnabled) {
                remainingWidth -= leftUnitMarginH + iconSize;
            }

            if (avatarStack.getFirstAvatar() != null) {
                avatarStack.getFirstAvatar().setImageSize((int) iconSize);
            }
            if (rtl) {
                avatarStack.layout((int) (offsetRight - iconSize), (int) (offsetBottom - icon1Outdent - iconSize), offsetRight, (int) (offsetBottom - icon1Outdent));
                offsetRight -= leftUnitMarginH + iconSize;
            } else {
                avatarStack.layout(x, (int) (offsetBottom - icon1Outdent - iconSize), (int) (x + iconSize), (int) (offsetBottom - icon1Outdent));
                x += leftUnitMarginH + iconSize;
            }
        } else if (isVisibleChild(leftUnitView)) {
            viewWidth = leftUnitView.getMeasuredWidth();
            if (isProgressEnabled) {
                viewWidth = Math.min(viewWidth, (int) remainingWidth);
                remainingWidth -= leftUnitMarginH + viewWidth;
            }
            int y;
            if (rtl) {
                // A slash is sized to the metric's height so it sits level with the numbers; other
                // units are aligned to the metric's bottom like the right unit.
                if (TextUtils.equals("/", leftUnitText)) {
                    y = (int) (offsetBottom - (headlineView != null ? headlineView.getMeasuredHeight() - getResources().getDimension(2131165612) : headlineLineSpacing));
                    leftUnitView.layout(offsetRight - viewWidth, y, offsetRight, offsetBottom);
                } else {
                    y = (int) (getResources().getDimension(2131165612) + offsetBottom - leftUnitView.getMeasuredHeight());
                    leftUnitView.layout(offsetRight - viewWidth, y, offsetRight, offsetBottom - 0);
                }
                offsetRight -= leftUnitMarginH + viewWidth;
            } else {
                if (TextUtils.equals("/", leftUnitText)) {
                    y = (int) (offsetBottom - (headlineView != null ? headlineView.getMeasuredHeight() - getResources().getDimension(2131165612) : headlineLineSpacing));
                    leftUnitView.layout(x, y, x + viewWidth, offsetBottom);
                } else {
                    y = (int) (getResources().getDimension(2131165612) + offsetBottom - leftUnitView.getMeasuredHeight());
                    leftUnitView.layout(x, y, x + viewWidth, offsetBottom - 0);
                }
                x += leftUnitMarginH + viewWidth;
            }
        }

        // draw the metric
        if (isVisibleChild(headlineView)) {
            viewWidth = headlineView.getMeasuredWidth();
            if (isProgressEnabled) {
                viewWidth = Math.min(viewWidth, (int) remainingWidth);
                remainingWidth -= leftUnitMarginH + viewWidth;
            }
            int y = (int) (getResources().getDimension(2131165612) + offsetBottom - headlineView.getMeasuredHeight());
            if (rtl) {
                headlineView.layout(offsetRight - viewWidth, y, offsetRight, offsetBottom);
                offsetRight -= leftUnitMarginH + viewWidth;
            } else {
                headlineView.layout(x, y, x + viewWidth, offsetBottom);
                x += leftUnitMarginH + viewWidth;
            }
        }

        // draw the right unit, aligned at the headline bottom
        if (isVisibleChild(rightUnitView)) {
            viewWidth = rightUnitView.getMeasuredWidth();
            if (isProgressEnabled) {
                viewWidth = Math.min(viewWidth, (int) remainingWidth);
                remainingWidth -= viewWidth;
            }
            int y;
            y = (int) (getResources().getDimension(2131165612) + offsetBottom - rightUnitView.getMeasuredHeight() - 0);
            if (rtl) {
                rightUnitView.layout(offsetRight - viewWidth, y, offsetRight, offsetBottom - 0);
            } else {
                rightUnitView.layout(x, y, x + viewWidth, offsetBottom - 0);
            }
        }

    }

    /**
     * Draws the progress ring when the progress circle is enabled. The ring is filled by the ratio of
     * left metric to metric when the left unit is a slash, or by the metric as a percentage when the
     * right unit is a percent sign.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // The inactive ring is always drawn in progress mode; the active arc is drawn over it,
        // starting at the top (-90 degrees) and running clockwise.
        super.onDraw(canvas);
        if(isProgressEnabled) {
            float ringRadius = getResources().getDimension(2131165595);
            // compute the margin on each side so that the ring does not touch the border of the cell;
            float margin = Math.max(0, (maxWidth - getResources().getDimension(2131165610)) / 2);
            // The bounds are created once, on the first draw, and are reused after that even if
            // maxWidth changes.
            if (arcBounds == null) {
                arcBounds = new RectF(margin - ringRadius, -ringRadius, margin + ringRadius, ringRadius);
            }
            canvas.drawCircle(0 + margin, 0, ringRadius, inactivePaint);
            try {
                // Ratio mode, used when the left unit is "/". For example, left metric "3" and
                // metric "4" give 0.75, an arc of 270 degrees. A total of 0 draws nothing, a ratio
                // of 1 or more draws the full ring, and a ratio of 0 or less draws no arc.
                if (leftMetricText != null && metricText != null && TextUtils.equals("/", leftUnitText)) {
                    float value = Float.parseFloat(leftMetricText.toString());
                    float total = Float.parseFloat(metricText.toString());
                    if (total != 0) {
                        if (value / total >= 1) {
                            canvas.drawCircle(0 + margin, 0, ringRadius, activePaint);
                        } else if (value / total > 0) {
                            canvas.drawArc(arcBounds, START_ANGLE, value / total * FULL_CIRCLE_DEGREES, false, activePaint);
                        }
                    }
                } else if (metricText != null && TextUtils.equals("%", rightUnitText)) {
                    float percentage = Float.parseFloat(metricText.toString());
                    if (percentage >= PERCENTAGE_DIVIDER) {
                        canvas.drawCircle(0 + margin, 0, ringRadius, activePaint);
                    } else if (percentage > 0) {
                        canvas.drawArc(arcBounds, START_ANGLE, percentage * FULL_CIRCLE_DEGREES / PERCENTAGE_DIVIDER, false, activePaint);
                    }
                }
            } catch (NumberFormatException nfe) {
                LOG.warn("Incorrect format found, unable to convert string to float.");
            }
        }
    }

    /**
     * Builds the single line layout of the left unit; a slash uses the headline paint.
     */
    public final void layoutLeftUnit() {
        // A slash is built with the headline paint and spacing so it matches the metric; other
        // units, and null or empty text, use the smaller unit paint, like the right unit.
        if (TextUtils.equals("/", leftUnitText)) {
            leftUnitLayout = buildStaticLayout(leftUnitText, headlinePaint2, getTitleWidth(), 1, headlineLineSpacing);
        } else {
            leftUnitLayout = buildStaticLayout(leftUnitText, unitPaint, getTitleWidth(), 1, unitTextSize);
        }
        leftUnitView = ensureLayoutView(leftUnitView, leftUnitLayout);
        leftUnitView.setPadding(0, 0, 0, 0);
        leftUnitView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Builds the single line layout of the right unit.
     */
    public final void layoutRightUnit() {
        StaticLayout layout = buildStaticLayout(rightUnitText, unitPaint, getTitleWidth(), 1, unitTextSize);
        rightUnitView = ensureLayoutView(rightUnitView, layout);
        rightUnitView.setPadding(0, 0, 0, 0);
        rightUnitView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Builds the single line layout of the left metric.
     */
    public final void layoutLeftMetric() {
        StaticLayout layout = buildStaticLayout(leftMetricText, headlinePaint2, getTitleWidth(), 1, headlineLineSpacing);
        leftMetricView = ensureLayoutView(leftMetricView, layout);
        leftMetricView.setPadding(0, 0, 0, 0);
        leftMetricView.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public final void updateHeadlineLayout() {
        headlineLayout = buildStaticLayout(metricText, headlinePaint2, getTitleWidth(), 1, headlineLineSpacing);
        headlineView = ensureLayoutView(headlineView, headlineLayout);
        headlineView.setPadding(0, 0, 0, headlinePaddingBottom);
        headlineView.setGravity(Gravity.CENTER_VERTICAL);
    }


    /**
     * Setter of the total width (maximum allowed)
     *
     * @param width the maximum width in pixels
     */
    public void setMaxWidth(int width) {
        // This is the cap used in onMeasure. It is stored without remeasuring, so it takes effect
        // on the next layout pass.
        maxWidth = width;
    }

    public void setActivePaint(Paint activePaint) {
        this.activePaint = activePaint;
        invalidate();
    }

    public Paint getActivePaint() {
        return this.activePaint;
    }

    public void setInactivePaint(Paint inactivePaint) {
        this.inactivePaint = inactivePaint;
        invalidate();
    }

    public void setInactivePaintColor(int color) {
        // The inactive paint must already be set, because this call changes its colour in place.
        this.inactivePaint.setColor(color);
        invalidate();
    }

    public void setActivePaintColor(int color) {
        // The active paint must already be set, because this call changes its colour in place.
        this.activePaint.setColor(color);
        invalidate();
    }

    public Paint getInactivePaint() {
        return this.inactivePaint;
    }

    public TextPaint getUnitPaint() {
        return unitPaint;
    }

    public void setUnitTextAppearance(@StyleRes int resid) {
        unitTextAppearance = resid;
        // update the unit paint and rebuild the unit layouts
        unitPaint = getTextPaintForStyle(resid);
        // Each unit layout is rebuilt only if its text exists; otherwise the new paint is used
        // when the text is set.
        if (leftUnitText != null) {
            layoutLeftUnit();
            leftUnitView.invalidate();
        }
        if (rightUnitText != null) {
            layoutRightUnit();
            rightUnitView.invalidate();
        }
    }

    public boolean getIsProgressEnabled() {
        return isProgressEnabled;
    }

    /**
     * Switching modes swaps the spacing, unit text size and maxWidth dimensions. The progress mode
     * applies appearance 0 to the units; the normal mode restores the stored unitTextAppearance.
     * Call this before relying on maxWidth, because it overwrites any value set by setMaxWidth.
     */
    public void setIsProgressEnabled(boolean isProgressEnabled) {
        this.isProgressEnabled = isProgressEnabled;
        // switch the dimensions used for the progress circle mode
        if (isProgressEnabled) {
            headlineLineSpacing = getResources().getDimension(2131165608);
            unitTextSize = getResources().getDimension(2131165616);
            maxWidth = (int) getResources().getDimension(2131165610);
            setHeadlineTextAppearance(0);
            int storedAppearance = unitTextAppearance;
            setUnitTextAppearance(0);
            unitTextAppearance = storedAppearance;
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        } else {
            headlineLineSpacing = getResources().getDimension(2131165607);
            unitTextSize = getResources().getDimension(2131165614);
            maxWidth = (int) getResources().getDimension(2131165606);
            setHeadlineTextAppearance(0);
            setUnitTextAppearance(unitTextAppearance);
            setTextAlignment(TEXT_ALIGNMENT_INHERIT);
        }
    }
}
