/*
 * Measures and lays out a list cell with these parts: a selection check box, an unread marker, a
 * vertical icon stack, an avatar area, stacked headline, subheadline and footnote lines, a row of
 * bottom labels, a status column with optional labels and attribute icons, a secondary action
 * button, a description and an avatar grid. addView sorts each child into the icon, status,
 * attribute icon or bottom list by the gravity of its ObjectCellLayoutParams, and onMeasure and
 * onLayout then walk those lists. onMeasure works out the icon stack height, the status column
 * width (through StatusMeasure), the text widths and the tallest column. It also stores
 * measuredStatusWidth and footnoteTextWidth, which onLayout reads, so a layout pass relies on a
 * measure pass having run first. onLayout moves from the start edge towards the end, mirrors x
 * coordinates in right-to-left layouts, and gives zero bounds to items beyond the icon or status
 * limits or without room for their line.
 */
package com.sap.cloud.mobile.fiori.object;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.sap.epm.fpa.R;
import theme.ThemeColorUtils;
import app.avatar.ContextUtils;
import app.avatar.StaticLayoutView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list cell that lays out a headline, subheadline, footnote, description, status views,
 * icon views, attribute icons, bottom views, a secondary action and a selection check box.
 * <p>
 * Children added with {@link ObjectCellLayoutParams} are placed by their gravity value:
 * 1 for the status column, 2 for the icon stack, 3 for the attribute icon row and 4 for the bottom views.
 * </p>
 */
public class ObjectCell extends ObjectCellBase {

    public static final Logger logger2 = LoggerFactory.getLogger(ObjectCell.class);

    /**
     * Snapshots of the styled boolean attributes; the mutable flags on the next lines start from
     * these values and the setters then change them.
     */
    public final boolean initialPreserveIconStackSpacing, initialPreserveIconImageContainer, initialDynamicStatusWidth, initialActionTopAlign;
    /**
     * Current footnote text. A null value means no footnote, and the footnote style setters skip
     * rebuilding the layout while it is null.
     */
    public CharSequence footnote;
    public final String footnoteText;
    /**
     * Created lazily by ensureLayoutView in updateFootnoteLayout, so it stays null until a
     * footnote layout has been built once; setFootnoteLines checks for that.
     */
    public StaticLayoutView footnoteView;
    public final Drawable secondaryActionIconDrawable, unreadIconDrawable;
    public final String secondaryActionIconDescriptionText;
    /**
     * Clamped by setFootnoteLines; zero or less makes updateFootnoteLayout fall back to
     * getMaxLines().
     */
    public int footnoteLines;
    public final int defaultFootnoteLines;
    public final int footnoteTextAppearance;
    public TextPaint footnotePaint;
    /**
     * Line count of a second description layout that updateDescriptionLayout builds during async
     * rendering; onMeasure uses it on tablets in place of the view's own layout line count.
     */
    public int descriptionLineCount;
    public final int statusMaxWidth;
    public final float footnoteTextSize;
    public final int footnoteLineSpacingSize;
    public final int checkBoxSize;
    public final int iconSpacing;
    public final int iconWidth, iconHeight;
    public final float attributeTextSize;
    public final int iconVerticalSpacing, bottomSpacing, titleSpacing, bottomLineSpacing;
    public final float bottomTextSize;
    public final int defaultIconLabelColor, defaultIconColor;
    /**
     * Theme-resolved status color, exposed through getDefaultStatusColor.
     */
    public int defaultStatusColor;
    /**
     * Horizontal offsets despite their names: the start is detailImageTotalWidth and the end adds
     * one icon column (iconSpacing); getIconStartOffset refreshes both on each call.
     */
    public int iconRowStartY, iconRowEndY;
    /**
     * selectable shows the check box and shifts content; shown and animating are plain flags
     * reported by their getters.
     */
    public boolean selectable, preserveIconStackSpacing, preserveIconImageContainer, dynamicStatusWidth, actionTopAlign, shown, animating;
    /**
     * statusWidth is the fixed width requested by the caller (zero or dynamic mode means
     * measured); measuredStatusWidth is the status area width stored by onMeasure and read in
     * onLayout to narrow the bottom view row.
     */
    public int statusWidth, measuredStatusWidth;
    public final int defaultStatusWidth;
    /**
     * StaticLayout built for the footnote at titleWidth and drawn by footnoteView.
     */
    public StaticLayout footnoteLayout;
    public final ImageView unreadIcon;
    public AppCompatImageButton secondaryActionView;
    /**
     * Last bounds given to the TouchDelegate, kept so onLayout creates a new delegate only when
     * the enlarged bounds change.
     */
    public Rect touchBounds;
    public View.OnClickListener secondaryActionListener;
    /**
     * Pixel width of the footnote text measured with footnotePaint in onMeasure; onLayout clips
     * the footnote bounds to it so the bottom views can start right after the text.
     */
    public int footnoteTextWidth;
    /**
     * Children with gravity 2, in add order; only the first getIconLimit() entries are laid out.
     */
    public final ArrayList<View> iconViews = new ArrayList<>();
    /**
     * Views removed from iconViews, recorded only when this object is not an ObjectHeader; adding
     * a view again takes it back off this list.
     */
    public final ArrayList<View> removedIconViews = new ArrayList<>();
    /**
     * Children with gravity 1, in add order; at most getStatusLimit() (one or two) of them are
     * shown.
     */
    public final ArrayList<View> statusViews = new ArrayList<>();
    public final ArrayList<View> removedStatusViews = new ArrayList<>();
    /**
     * Optional label views matched to status views by index; layoutStatusViews places label i next
     * to status i.
     */
    public final ArrayList<View> statusLabelViews = new ArrayList<>();
    /**
     * One side flag per status slot, two entries to match the status limit of two. False puts the
     * label on the outer side of the status, true puts the label at the column edge and moves the
     * status inward.
     */
    public final ArrayList<Boolean> statusLabelFlags = new ArrayList<>(Arrays.asList(false, false));
    /**
     * Children with gravity 3, shown as a row below the statuses when a layout line is left over
     * for them.
     */
    public final ArrayList<View> attributeIconViews = new ArrayList<>();
    public final ArrayList<View> removedAttributeIconViews = new ArrayList<>();
    /**
     * Children with gravity 4, laid out in one row after the footnote; addView appends a zero to
     * bottomViewSpans and bottomViewGaps for each new entry, so all three lists grow together.
     */
    public final ArrayList<View> bottomViews = new ArrayList<>();
    public final ArrayList<Integer> bottomViewSpans = new ArrayList<>();
    public final ArrayList<Integer> bottomViewGaps = new ArrayList<>();

    /**
     * Added as a child in the constructor and kept for the cell's whole life; onLayout only
     * toggles its visibility depending on selectable.
     */
    public final AppCompatCheckBox checkBox;

    @SuppressWarnings("unused")
    public ObjectCell(Context context, AttributeSet attrs) {
        // Passes this widget's default style attribute and default style resource to the full
        // constructor.
        this(context, attrs, 2130969760, 2132017602);
    }

    @SuppressWarnings("unused")
    public ObjectCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // The base constructor runs first, so fields of ObjectCellBase such as headlineLines,
        // detailImageSpacing and detailImageTotalWidth are available to the code below.
        super(context, attrs, defStyleAttr, defStyleRes);

        new ArrayList<>(Arrays.asList(0, 0, 0));
        new ArrayList<>(Arrays.asList(0, 0));
        new ArrayList<>(Arrays.asList(0, 0));
        new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            }
        };

        // Styled attributes are read by index within the ObjectCell styleable, and the array is
        // recycled right after, as TypedArray requires.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ObjectCell, defStyleAttr, defStyleRes);
        // With no attribute set, the footnote is limited to one line.
        defaultFootnoteLines = a.getInt(3, 1);
        footnoteTextAppearance = a.getResourceId(4, 0);
        // The default status width falls back to a dimension resource when the attribute is
        // absent.
        defaultStatusWidth = a.getDimensionPixelSize(9, (int) getResources().getDimension(2131166430));
        initialPreserveIconStackSpacing = a.getBoolean(6, false);
        initialPreserveIconImageContainer = a.getBoolean(5, false);
        initialDynamicStatusWidth = a.getBoolean(1, false);
        initialActionTopAlign = a.getBoolean(0, false);
        footnoteText = a.getString(2);
        secondaryActionIconDrawable = a.getDrawable(8);
        secondaryActionIconDescriptionText = a.getString(7);
        unreadIconDrawable = a.getDrawable(10);
        a.recycle();

        // The upper bound that StatusMeasure applies to a measured or requested status width.
        statusMaxWidth = (int) getResources().getDimension(2131166427);
        // Builds footnotePaint before any footnote text exists; because footnote is still null
        // here, no layout is built yet.
        setFootnoteTextAppearance(footnoteTextAppearance);
        statusWidth = defaultStatusWidth;
        footnoteTextSize = getResources().getDimension(2131166424);
        footnoteLineSpacingSize = (int) getResources().getDimension(2131166426);
        checkBoxSize = (int) getResources().getDimension(2131166391);
        iconWidth = (int) getResources().getDimension(2131166405);
        // Horizontal space taken by the icon stack column, including its gap. For example, an icon
        // width of 16 px plus detailImageSpacing of 16 px gives 32 px.
        iconSpacing = iconWidth + detailImageSpacing;
        attributeTextSize = getResources().getDimension(2131166403);
        iconHeight = (int) getResources().getDimension(2131166404);
        iconVerticalSpacing = (int) getResources().getDimension(2131166406);
        bottomSpacing = (int) getResources().getDimension(2131166429);
        titleSpacing = (int) getResources().getDimension(2131166406);
        bottomLineSpacing = (int) getResources().getDimension(2131166457);
        bottomTextSize = getResources().getDimension(2131166456);
        ThemeColorUtils.resolveColor(2130969958,
                getResources().getColor(2131100802, getContext().getTheme()), getContext());
        defaultIconLabelColor = ThemeColorUtils.resolveColor(2130969958,
                getResources().getColor(2131100733, null), getContext());
        defaultIconColor = ThemeColorUtils.resolveColor(2130969958,
                getResources().getColor(2131100734, null), getContext());
        defaultStatusColor = ThemeColorUtils.resolveColor(2130969958,
                getResources().getColor(2131100760, null), getContext());

        // Working flags start from the styled values; the setters change only these copies, and
        // the initial* fields keep the originals.
        preserveIconStackSpacing = initialPreserveIconStackSpacing;
        preserveIconImageContainer = initialPreserveIconImageContainer;
        dynamicStatusWidth = initialDynamicStatusWidth;
        actionTopAlign = initialActionTopAlign;

        String footnote = footnoteText;
        // Clamps the styled line count against the base class line limits before any footnote
        // layout is built.
        setFootnoteLines(defaultFootnoteLines);

        // A styled footnote is applied only when the headline is limited to fewer than two lines;
        // otherwise the attribute text is ignored.
        if (headlineLines < 2 && !TextUtils.isEmpty(footnote)) {
            setFootnote(footnote);
        }

        Drawable icon = secondaryActionIconDrawable;
        if (icon != null) {
            setSecondaryActionIcon(icon);
        }

        if (!TextUtils.isEmpty(secondaryActionIconDescriptionText)) {
            setSecondaryActionIconDescription(secondaryActionIconDescriptionText);
        }

        // Created before setUnreadIcon and updateHeadlineAppearance run, because both call methods
        // on this view.
        unreadIcon = new ImageView(getContext());

        // This local shadows the unreadIcon field; it holds the styled drawable, while the field
        // holds the ImageView.
        Drawable unreadIcon = unreadIconDrawable;
        if (unreadIcon != null) {
            setUnreadIcon(unreadIcon);
        }

        // Sets the unread icon's initial visibility from the base read state now that the view
        // exists.
        updateHeadlineAppearance();

        // Gives the offset fields values before the first measure pass; getIconStartOffset
        // recomputes them later.
        iconRowStartY = detailImageTotalWidth;
        iconRowEndY = iconRowStartY + iconSpacing;

        // The check box is not focusable, so focus and key events stay with the cell.
        checkBox = new AppCompatCheckBox(getContext(), null);
        checkBox.setFocusable(false);
        checkBox.setFocusableInTouchMode(false);
        checkBox.setButtonTintList(getResources().getColorStateList(2131099834, getContext().getTheme()));
        // Added once at index 0; onLayout only switches it between VISIBLE and INVISIBLE, so it
        // keeps a place in the child list even when not selectable.
        addChildView(checkBox, 0);
    }

    @SuppressWarnings("unused")
    public CharSequence getFootnote() {
        return footnote;
    }

    /**
     * Set the footnote for this content.
     * @param footnote String Identifier of footnote text to be used.
     */
    public void setFootnote(int footnote) {
        setFootnote(getContext().getText(footnote));
    }

    /**
     * Set the footnote for this content.
     * @param footnote CharSequence of footnote text to be used.
     */
    public void setFootnote(CharSequence footnote) {
        // TextUtils.equals is null-safe, so setting the same text again, or null twice, returns
        // without rebuilding the layout.
        if (TextUtils.equals(this.footnote, footnote)) {
            return;
        }
        this.footnote = footnote;
        updateFootnoteLayout();
        footnoteView.invalidate();
    }

    @SuppressWarnings("unused")
    public TextPaint getFootnotePaint() {
        return footnotePaint;
    }

    @SuppressWarnings("unused")
    public void setFootnoteFont(int fontResourceId) {
        setFootnoteFont(ResourcesCompat.getFont(getContext(), fontResourceId));
    }

    @SuppressWarnings("unused")
    public void setFootnoteFont(Typeface font) {
        // Changes the shared footnote paint; when no footnote is set the new typeface is picked up
        // by the next updateFootnoteLayout call.
        footnotePaint.setTypeface(font);
        if (this.footnote != null) {
            updateFootnoteLayout();
            footnoteView.invalidate();
        }
    }

    /**
     * Set the footnote text size.
     * @param textSize float pixel size for footnote text.
     */
    @SuppressWarnings("unused")
    public void setFootnoteSize(float textSize) {
        footnotePaint.setTextSize(textSize);
        if (footnote != null) {
            updateFootnoteLayout();
            footnoteView.invalidate();
        }
    }

    /**
     * Set the footnote text color.
     * @param color int The color value.
     */
    @SuppressWarnings("unused")
    public void setFootnoteColor(int color) {
        footnotePaint.setColor(color);
        if (this.footnote != null) {
            updateFootnoteLayout();
            footnoteView.invalidate();
        }
    }

    /**
     * Set footnote text appearance for this footnote.
     * @param textAppearance int Identifier of footnote text appearance resource.
     */
    public void setFootnoteTextAppearance(int textAppearance) {
        // Replaces the paint with the one built for the style, and rebuilds the layout only when
        // there is footnote text to show.
        footnotePaint = getTextPaintForStyle(textAppearance);
        if (footnote != null) {
            updateFootnoteLayout();
            footnoteView.invalidate();
        }
    }

    /**
     * Return the number of footnote lines.
     * @return int Maximum number of footnote lines.
     */
    @SuppressWarnings("unused")
    public int getFootnoteLines() {
        return footnoteLines;
    }

    /**
     * Sets the maximum number of footnote lines.
     * @param footnoteLines int maximum number of footnote lines.
     */
    public void setFootnoteLines(int footnoteLines) {

        int previousFootnoteLines = this.footnoteLines;

        // Make sure footnoteLines are in valid range.
        if (footnoteLines < 0) {
            logger2.warn("footnoteLines: " + footnoteLines + " cannot be less than 0.");
            this.footnoteLines = 1;
        } else if (footnoteLines > this.lines && this.lines > 0) {
            logger2.warn("footnoteLines: " + footnoteLines + " cannot be greater than " + this.lines + ".");
            this.footnoteLines = this.lines;
        } else if (footnoteLines > getMaxLines()) {
            logger2.warn("footnoteLines: " + footnoteLines + " cannot be greater than " + getMaxLines() + ".");
            this.footnoteLines = getMaxLines();
        } else {
            this.footnoteLines = footnoteLines;
        }

        // A relayout is requested only when the footnote view already exists and the clamped value
        // actually changed, so repeating the same count costs nothing.
        if (footnoteView != null && previousFootnoteLines != this.footnoteLines) {
            updateFootnoteLayout();
            footnoteView.requestLayout();
            requestLayout();
        }
    }

    @SuppressWarnings("unused")
    public View getFootnoteView() {
        return footnoteView;
    }

    /**
     * Rebuild the footnote layout.
     */
    public void updateFootnoteLayout() {
        // Wraps the footnote at the title width and limits it to footnoteLines, or to
        // getMaxLines() when that count is zero or less; the footnote uses detailLineSpacing.
        footnoteLayout = buildStaticLayout(footnote, footnotePaint, getFootnoteWidth(), (footnoteLines <= 0) ? getMaxLines() : footnoteLines, detailLineSpacing);
        footnoteView = ensureLayoutView(footnoteView, footnoteLayout);
        footnoteView.setGravity(Gravity.CENTER_VERTICAL);
    }

    @SuppressWarnings("unused")
    public int getFootnoteWidth() {
        return titleWidth;
    }

    @SuppressWarnings("unused")
    public ImageView getUnreadIcon() {
        return this.unreadIcon;
    }

    /**
     * Set unread icon for this indicator.
     * @param unreadIcon Drawable icon for the unread indicator.
     */
    @SuppressWarnings("unused")
    public void setUnreadIcon(Drawable unreadIcon) {
        // A non-null drawable makes sure the icon view is a child, and null removes it; the
        // drawable is set on the view in either case, so null also clears it.
        if (unreadIcon != null) {
            if (!isChildAdded(this.unreadIcon)) {
                addChildView(this.unreadIcon, 0);
            }
        } else {
            if ((this.unreadIcon != null) && isChildAdded(this.unreadIcon)) {
                removeView(this.unreadIcon);
            }
        }
        this.unreadIcon.setImageDrawable(unreadIcon);
    }

    /**
     * Return the secondary action icon.
     * @return Drawable SecondaryActionIcon Drawable of the secondary action icon.
     */
    @SuppressWarnings("unused")
    public Drawable getSecondaryActionIcon() {
        return secondaryActionView != null ? secondaryActionView.getDrawable() : null;
    }

    /**
     * Set secondary action icon for this Object Cell.
     * @param secondaryActionIcon Identifier for drawable resource to be used as secondary action icon.
     */
    @SuppressWarnings("unused")
    public void setSecondaryActionIcon(int secondaryActionIcon) {
        setSecondaryActionIcon(AppCompatResources.getDrawable(getContext(), secondaryActionIcon));
    }

    /**
     * Set secondary action icon for this Object Cell.
     * @param secondaryActionIcon Drawable for the secondary action icon.
     */
    @SuppressWarnings("unused")
    public void setSecondaryActionIcon(Drawable secondaryActionIcon) {
        // The button is created on demand and added only once; passing null removes it from the
        // hierarchy but keeps the instance for later reuse.
        if (secondaryActionIcon != null) {
            ensureSecondaryActionView();
            if (!isChildAdded(secondaryActionView)) {
                addChildView(this.secondaryActionView, 0);
            }
        } else {
            if ((this.secondaryActionView != null) && isChildAdded(this.secondaryActionView)) {
                removeView(this.secondaryActionView);
            }
        }
        // Null-checked because a null icon never creates the button when none exists yet.
        if (this.secondaryActionView != null) {
            this.secondaryActionView.setImageDrawable(secondaryActionIcon);
        }
    }

    /**
     * Return description text for the secondary action icon.
     * @return CharSequence secondaryActionIconDescription Description text for the secondary action icon.
     */
    @SuppressWarnings("unused")
    public CharSequence getSecondaryActionIconDescription() {
        return secondaryActionView != null ? secondaryActionView.getContentDescription() : null;
    }

    /**
     * Set description text for the secondary action icon.
     * @param secondaryActionIconDescription Identifier for description text for the secondary action icon.
     */
    @SuppressWarnings("unused")
    public void setSecondaryActionIconDescription(int secondaryActionIconDescription) {
        setSecondaryActionIconDescription(getContext().getText(secondaryActionIconDescription));
    }

    /**
     * Set description text for the secondary action icon.
     * @param secondaryActionIconDescription Description text for the secondary action icon.
     */
    @SuppressWarnings("unused")
    public void setSecondaryActionIconDescription(CharSequence secondaryActionIconDescription) {
        // Only non-empty text forces the button to be created; an empty description is still
        // applied to a button that already exists.
        if (!TextUtils.isEmpty(secondaryActionIconDescription)) {
            ensureSecondaryActionView();
        }
        if (secondaryActionView != null) {
            secondaryActionView.setContentDescription(secondaryActionIconDescription);
        }
    }

    /**
     * Set the click listener of the secondary action view.
     * @param listener The click listener, or null.
     */
    @SuppressWarnings("unused")
    public void setSecondaryActionOnClickListener(View.OnClickListener listener) {
        // Stores the listener and attaches it to the button if one exists; a non-null listener
        // creates the button so there is a view to attach it to.
        this.secondaryActionListener = listener;
        if (listener != null) {
            ensureSecondaryActionView();
        }
        if (secondaryActionView != null) {
            secondaryActionView.setOnClickListener(this.secondaryActionListener);
        }
    }

    /**
     * Return the secondary action view.
     * @return View secondaryActionView
     */
    @SuppressWarnings("unused")
    public View getSecondaryActionView() {
        return secondaryActionView;
    }

    @SuppressWarnings("unused")
    public int getDefaultIconLabelColor() {
        return this.defaultIconLabelColor;
    }

    @SuppressWarnings("unused")
    public int getDefaultIconColor() {
        return this.defaultIconColor;
    }

    @SuppressWarnings("unused")
    public int getDefaultStatusColor() {
        return this.defaultStatusColor;
    }

    /**
     * Return the status views.
     * @return StatusViews List of the status views.
     */
    @SuppressWarnings("unused")
    public List<View> getStatusViews() {
        // Returns a shallow copy, so callers can't change the internal list that layout relies on.
        return new ArrayList<>(statusViews);
    }

    /**
     * Return the status label views.
     * @return StatusLabelViews List of the status label views.
     */
    @SuppressWarnings("unused")
    public List<View> getStatusLabelViews() {
        return new ArrayList<>(statusLabelViews);
    }

    /**
     * Return the icon views.
     * @return IconViews List of the icon views.
     */
    @SuppressWarnings("unused")
    public List<View> getIconViews() {
        return new ArrayList<>(iconViews);
    }

    /**
     * Return the status width.
     * @return StatusWidth Status width.
     */
    @SuppressWarnings("unused")
    public int getStatusWidth() {
        return statusWidth;
    }

    /**
     * Set the status width.
     * @param statusWidth Status width.
     */
    @SuppressWarnings("unused")
    public void setStatusWidth(int statusWidth) {
        // A positive width is used as a fixed status column width unless dynamicStatusWidth is
        // set; StatusMeasure applies it on the next measure pass.
        this.statusWidth = statusWidth;
        requestLayout();
    }

    /**
     * Set whether the status width is dynamic.
     * @param dynamicStatusWidth Dynamic status width.
     */
    @SuppressWarnings("unused")
    public void setDynamicStatusWidth(boolean dynamicStatusWidth) {
        this.dynamicStatusWidth = dynamicStatusWidth;
        requestLayout();
    }

    /**
     * Set preserve icon image container.
     * @param preserveIconImageContainer Preserve icon image container in this object cell.
     */
    @SuppressWarnings("unused")
    public void setPreserveIconImageContainer(boolean preserveIconImageContainer) {
        this.preserveIconImageContainer = preserveIconImageContainer;
    }

    @SuppressWarnings("unused")
    public boolean getPreserveIconImageContainer () {
        return this.preserveIconImageContainer;
    }

    /**
     * Set preserve icon stack spacing for this object cell.
     * @param preserveIconStackSpacing Preserve icon stack spacing in this object cell.
     */
    @SuppressWarnings("unused")
    public void setPreserveIconStackSpacing(boolean preserveIconStackSpacing) {
        this.preserveIconStackSpacing = preserveIconStackSpacing;
        requestLayout();
    }

    @SuppressWarnings("unused")
    public boolean getPreserveIconStackSpacing() {
        return this.preserveIconStackSpacing;
    }

    /**
     * Set the selection mode for this object cell.
     * @param isSelectable Selection mode for this object cell.
     */
    @SuppressWarnings("unused")
    public void setIsSelectable (boolean isSelectable) {
        this.selectable = isSelectable;
    }

    @SuppressWarnings("unused")
    public boolean getIsSelectable () {
        return this.selectable;
    }

    /**
     * Whether the check box of this object cell is checked.
     * @return IsChecked Checked state of the check box.
     */
    @SuppressWarnings("unused")
    public boolean getIsChecked () {
        return this.checkBox.isChecked();
    }

    /**
     * Set the checked state of the check box of this object cell.
     * @param isChecked Checked state of the check box.
     */
    @SuppressWarnings("unused")
    public void setIsChecked (boolean isChecked) {
        this.checkBox.setChecked(isChecked);
    }

    /**
     * A flag whether this object cell has been shown on the list data source.
     * @return IsShown Flag whether this object cell has been shown on the list data source.
     */
    @SuppressWarnings("unused")
    public boolean getIsShown () {
        return this.shown;
    }

    /**
     * Set whether this object cell has been shown on the list data source.
     * @param isShown Flag whether this object cell has been shown on the list data source.
     */
    @SuppressWarnings("unused")
    public void setIsShown (boolean isShown) {
        this.shown = isShown;
    }

    /**
     * A flag for whether this object cell is dismissing from the list data source.
     * @return IsDismissing Flag whether this object cell is dismissing from the list data source.
     */
    @SuppressWarnings({"EmptyMethod", "unused"})
    public boolean getIsDismissing () {
        // This implementation reports false in every case.
        return false;
    }

    /**
     * Whether an animation of this object cell is running.
     * @return IsAnimating Flag whether an animation is running.
     */
    @SuppressWarnings("unused")
    public boolean getIsAnimating () {
        return this.animating;
    }

    /**
     * Compute the top position of a view in a text row.
     * @param view the view to be placed.
     * @param measuredTop top position of the row.
     * @param baseline baseline to align text views with, or 0.
     * @return top position for the view; text views are aligned to the baseline, other views are centered in the headline line.
     */
    public int computeVerticalOffset(View view, int measuredTop, int baseline) {
        // Text views are shifted so their baseline matches the given baseline. For example, a row
        // top of 10 with baseline 40 and a view baseline of 30 gives 20. Other views are centered
        // in one headline line: with a spacing of 24 and a view height of 16, a top of 10 gives
        // 14.
        int measuredOffset;
        // A baseline of 0 means no headline is visible, so text views then take the centering
        // branch instead.
        if ((view instanceof TextView) && baseline > 0) {
            TextView textView = (TextView) view;
            measuredOffset = baseline - textView.getBaseline();
            measuredTop = measuredTop + measuredOffset;
        } else if (view != null) {
            measuredTop = (int) ((headlineLineSpacing - view.getMeasuredHeight()) / 2.0f + measuredTop);
        }
        return measuredTop;
    }

    @Override
    public void updateDescriptionLayout() {
        // The base class builds the description layout; the gravity is then forced to the top so
        // that extra height falls below the text.
        super.updateDescriptionLayout();
        if (descriptionView != null && descriptionLayout != null) {
            descriptionView.setGravity(Gravity.TOP);
        }
        // During async rendering a second layout is built only to count lines, and onMeasure uses
        // that count for the tablet description height.
        if (asyncRendering) {
            StaticLayout layout = buildStaticLayout(description, descriptionPaint, getDescriptionWidth(), getLayoutLines(), descriptionLineSpacing);
            if (layout != null) {
                descriptionLineCount = layout.getLineCount();
            }
        }
    }

    @Override
    public final void updateHeadlineAppearance() {
        // The field is null before the constructor assigns it, and this check allows for that.
        // INVISIBLE rather than GONE keeps the icon's space in the row.
        if (unreadIcon != null) {
            if (readStateEnabled && !isRead) {
                unreadIcon.setVisibility(VISIBLE);
            } else {
                unreadIcon.setVisibility(INVISIBLE);
            }
        }
        super.updateHeadlineAppearance();
    }

    @Override
    public final void updateBackground() {
        // When a cell that isn't in selectable mode is selected and shows a detail image area, the
        // current image is saved once in fallbackDrawable and replaced by checkIcon.
        if (isSelected) {
            if (!selectable) {
                if (isVisibleChild(avatarStack) || preserveDetailImageSpacing) {
                    // Saving only when empty stops a second selection from storing checkIcon as
                    // the fallback.
                    if (fallbackDrawable == null) {
                        fallbackDrawable = getDetailImage();
                    }
                    setDetailImage(checkIcon);
                }
            }
        } else {
            if (!selectable) {
                if (isVisibleChild(avatarStack) || preserveDetailImageSpacing) {
                    // On deselection the saved image comes back and the slot is cleared. Without a
                    // saved image, a previously set detail character is applied again after the
                    // image is cleared.
                    if (fallbackDrawable != null) {
                        setDetailImage(fallbackDrawable);
                        fallbackDrawable = null;
                    } else {
                        if (detailImageCharacter != null) {
                            setDetailImage(null);
                            // reset detail image character  if it had been set previously
                            setDetailImageCharacter(detailImageCharacter);
                        }
                    }
                }
            }
        }
        super.updateBackground();
    }

    @Override
    public void updateTextWidths(int width, int descriptionWidth) {
        // The footnote wraps at titleWidth, so its layout is rebuilt only when the base class
        // changes that width.
        int previousTitleWidth = titleWidth;
        super.updateTextWidths(width, descriptionWidth);
        if (titleWidth != previousTitleWidth) {
            updateFootnoteLayout();
        }
    }

    @Override
    public ObjectCellBase.ObjectCellLayoutParams createDefaultLayoutParams() {
        return newCellLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return toCellLayoutParams(lp);
    }

    @Override
    public ObjectCellLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ObjectCellLayoutParams(getContext(), attrs);
    }

    @Override
    public ObjectCellBase.ObjectCellLayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
        return toCellLayoutParams(p);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params pass, so ViewGroup converts any other params through
        // generateLayoutParams. That keeps the ObjectCellLayoutParams casts in addView, removeView
        // and onLayout valid.
        return super.checkLayoutParams(p) && p instanceof ObjectCellLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newCellLayoutParams();
    }

    /**
     * Add a view to be displayed in this object cell.
     * @param child Child view to be added.
     * @param index Index of the child view.
     * @param params Cell layout parameters.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children are sorted into lists by gravity before being added: 1 status, 2 icon, 3
        // attribute icon, 4 bottom. Other gravities, or params of another type, are added without
        // being put in any list.
        if (params instanceof ObjectCellBase.ObjectCellLayoutParams) {
            ObjectCellBase.ObjectCellLayoutParams layoutParams = (ObjectCellBase.ObjectCellLayoutParams) params;
            // Status text aligns to the start when the width is dynamic and to the end otherwise,
            // and is styled at the footnote text size, line spacing and letter spacing.
            if (layoutParams.gravity == 1) {
                // status children.
                if (child instanceof TextView) {
                    if (dynamicStatusWidth) {
                        ((TextView) child).setGravity(Gravity.START);
                    } else {
                        ((TextView) child).setGravity(Gravity.END);
                    }
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, footnoteTextSize);
                    ((TextView) child).setLineSpacing(ContextUtils.lineSpacingExtra(((TextView) child).getPaint(), footnoteLineSpacingSize), 1f);
                    ((TextView) child).setLetterSpacing(Float.parseFloat(getResources().getString(2131951752)));
                }
                // The contains check keeps a view that is re-added from appearing twice in the
                // status list.
                if (!statusViews.contains(child)) {
                    statusViews.add(child);
                }
                // Re-adding a view takes it off the removed list; ObjectHeader instances skip this
                // bookkeeping in both directions.
                if (!(this instanceof ObjectHeader)) {
                    removedStatusViews.remove(child);
                }
            } else if (layoutParams.gravity == 2) {
                // icon children.
                if (child instanceof TextView) {
                    ((TextView) child).setGravity(Gravity.CENTER);
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, attributeTextSize);
                    ((TextView) child).setLetterSpacing(0.1f);
                    ((TextView) child).setLineSpacing(ContextUtils.lineSpacingExtra(((TextView) child).getPaint(), iconHeight), 1f);
                }
                if (!iconViews.contains(child)) {
                    iconViews.add(child);
                }
                if (!(this instanceof ObjectHeader)) {
                    removedIconViews.remove(child);
                }
            } else if (layoutParams.gravity == 3)  {
                // attribute icon row view children
                if (!attributeIconViews.contains(child)) {
                    attributeIconViews.add(child);
                }
                if (!(this instanceof ObjectHeader)) {
                    removedAttributeIconViews.remove(child);
                }
            } else if (layoutParams.gravity == 4) {
                // bottom views.
                TextView textView = (TextView) child;
                // Bottom children must be TextViews, because the cast above has no type check;
                // they get the bottom text size, line spacing, letter spacing and vertical
                // centering.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  bottomTextSize);
                textView.setLineSpacing(ContextUtils.lineSpacingExtra(textView.getPaint(), bottomLineSpacing), 1f);
                textView.setLetterSpacing(Float.parseFloat(getResources().getString(2131951776)));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // A new bottom view gets a zero span and a zero gap entry, which keeps the three
                // lists the same length.
                if (!bottomViews.contains(child)) {
                    bottomViews.add(child);
                    bottomViewSpans.add(0);
                    bottomViewGaps.add(0);
                }
            }
        }
        // add the view.
        super.addView(child, index, params);
    }

    @Override
    public void removeView(View view) {
        // A null view is ignored rather than passed to the base class.
        if (view == null) {
            return;
        }
        // The child's params are cast to the cell params type, which generateLayoutParams and
        // checkLayoutParams ensure for children added through this class.
        ObjectCellBase.ObjectCellLayoutParams layoutParams = (ObjectCellBase.ObjectCellLayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.gravity == 1) {
                statusViews.remove(view);
                if (!(this instanceof ObjectHeader)) {
                    removedStatusViews.add(view);
                }
            } else if (layoutParams.gravity == 2) {
                iconViews.remove(view);
                if (!(this instanceof ObjectHeader)) {
                    removedIconViews.add(view);
                }
            } else if (layoutParams.gravity == 3) {
                attributeIconViews.remove(view);
                if (!(this instanceof ObjectHeader)) {
                    removedAttributeIconViews.add(view);
                }
            } else if (layoutParams.gravity == 4) {
                bottomViews.remove(view);
            }
        }
        super.removeView(view);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions run from startX forward and endX backward; in right-to-left layouts the
        // start-side items are placed from endX, so one code path serves both directions.
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int width = right - left;
        int height = getHeight();
        int startInset = startPadding;
        int endOffset = getPaddingEnd();
        int startOffset = getPaddingTop();
        int bottomOffset = getPaddingBottom();

        // startPadding (a base class field) is the start inset, mirrored to the right side in
        // right-to-left layouts.
        int startX = isRtl ? endOffset : startInset;
        int endX = isRtl ? width - startInset : width - endOffset;

        // Headline baseline used to align the first text icon and the text statuses; 0 means no
        // headline, and those views are then centered instead.
        int baseline = isVisibleChild(headlineView) ? headlineView.getBaseline() : 0;

        // selectable indicator.
        if (selectable) {
            // The box sits one fixed start dimension in from the inset and one check box size
            // wide; its start bound reaches back by detailImageMargin. The cursor then moves past
            // the box.
            checkBox.setVisibility(VISIBLE);
            int checkBoxTop = startOffset;
            if (isRtl) {
                endX = endX - (int) getResources().getDimension(2131166414);
                checkBox.layout(endX - checkBoxSize, checkBoxTop, endX + detailImageMargin, checkBoxTop + checkBoxSize);
                endX -= checkBoxSize;
            } else {
                startX = startX + (int) getResources().getDimension(2131166414);
                checkBox.layout(startX - detailImageMargin, checkBoxTop, startX + checkBoxSize, checkBoxTop + checkBoxSize);
                startX += checkBoxSize;
            }
        } else {
            checkBox.setVisibility(INVISIBLE);
        }

        // unread icon.
        int unreadIconSize = (int) getResources().getDimension(2131166438);
        // Tablets use the larger edge margin on both sides of the unread icon and phones use
        // detailImageMargin. The icon is one headline line tall and starts at the top padding.
        int unreadStartPadding = isTablet ? detailImageEdgeMargin : detailImageMargin;
        int unreadEndPadding = isTablet ? detailImageEdgeMargin : detailImageMargin;
        int left_top = startOffset;
        // The cursor first moves by the leading padding, then the icon bounds reach back by the
        // icon size, and the cursor moves on by the edge margin and the trailing padding.
        if (isRtl) {
            endX -= unreadStartPadding;
            unreadIcon.layout(endX - detailImageEdgeMargin, left_top, endX + unreadIconSize, left_top + (int) headlineLineSpacing);
            endX -= detailImageEdgeMargin;
            endX -= unreadEndPadding;
        } else {
            startX += unreadStartPadding;
            unreadIcon.layout(startX - unreadIconSize, left_top, startX + detailImageEdgeMargin, left_top + (int) headlineLineSpacing);
            startX += detailImageEdgeMargin;
            startX += unreadEndPadding;
        }

        // Keeps the avatar image's width reserved when the container is preserved but no avatar
        // stack is shown, so the columns after it stay in place.
        if (preserveIconImageContainer && !isVisibleChild(avatarStack)) {
            if (isRtl) {
                endX -= imageSize + detailImageEdgeMargin;
            } else {
                startX += imageSize + detailImageEdgeMargin;
            }
        }

        // icons.
        int iconLimit = getIconLimit();
        int iconTop = startOffset;
        // Icons stack downward from the top padding, at most getIconLimit() of them (one or two),
        // in the icon column at the current cursor.
        int count = Math.min(iconLimit, iconViews.size());
        boolean firstLayout = true;
        for (int i = 0; i < count; i++) {
            View view = iconViews.get(i);
            if (view == null || view.getVisibility() == View.GONE) {
                continue;
            }

            ObjectCellBase.ObjectCellLayoutParams lp = (ObjectCellBase.ObjectCellLayoutParams) view.getLayoutParams();
            // Only the first text icon moves down to match the headline baseline; the icons after
            // it keep stacking from there.
            if (firstLayout && (view instanceof TextView) && baseline > 0) {
                firstLayout = false;
                iconTop = iconTop + (baseline - ((TextView) view).getBaseline());
            }

            int iconBottom = iconTop + view.getMeasuredHeight();
            if (isRtl) {
                view.layout(endX - iconWidth, iconTop, endX, iconBottom);
            } else {
                view.layout(startX, iconTop, startX + iconWidth, iconBottom);
            }
            // The next icon starts below this one plus its bottom margin and the vertical icon
            // spacing.
            iconTop = iconBottom + lp.bottomMargin + iconVerticalSpacing;
        }

        // Icons beyond the limit get zero bounds so they don't draw at positions left over from
        // earlier layouts.
        for (int i = count; i < iconViews.size(); i++) {
            View view = iconViews.get(i);
            if (view != null) {
                view.layout(0, 0, 0, 0);
            }
        }

        // The icon column width is skipped when icons are visible or the spacing is preserved; a
        // preserved container with no visible icons adds another column width in the next block.
        if (hasVisibleChild(iconViews) || preserveIconStackSpacing) {
            if (isRtl) {
                endX -= iconSpacing;
            } else {
                startX += iconSpacing;
            }
        }

        if (preserveIconImageContainer && !hasVisibleChild(iconViews)) {
            if (isRtl) {
                endX -= iconSpacing;
            } else {
                startX += iconSpacing;
            }
        }

        // Lays out the avatar stack between the current cursors and reads back its start and end
        // offsets for the text area.
        AvatarStackLayout avatarStackLayout = new AvatarStackLayout(isRtl, startOffset, startX, endX);
        avatarStackLayout.layoutAvatarStack();
        int detailStartX = avatarStackLayout.startOffset;
        int detailEndX = avatarStackLayout.endOffset;

        // The text start is then computed from the inset, the fixed start dimension and
        // getIconStartOffset, not from the running cursor, so it matches the width onMeasure
        // reserved.
        int iconStartOffset = getIconStartOffset();
        if (isRtl) {
            detailEndX = width - startInset - (int) getResources().getDimension(2131166414) - iconStartOffset;
        } else {
            detailStartX = startInset + (int) getResources().getDimension(2131166414) + iconStartOffset;
        }

        // Selectable mode moves the text past the check box plus a gap: headlineBottomSpacing on
        // tablets, detailImageSpacing on phones.
        if (selectable) {
            if (isRtl) {
                detailEndX -= checkBoxSize + (isTablet ? headlineBottomSpacing : detailImageSpacing);
            } else {
                detailStartX += checkBoxSize + (isTablet ? headlineBottomSpacing : detailImageSpacing);
            }
        }

        // The title column is getTitleWidth() wide from detailStartX; in right-to-left layouts it
        // ends at detailEndX instead.
        int left_ = detailStartX;
        int top_ = startOffset;
        int right_ = detailStartX + getTitleWidth();
        int bottom_ = top_;

        if (isRtl) {
            left_ = detailEndX - getTitleWidth();
            right_ = detailEndX;
        }

        // headline.
        int visibleLines = 0;
        // Each visible line is placed below the previous one plus its bottom margin and
        // titleSpacing, and visibleLines counts them for hasRoomForLine.
        if (isVisibleChild(headlineView)) {
            ObjectCellBase.ObjectCellLayoutParams lp = (ObjectCellBase.ObjectCellLayoutParams) headlineView.getLayoutParams();
            bottom_ = top_ + headlineView.getMeasuredHeight();
            headlineView.layout(left_, top_, right_, bottom_);
            top_ = bottom_ + lp.bottomMargin + titleSpacing;
            visibleLines++;
        }

        // subheadline.
        if (isVisibleChild(subheadlineView)) {
            // A subheadline with no room for its line gets zero bounds instead of overlapping
            // lower content.
            if (hasRoomForLine(visibleLines)) {
                ObjectCellBase.ObjectCellLayoutParams lp = (ObjectCellBase.ObjectCellLayoutParams) subheadlineView.getLayoutParams();
                bottom_ = top_ + subheadlineView.getMeasuredHeight();
                subheadlineView.layout(left_, top_, right_, bottom_);
                top_ = bottom_ + lp.bottomMargin + titleSpacing;
                visibleLines++;
            } else {
                subheadlineView.layout(0,0, 0, 0);
            }
        }

        // footnote.
        int footnoteX1_ = left_;
        // Footnote bounds are clipped to the measured text width. With left 100, right 400 and
        // text width 120, they run from 100 to 220, which leaves the rest of the row for bottom
        // views.
        int footnoteX2_ = Math.min(right_, left_ + footnoteTextWidth);
        if (isRtl) {
            footnoteX2_ = right_;
            footnoteX1_ = Math.max(left_, footnoteX2_ - footnoteTextWidth);
        }
        // contentBottom tracks the lowest point of the text block, and later places the
        // description below the text or the statuses.
        int contentBottom = top_;
        if (isVisibleChild(footnoteView)) {
            if (hasRoomForLine(visibleLines)) {
                ObjectCellBase.ObjectCellLayoutParams lp = (ObjectCellBase.ObjectCellLayoutParams) footnoteView.getLayoutParams();
                bottom_ = top_ + footnoteView.getMeasuredHeight();
                footnoteView.layout(footnoteX1_, top_, footnoteX2_, bottom_);
                // After the footnote, the cursors move outward by the edge margin, and the bottom
                // views continue from there.
                contentBottom = bottom_ + lp.bottomMargin;
                int footnotePadding = detailImageEdgeMargin;
                footnoteX2_ = footnoteX2_ + footnotePadding;
                footnoteX1_ = footnoteX1_ - footnotePadding;
            } else {
                footnoteView.layout(0, 0, 0, 0);
            }
        }

        // On tablets with a description width percent, the description forms its own column beside
        // the title column, separated by detailImageSpacing.
        if (isTablet && (descriptionWidthPercent > 0) && isVisibleChild(descriptionView) && !TextUtils.isEmpty(getDescription())) {
            ObjectCellBase.ObjectCellLayoutParams lp = (ObjectCellBase.ObjectCellLayoutParams) descriptionView.getLayoutParams();
            int descStartX;
            int descEndX;
            if (isRtl) {
                descEndX = left_ - detailImageSpacing;
                descStartX = descEndX - descriptionView.getMeasuredWidth();
            } else {
                descStartX = right_ + detailImageSpacing;
                descEndX = descStartX + descriptionView.getMeasuredWidth();
            }

            int descStartY;
            int descEndY;
            // The column runs from the top padding down to the bottom padding plus its bottom
            // margin.
            descEndY = height - bottomOffset + lp.bottomMargin;
            descriptionView.setGravity(Gravity.TOP);
            descStartY = startOffset;
            if (isVisibleChild(headlineView)) {
                // Shifts the description so its first baseline matches the headline baseline.
                descStartY += headlineView.getBaseline() - descriptionView.getBaseline();
            }
            descriptionView.layout(descStartX, descStartY, descEndX, descEndY);
        }

        // bottom views
        if (hasVisibleChild(bottomViews)) {
            if (hasRoomForLine(visibleLines)) {
                // Budget for the bottom row: the space from the title start to the end padding,
                // minus the footnote width and its gap when a footnote is shown.
                int maxWidth = (isRtl ? right_ : (width - left_)) - getPaddingEnd();
                if (isVisibleChild(footnoteView)) {
                    maxWidth -= Math.min(right_ - left_, footnoteTextWidth) + detailImageEdgeMargin;
                }
                // On tablets the status column sits beside the text in every case, so its measured
                // width is always taken off.
                if (isTablet) {
                    maxWidth -= measuredStatusWidth;
                } else {
                    // Decide if status occupies horizontal or vertical space.
                    int adjustVisibleLines = 0;
                    // Each text view's height is turned into a line count by rounding against its
                    // line spacing. With a headline spacing of 20, a height of 45 reaches 1.5
                    // times the spacing (30) but not 2.5 times (50), so it counts as 2 lines.
                    if (isVisibleChild(headlineView)) {
                        int headlineHeight = headlineView.getMeasuredHeight();
                        if (headlineHeight >= (int) (headlineLineSpacing * 2.5f)) {
                            adjustVisibleLines = adjustVisibleLines + 3;
                        } else if (headlineHeight >= (int) (headlineLineSpacing * 1.5f)) {
                            adjustVisibleLines = adjustVisibleLines + 2;
                        } else if (headlineHeight >= (int) (headlineLineSpacing * 0.5f)) {
                            adjustVisibleLines = adjustVisibleLines + 1;
                        }
                    }
                    if (isVisibleChild(subheadlineView)) {
                        int subheadlineHeight = subheadlineView.getMeasuredHeight();
                        if (subheadlineHeight >= (int) (subheadlineLineSpacing * 2.5f)) {
                            adjustVisibleLines = adjustVisibleLines + 3;
                        } else if (subheadlineHeight >= (int) (subheadlineLineSpacing * 1.5f)) {
                            adjustVisibleLines = adjustVisibleLines + 2;
                        } else if (subheadlineHeight >= (int) (subheadlineLineSpacing * 0.5f)) {
                            adjustVisibleLines = adjustVisibleLines + 1;
                        }
                    }
                    if (isVisibleChild(footnoteView)) {
                        int footnoteHeight = footnoteView.getMeasuredHeight();
                        if (footnoteHeight >= (int) (detailLineSpacing * 2.5f)) {
                            adjustVisibleLines = adjustVisibleLines + 3;
                        } else if (footnoteHeight >= (int) (detailLineSpacing * 1.5f)) {
                            adjustVisibleLines = adjustVisibleLines + 2;
                        } else if (footnoteHeight >= (int) (detailLineSpacing * 0.5f)) {
                            adjustVisibleLines = adjustVisibleLines + 1;
                        }
                    } else {
                        // Without a footnote, the bottom row takes a text line of its own.
                        if (hasVisibleChild(bottomViews)) {
                            adjustVisibleLines = adjustVisibleLines + 1;
                        }
                    }
                    // If horizontal status, subtract from max width.
                    if (adjustVisibleLines <= Math.min(getStatusLimit(), getStatusViews().size())
                            + (getNonNullAttributeIconCount() > 0 ? 1 : 0)) {
                        // If the text lines don't go past the status rows plus the attribute icon
                        // row, the status column sits beside the bottom row and its width is
                        // removed from the budget.
                        maxWidth -= measuredStatusWidth;
                    }
                }

                // If dynamic description, subtract from max width.
                if (isTablet && (descriptionWidthPercent > 0) && isVisibleChild(descriptionView) && !TextUtils.isEmpty(getDescription())) {
                    // A visible tablet description column removes its width and gap from the
                    // budget.
                    maxWidth -= descriptionView.getMeasuredWidth() + detailImageSpacing;
                } else if (isTablet && (descriptionWidthPercent > 0) && getPreserveDescriptionSpacing()) {
                    maxWidth = right_ - left_;
                    if (isVisibleChild(footnoteView)) {
                        maxWidth -= footnoteTextWidth;
                    }
                }

                // Bottom views follow one another after the footnote, separated by the edge
                // margin.
                for (int i = 0; i < bottomViews.size(); i++) {
                    View view = bottomViews.get(i);
                    ObjectCellBase.ObjectCellLayoutParams lp = (ObjectCellBase.ObjectCellLayoutParams) view.getLayoutParams();
                    int viewTop = top_;
                    int viewBottom;
                    // With footnote text, each view is bottom-aligned with the footnote; otherwise
                    // it starts at the current top.
                    if (isVisibleChild(footnoteView) && !TextUtils.isEmpty(footnote)) {
                        // Align the bottom with the footnote.
                        viewBottom = top_ + footnoteView.getMeasuredHeight();
                        viewTop = viewBottom - view.getMeasuredHeight();
                    } else {
                        viewBottom = top_ + view.getMeasuredHeight();
                    }

                    // A view wider than the remaining budget gets zero bounds, not a clipped
                    // width.
                    if (view.getMeasuredWidth() <= maxWidth) {
                        if (isRtl) {
                            footnoteX2_ = footnoteX1_ - view.getMeasuredWidth();
                            view.layout(footnoteX2_, viewTop, footnoteX1_, viewBottom);
                            footnoteX1_ = footnoteX2_ - detailImageEdgeMargin;
                        } else {
                            footnoteX1_ = footnoteX2_ + view.getMeasuredWidth();
                            view.layout(footnoteX2_, viewTop, footnoteX1_, viewBottom);
                            footnoteX2_ = footnoteX1_ + detailImageEdgeMargin;
                        }
                    } else {
                        view.layout(0, 0, 0, 0);
                    }
                    contentBottom = Math.max(contentBottom, viewBottom + lp.bottomMargin);
                    // The budget shrinks by every view's width plus its gap, placed or not, so
                    // once one view fails the later ones face an even smaller budget.
                    maxWidth -= view.getMeasuredWidth() + detailImageEdgeMargin;
                }
            } else {
                // If no room for line, hide tags.
                for (int i = 0; i < bottomViews.size(); i++) {
                    // With no line left, every bottom view gets zero bounds.
                    View view = bottomViews.get(i);
                    view.layout(0, 0, 0, 0);
                }
            }
        }

        // secondary action.
        int statusStart = endOffset;
        // The status column spans from the end padding to the far edge by default; a visible
        // secondary action moves its end edge inward.
        int statusEnd = width - endOffset;
        // The action button sits at the far end of the content area, at the top padding, and the
        // status column ends one edge margin before it.
        if (isVisibleChild(secondaryActionView)) {
            int actionBottom = startOffset + secondaryActionView.getMeasuredHeight();
            // The touch area is widened to minTouchTargetSize on each axis. A 24 px button with a
            // 48 px target gets 12 px added on each side; a button larger than the target gets
            // none.
            int horizontalDelta = Math.max(0, (minTouchTargetSize - secondaryActionView.getMeasuredWidth()) / 2);
            int verticalDelta = Math.max(0, (minTouchTargetSize - secondaryActionView.getMeasuredHeight()) / 2);
            if (isRtl) {
                detailEndX = detailStartX + secondaryActionView.getMeasuredWidth();
                secondaryActionView.layout(detailStartX, startOffset, detailEndX, actionBottom);
                statusStart = detailEndX + detailImageEdgeMargin;
            } else {
                detailStartX = detailEndX - secondaryActionView.getMeasuredWidth();
                secondaryActionView.layout(detailStartX, startOffset, detailEndX, actionBottom);
                statusEnd = detailStartX - detailImageEdgeMargin;
            }
            Rect bounds = new Rect(detailStartX - horizontalDelta, startOffset - verticalDelta, detailEndX + horizontalDelta, actionBottom + verticalDelta);
            // A new TouchDelegate is installed only when the bounds change, which avoids an
            // allocation on every layout pass.
            if (!bounds.equals(touchBounds)) {
                touchBounds = bounds;
                setTouchDelegate(new TouchDelegate(touchBounds, secondaryActionView));
            }
            // A visible progress bar takes the action button's bounds and gets fixed top and end
            // margins.
            if (isVisibleChild(detailProgressBar)) {
                detailProgressBar.layout(detailStartX, startOffset, detailEndX, actionBottom);
                ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) detailProgressBar.getLayoutParams();
                flp.setMargins(0, ContextUtils.dpToPx(24), 0, 0);
                flp.setMarginEnd(ContextUtils.dpToPx(8));
                detailProgressBar.setLayoutParams(flp);
            }
        } else {
            // Removes the delegate, so taps no longer reach a hidden action button.
            setTouchDelegate(null);
        }

        // The status limit is one for a single layout line and two otherwise.
        int statusLimit = getStatusLimit();
        isVisibleChild(secondaryActionView);
        // Returns the y just below the last status shown, where the attribute icon row starts.
        int statusBottom = layoutStatusViews(isRtl, statusStart, statusEnd, startOffset, statusLimit, baseline);

        // attribute icons.
        if ((getLayoutLines() - Math.min(statusLimit, statusViews.size())) > 0) {
            // When a layout line remains below the statuses, attribute icons are laid out as
            // squares textEndSpacing wide, walking from the end edge inward with edge margin gaps.
            // The last list entry ends up nearest the column end.
            for (int i = attributeIconViews.size() - 1; i >= 0; i--) {
                View view = attributeIconViews.get(i);
                if (view != null && view.getVisibility() != View.GONE) {
                    if (isRtl) {
                        statusEnd = statusStart + textEndSpacing;
                        view.layout(statusStart, statusBottom, statusEnd, statusBottom + textEndSpacing);
                        statusStart = statusEnd + detailImageEdgeMargin;
                    } else {
                        statusStart = statusEnd - textEndSpacing;
                        view.layout(statusStart, statusBottom, statusEnd, statusBottom + textEndSpacing);
                        statusEnd = statusStart - detailImageEdgeMargin;
                    }
                }
            }
        } else {
            // With no line left, all attribute icons get zero bounds.
            for (int i = attributeIconViews.size() - 1; i >= 0; i--) {
                View view = attributeIconViews.get(i);
                if (view != null) {
                    view.layout(0, 0, 0, 0);
                }
            }
        }

        // description.
        int descriptionTop;
        // The description starts one edge margin below the lower of the text block and the status
        // column; the status column counts the attribute icon row when one is shown.
        if (contentBottom >= statusBottom + (getNonNullAttributeIconCount() > 0
                && getLayoutLines() - Math.min(statusLimit, statusViews.size()) > 0 ? textEndSpacing : 0)) {
            descriptionTop = contentBottom + detailImageEdgeMargin;
        } else {
            descriptionTop = statusBottom + (getNonNullAttributeIconCount() > 0
                    && getLayoutLines() - Math.min(statusLimit, statusViews.size()) > 0 ? textEndSpacing : 0) + detailImageEdgeMargin;
        }

        // On phones the description sits under the title column at its measured width and is
        // aligned to the column's end in right-to-left layouts.
        if (!isTablet && isVisibleChild(descriptionView) && !TextUtils.isEmpty(getDescription())) {
            int descriptionBottom = descriptionTop + descriptionView.getMeasuredHeight();
            if (isRtl) {
                descriptionView.layout(right_ - descriptionView.getMeasuredWidth(), descriptionTop, right_, descriptionBottom);
            } else {
                descriptionView.layout(left_, descriptionTop, left_ + descriptionView.getMeasuredWidth(), descriptionBottom);
            }
            // After the description, the next item starts detailImageMargin lower.
            descriptionTop = descriptionBottom + detailImageMargin;
        }

        // avatar grid.
        if (isVisibleChild(avatarGrid)) {
            // Without a description on phones, the grid gets a different gap: the edge margin is
            // taken back and avatarGridSpacing is added when bottom views show, detailImageMargin
            // otherwise.
            if (!isTablet && (!isVisibleChild(descriptionView) || TextUtils.isEmpty(description))) {
                descriptionTop = descriptionTop - detailImageEdgeMargin + (hasVisibleChild(bottomViews) ? avatarGridSpacing : detailImageMargin);
            }
            // On tablets the grid moves up by titleSpacing.
            if (isTablet) {
                descriptionTop = descriptionTop - titleSpacing;
            }
            int gridBottom = descriptionTop + avatarGrid.getMeasuredHeight();
            if (isRtl) {
                avatarGrid.layout(right_ - avatarGrid.getMeasuredWidth(), descriptionTop, right_, gridBottom);
            } else {
                avatarGrid.layout(left_, descriptionTop, left_ + avatarGrid.getMeasuredWidth(), gridBottom);
            }
        }
    }

    /**
     * Lays out up to statusLimit status views down the column from topmost, aligned to endX (or to
     * startX in right-to-left layouts), and returns the y just below them, which becomes the top
     * of the attribute icon row.
     */
    public final int layoutStatusViews(boolean isRtl, int startX, int endX, int topmost, int statusLimit, int baseline) {
        // statuses.
        int count = Math.min(statusLimit, statusViews.size());
        // Hidden or null entries are skipped but still count toward the limit, so a gone first
        // status doesn't let a third one show.
        for (int i = 0; i < count; i++) {
            View view = statusViews.get(i);
            if (view == null || view.getVisibility() == View.GONE) {
                continue;
            }

            ObjectCellBase.ObjectCellLayoutParams lp = (ObjectCellBase.ObjectCellLayoutParams) view.getLayoutParams();
            // Text statuses line up with the headline baseline and other views are centered in a
            // headline line, both through computeVerticalOffset.
            int toplocal = computeVerticalOffset(view, topmost, baseline);
            // Each status keeps its measured width, taken from the column's end edge (or start
            // edge in right-to-left layouts).
            if (isRtl) {
                endX = startX + view.getMeasuredWidth();
            } else {
                startX = endX - view.getMeasuredWidth();
            }
            int local_ = toplocal + view.getMeasuredHeight();
            if (view instanceof TextView) {
                view.layout(startX, toplocal, endX, local_);
                // Text statuses move the next row down by their line height rather than by their
                // measured height.
                topmost = toplocal + lp.bottomMargin + ((TextView) view).getLineHeight();
                // The last status drops its trailing gap unless an attribute icon row follows, so
                // the returned bottom sits tight under the statuses.
                if (i == (count - 1)) {
                    int limit = getLayoutLines() - Math.min(statusLimit, statusViews.size());
                    if (limit <= 0 || getNonNullAttributeIconCount() <= 0) {
                        topmost = topmost -  bottomSpacing;
                    }
                }
            } else {
                // Statuses that are not text may have a label at the same index, placed on the
                // side chosen by statusLabelFlags with a fixed gap between them.
                View view1 = null;
                if (i < statusLabelViews.size()) {
                    view1 = statusLabelViews.get(i);
                }
                int lineheightgap = (int) getResources().getDimension(2131166425);
                if (view1 != null) {
                    if (isRtl) {
                        // In right-to-left layouts, false puts the label after the status end and
                        // true moves the status past the label.
                        if (!statusLabelFlags.get(i)) {
                            // status label after status text.
                            view.layout(startX, toplocal, endX, local_);
                            view1.layout(endX + lineheightgap,
                                    toplocal,
                                    endX + lineheightgap + view1.getMeasuredWidth(),
                                    toplocal + view1.getMeasuredHeight());
                        } else {
                            // status text after status label.
                            view.layout(startX + view1.getMeasuredWidth() + lineheightgap,
                                    toplocal,
                                    startX + view1.getMeasuredWidth() + lineheightgap + view.getMeasuredWidth(),
                                    local_);
                            view1.layout(startX,
                                    toplocal,
                                    startX + view1.getMeasuredWidth(),
                                    toplocal + view1.getMeasuredHeight());
                        }
                    } else {
                        // In left-to-right layouts, false places the label before the status
                        // start. True puts the label at the column end and moves the status before
                        // it.
                        if (!statusLabelFlags.get(i)) {
                            // status label before status text.
                            view.layout(startX, toplocal, endX, local_);
                            view1.layout(startX - lineheightgap - view1.getMeasuredWidth(),
                                    toplocal,
                                    startX - lineheightgap,
                                    toplocal + view1.getMeasuredHeight());
                        } else {
                            // status label after status text.
                            view.layout(endX - view1.getMeasuredWidth() - lineheightgap - view.getMeasuredWidth(),
                                    toplocal,
                                    endX - view1.getMeasuredWidth() - lineheightgap,
                                    local_);
                            view1.layout(endX - view1.getMeasuredWidth(),
                                    toplocal,
                                    endX,
                                    toplocal + view1.getMeasuredHeight());
                        }
                    }
                } else {
                    // status text only.
                    view.layout(startX,
                            toplocal,
                            endX,
                            local_);
                }
                // Views that are not text advance by their measured height plus margin and
                // bottomSpacing.
                topmost = local_ + lp.bottomMargin + bottomSpacing;
                if (i == (count - 1)) {
                    int limit = getLayoutLines() - Math.min(statusLimit, statusViews.size());
                    if (limit <= 0 || getNonNullAttributeIconCount() <= 0) {
                        topmost = topmost -  bottomSpacing;
                    }
                }
            }
        }
        // Statuses beyond the limit get zero bounds.
        for (int i = count; i < statusViews.size(); i++) {
            View view = statusViews.get(i);
            if (view != null) {
                view.layout(0, 0, 0, 0);
            }
        }
        return topmost;
    }

    /**
     * Counts non-null attribute icon views, but only when a layout line remains after the
     * statuses; it returns 0 otherwise. For example, 2 layout lines and 2 statuses give 0, while 3
     * lines give the full count.
     */
    private int getNonNullAttributeIconCount() {
        // The shown status count is capped at two, which matches the status limit.
        int statusCount = Math.min(statusViews.size(), Math.min(2, getStatusLimit()));
        int count = 0;
        if (getLayoutLines() - statusCount > 0) {
            for (int i = 0; i < attributeIconViews.size(); i++) {
                if (attributeIconViews.get(i) != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A single layout line has room for one status; any other count allows two.
     */
    private int getStatusLimit() {
        return getLayoutLines() == 1 ? 1 : 2;
    }

    /**
     * A single line with no avatar stack and no preserved image spacing shows one icon; every
     * other case shows up to two.
     */
    private int getIconLimit() {
        if ((getLayoutLines() == 1) && !isVisibleChild(avatarStack) && !preserveDetailImageSpacing) {
            // A single line without detail image shows one icon.
            return 1;
        }
        getLayoutLines();
        return 2;
    }

    /**
     * Returns where the text starts past the avatar and icon columns. With detailImageTotalWidth
     * 56 and iconSpacing 32, it gives 88 for both columns, 56 for either one and 0 for neither; a
     * preserved icon container gives 88 in every case.
     */
    public final int getIconStartOffset() {
        iconRowStartY = detailImageTotalWidth;
        iconRowEndY = iconRowStartY + iconSpacing;
        // A preserved icon container reserves both columns whether or not anything is shown.
        if (preserveIconImageContainer) return iconRowEndY;
        int iconTotal = (hasVisibleChild(iconViews) || preserveIconStackSpacing ) ? 1 : 0;
        if (isVisibleChild(avatarStack) || preserveDetailImageSpacing) {
            iconTotal += 1;
        }
        if (iconTotal == 1) return iconRowStartY;
        if (iconTotal == 2) return iconRowEndY;
        return 0;
    }

    public boolean hasRoomForLine(int line) {
        return getLines() == 0 && line < getMaxLines() || getLines() > line;
    }

    /**
     * Limits the width to at most the given value, and derives the height from the parent spec,
     * padding and margins before adjusting it for wrap content.
     */
    public static void measureStatusChild(int width, int heightSpec, int verticalPadding, View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                adjustMeasureSpec(ViewGroup.getChildMeasureSpec(heightSpec, verticalPadding + lp.topMargin + lp.bottomMargin,
                        lp.height), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Used for bottom views and the avatar grid: the width at most the given value and the height
     * exactly the given value.
     */
    public static void measureWithHeight(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    /**
     * Measures the icons, the base content, the secondary action, the statuses and the attribute
     * icons; then sets text widths and measures the text lines, bottom views, description and
     * avatar grid. The height is the tallest column plus padding, and measuredStatusWidth and
     * footnoteTextWidth are stored for onLayout.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int endPadding = getPaddingEnd();

        // Horizontal padding is the start inset plus the end padding, and the vertical padding is
        // top plus bottom.
        int startPaddingTotal = startPadding + endPadding;
        int topBottomPaddingTotal = top + bottom;

        // Measure icons.
        int iconLimit = getIconLimit();
        // Image icons are textEndSpacing squares; other icons are iconWidth by iconHeight, and the
        // first such icon gets an extra dimension added to the stack height.
        int iconStackHeight = 0;
        int measuredState = 0;

        for (int i = 0; i < iconViews.size() && i < iconLimit; i++) {
            View iconView = iconViews.get(i);
            if (isVisibleChild(iconView)) {
                if (iconView instanceof ImageView) {
                    measureExactly(iconView, textEndSpacing, textEndSpacing);
                    iconStackHeight = iconStackHeight + textEndSpacing;
                } else {
                    measureExactly(iconView, iconWidth, iconHeight);
                    iconStackHeight = iconStackHeight + iconHeight;
                    if (i == 0) {
                        iconStackHeight = iconStackHeight + (int) getResources().getDimension(2131166428);
                    }
                }
                iconStackHeight = iconStackHeight + iconVerticalSpacing;
                measuredState = combineMeasuredStates(measuredState, iconView.getMeasuredState());
            }
        }

        // Removes the spacing added after the last icon. Two 16 px image icons with 4 px spacing
        // give 16+4+16+4−4 = 36; with no icons the result stays at 0.
        iconStackHeight = Math.max(0, iconStackHeight - iconVerticalSpacing);

        // Measure the base content.
        ContentMeasurer measurer = new ContentMeasurer(measuredState);
        // Measures the base content from the icons' measured state; its height is one of the
        // candidates for the final height.
        measurer.measureContent();
        int contentState = measurer.measuredState;

        // detailWidth starts as the width reserved for the avatar and icon columns, and the
        // secondary action's width is added to it.
        int detailWidth = getIconStartOffset();
        // Measure secondary action view.
        int secondaryActionWidth = 0;
        if (isVisibleChild(secondaryActionView)) {
            measureExactly(secondaryActionView, progressBarSize, progressBarSize);
            secondaryActionWidth = secondaryActionView.getMeasuredWidth() + getHorizontalMargins(secondaryActionView);
            contentState = combineMeasuredStates(contentState, secondaryActionView.getMeasuredState());
            detailWidth = detailWidth + secondaryActionWidth;
        }

        // Measure status.
        int statusLimit = getStatusLimit();
        // StatusMeasure extends detailWidth by the status column width and reports the status
        // column's height.
        StatusMeasure statusMeasure = new StatusMeasure(widthSpec, heightSpec, detailWidth, contentState, statusLimit, startPaddingTotal, topBottomPaddingTotal, detailImageSpacing);
        statusMeasure.measureStatus();
        int textLines = 1;
        // True when StatusMeasure found a visible status with width, and therefore widened
        // detailWidth.
        boolean hasStatusWidth = detailWidth != statusMeasure.detailWidth;

        // Measure attribute icons.
        for (int i = 0; i < attributeIconViews.size(); i++) {
            // Null entries are skipped; each attribute icon is measured as a textEndSpacing
            // square.
            if (attributeIconViews.get(i) != null) {
                View attributeIconView = attributeIconViews.get(i);
                measureExactly(attributeIconView, textEndSpacing, textEndSpacing);
            }
        }
        int iconSize = getNonNullAttributeIconCount();
        // With 3 icons, a size of 16, a gap of 4 and spacing of 16, the row needs 48+8+16 = 72;
        // with no icons the formula goes negative, so it is reset to 0.
        int attributeIconsWidth = iconSize * textEndSpacing + (iconSize - 1) * detailImageEdgeMargin + detailImageSpacing;
        if (iconSize <= 0) {
            attributeIconsWidth = 0;
        }
        // The status area is the wider of the status column and the attribute icon row, plus the
        // action button.
        int statusAreaWidth = Math.max(statusMeasure.detailWidth - detailWidth, attributeIconsWidth) + secondaryActionWidth;
        int measuredWidth = Math.max(statusMeasure.detailWidth, getIconStartOffset() + secondaryActionWidth + attributeIconsWidth);
        measuredState = statusMeasure.measuredState;
        int secondaryGap = 0;
        if (isVisibleChild(secondaryActionView)) {
            // The action's gap from the statuses is the edge margin when a status column exists
            // and detailImageSpacing otherwise.
            secondaryGap = hasStatusWidth ? detailImageEdgeMargin : detailImageSpacing;
            measuredWidth += secondaryGap;
            statusAreaWidth += secondaryGap;
        }
        // Stored for onLayout, which takes it off the bottom row's width budget.
        measuredStatusWidth = statusAreaWidth;

        // Selectable mode reserves the check box plus the same gap onLayout uses.
        if (selectable) measuredWidth = measuredWidth + checkBoxSize + ((isTablet ? headlineBottomSpacing : detailImageSpacing));

        // Width left for the title column after the detail areas, worked out from the width spec.
        int standardWidthForDetail = getDescriptionAvailableWidth(widthSpec, measuredWidth);
        int standardWidth = statusMeasure.standardWidth;
        // The description gets the space left after the wider of the attribute icon row and the
        // status column, the action button and its gap.
        int descriptionAvailableWidth = measuredWidth - Math.max(attributeIconsWidth, standardWidth + (standardWidth > 0 ? detailImageSpacing : 0)) - secondaryActionWidth - secondaryGap;

        // On tablets the description width is the given percentage of the spec width minus the end
        // padding and the status area, floored at 0; for example 1000×0.3−16−100 = 184.
        updateTextWidths(standardWidthForDetail, isTablet ? Math.max(0, (int) (View.MeasureSpec.getSize(widthSpec) * descriptionWidthPercent) - getPaddingEnd() - statusAreaWidth) : getDescriptionAvailableWidth(widthSpec, descriptionAvailableWidth));
        int visibleLines = getLayoutLines();

        // A cell without text set yet still gets the minimum height of its lines.
        if (getLines() == 0) {
            // minTextHeight is written only when it differs.
            int minHeight = getMinHeightForLines(visibleLines);
            if (minTextHeight != minHeight) minTextHeight = minHeight;
        }

        int textHeight = 0;
        // The title lines are measured at exactly the title width; textLines follows onLayout's
        // visibleLines so hasRoomForLine gives the same result in both passes.
        if (isVisibleChild(headlineView)) {
            measureExactlyWidth(headlineView, getTitleWidth());
            measuredState = combineMeasuredStates(measuredState, headlineView.getMeasuredState());
            textHeight = headlineView.getMeasuredHeight() + titleSpacing;
        } else {
            // A hidden headline frees the first line for the subheadline.
            textLines = 0;
        }

        if (isVisibleChild(subheadlineView) && hasRoomForLine(textLines)) {
            measureExactlyWidth(subheadlineView, getTitleWidth());
            measuredState = combineMeasuredStates(measuredState, subheadlineView.getMeasuredState());
            textHeight = textHeight + subheadlineView.getMeasuredHeight() + titleSpacing;
            textLines++;
        }

        if (isVisibleChild(footnoteView) && hasRoomForLine(textLines)) {
            // The footnote's text width is recorded here so onLayout can clip the footnote and
            // start the bottom row right after the text.
            footnoteTextWidth = (int) footnotePaint.measureText(footnote, 0, footnote.length());
            measureExactlyWidth(footnoteView, getTitleWidth());
            measuredState = combineMeasuredStates(measuredState, footnoteView.getMeasuredState());
            textHeight = textHeight + footnoteView.getMeasuredHeight();
        }

        // Measure bottom views.
        int bottomHeight = 0;
        for (int i = 0; i < bottomViews.size(); i++) {
            View view = bottomViews.get(i);
            if (isVisibleChild(view)) {
                // Each visible bottom view is measured one bottomLineSpacing tall, and the tallest
                // one including margins sets the row height.
                measureWithHeight(view, ViewGroup.LayoutParams.MATCH_PARENT, bottomLineSpacing);
                view.getMeasuredWidth();
                getHorizontalMargins(view);
                bottomHeight = Math.max(view.getMeasuredHeight() + getVerticalMargins(view), bottomHeight);
                measuredState = combineMeasuredStates(measuredState, view.getMeasuredState());
            }
        }

        if (bottomHeight > 0) {
            if (isVisibleChild(footnoteView) && hasRoomForLine(textLines)) {
                // The bottom row shares the footnote's line, so the text grows only if the row is
                // taller than the footnote; without a footnote, the row adds its full height.
                textHeight = Math.max(textHeight - footnoteView.getMeasuredHeight() + bottomHeight, textHeight);
            } else if (hasRoomForLine(textLines)) {
                textHeight = textHeight + bottomHeight;
            }
        }

        int avalHeight;
        // The tablet description column stands beside the text, so its width adds to the measured
        // width and its height competes with the text height.
        if (isTablet && (descriptionWidthPercent > 0) && isVisibleChild(descriptionView) && !TextUtils.isEmpty(getDescription())) {
            int descriptionLastLineExtraSpace = (int) getResources().getDimension(2131166428);
            // Rebuild the description layout when its line count no longer matches.
            int lineCountCache = descriptionView.getStaticLayout().getLineCount();
            // With async rendering, the layout is rebuilt only when none exists yet, the
            // description is null, or the text still matches the current layout.
            if (lineCountCache != visibleLines) {
                if (asyncRendering) {
                    Layout layout = descriptionLayout;
                    if (layout != null) {
                        if (description == null || description.equals(layout.getText())) {
                            updateDescriptionLayout();
                        }
                    } else {
                        updateDescriptionLayout();
                    }
                } else {
                    updateDescriptionLayout();
                }
            }

            measureExactlyWidth(descriptionView, getDescriptionWidth());
            int w = descriptionView.getMeasuredWidth() + getHorizontalMargins(descriptionView) + detailImageSpacing;
            // The height is the measured line count times the description line spacing plus the
            // extra space below the last line. With async rendering the count comes from
            // descriptionLineCount.
            int h = descriptionLastLineExtraSpace + (int) ((asyncRendering ? descriptionLineCount : lineCountCache) * descriptionLineSpacing);
            measuredWidth += w;
            avalHeight = Math.max(textHeight, h + getVerticalMargins(descriptionView));
            measuredState = combineMeasuredStates(measuredState, descriptionView.getMeasuredState());
        } else {
            if (!isTablet && isVisibleChild(descriptionView) && !TextUtils.isEmpty(description)) {
                // Rebuild the description layout when its line count no longer matches.
                int lineCountCache = descriptionView.getStaticLayout().getLineCount();
                // The phone description is handled the same way and then stacked below the text or
                // the statuses.
                if (lineCountCache != visibleLines) {
                    if (asyncRendering) {
                        Layout layout = descriptionLayout;
                        if (layout != null) {
                            if (description == null || description.equals(layout.getText())) {
                                updateDescriptionLayout();
                            }
                        } else {
                            updateDescriptionLayout();
                        }
                    } else {
                        updateDescriptionLayout();
                    }
                }
                measureExactlyWidth(descriptionView, getDescriptionWidth());
                int descriptionBottom;
                // The description starts below whichever is taller, the text lines or the status
                // column, with an edge margin between them.
                if (textHeight >= statusMeasure.detailHeight) {
                    if (textLines > 0) {
                        textHeight += detailImageEdgeMargin;
                    }
                    descriptionBottom = textHeight + descriptionView.getMeasuredHeight() + getVerticalMargins(descriptionView);
                } else {
                    descriptionBottom = statusMeasure.detailHeight + detailImageEdgeMargin + descriptionView.getMeasuredHeight() + getVerticalMargins(descriptionView);
                }
                // A margin below the description is added to the text height.
                textHeight = descriptionBottom + detailImageMargin;
            }
            // On phones the description height is already in textHeight, so this candidate is
            // zero.
            avalHeight = 0;
        }

        // The grid has a fixed height and goes below the text, the description or the statuses,
        // with the same gap adjustments onLayout applies.
        if (isVisibleChild(avatarGrid)) {
            measureWithHeight(avatarGrid, ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(2131166394));
            // Without a phone description, the grid has to clear the status column, so the text
            // height is raised to at least the status height.
            if (!isTablet && (!isVisibleChild(descriptionView) || TextUtils.isEmpty(description))) {
                if (textHeight < statusMeasure.detailHeight) textHeight = statusMeasure.detailHeight;
            } else if (!isTablet && isVisibleChild(descriptionView) && !TextUtils.isEmpty(description)) {
                textHeight = textHeight - titleSpacing;
            } else if (isTablet) {
                if (textHeight < statusMeasure.detailHeight) textHeight = statusMeasure.detailHeight;
            }
            textHeight = textHeight + avatarGrid.getMeasuredHeight() + avatarGridSpacing;
        }

        // The cell is as tall as its tallest column: the text, the tablet description, the icons,
        // the base content or the statuses, plus vertical padding.
        int measuredHeight = Math.max(Math.max(Math.max(Math.max(textHeight, avalHeight), iconStackHeight), measurer.height), statusMeasure.detailHeight);

        measuredHeight = measuredHeight + topBottomPaddingTotal;
        int newHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        // The width is resolved against the spec from the detail areas, the title width and the
        // padding, and never drops below the suggested minimum width.
        setMeasuredDimension(resolveSizeAndState(Math.max(measuredWidth + standardWidthForDetail + startPaddingTotal, getSuggestedMinimumWidth()), widthSpec, measuredState & MEASURED_STATE_MASK), newHeightSpec);
    }

    /**
     * Wraps the base default params in this class's type so they pass checkLayoutParams.
     */
    public ObjectCellLayoutParams newCellLayoutParams() {
        return new ObjectCellLayoutParams(super.createDefaultLayoutParams());
    }

    /**
     * Chooses the most specific copy constructor, so margins and cell gravity carry over when
     * present.
     */
    public ObjectCellLayoutParams toCellLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof ObjectCellBase.ObjectCellLayoutParams) {
            return new ObjectCellLayoutParams((ObjectCellBase.ObjectCellLayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new ObjectCellLayoutParams((MarginLayoutParams) p);
        } else {
            return new ObjectCellLayoutParams(p);
        }
    }

    /**
     * Cell layout params whose gravity selects the list a child joins in addView.
     */
    @SuppressWarnings("unused")
    public static class ObjectCellLayoutParams extends ObjectCellBase.ObjectCellLayoutParams {

        public ObjectCellLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ObjectCell_LayoutParams);
            // Gravity is read from the first attribute of the layout params styleable and defaults
            // to 1, which puts the child in the status column.
            gravity = a.getInt(0, 1);
            a.recycle();
        }

        public ObjectCellLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public ObjectCellLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public ObjectCellLayoutParams(ObjectCellBase.ObjectCellLayoutParams source) {
            super(source);
        }

        @Override
        public int defaultGravity() {
            // Children without a gravity go to the status column.
            return 1;
        }
    }

    /**
     * Set flag for secondary action top alignment.
     * @param actionTopAlign Flag whether secondary action view is top aligned.
     */
    @Deprecated
    public void setActionTopAlign(boolean actionTopAlign) {
        // Only a real change is stored, and layout is requested only when an action button exists.
        if (actionTopAlign != this.actionTopAlign) {
            this.actionTopAlign = actionTopAlign;
            if (secondaryActionView != null) {
                requestLayout();
            }
        }
    }

    /**
     * Creates the secondary action button once, with no padding and its icon fit to the center;
     * later calls reuse it.
     */
    public final void ensureSecondaryActionView() {
        if (secondaryActionView == null) {
            secondaryActionView = new AppCompatImageButton(getContext(), null, 2130970323);
            secondaryActionView.setPadding(0,0,0,0);
            secondaryActionView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    // The footnote, or the bottom views without a footnote, add one layout line.
    @Override
    public int getEffectiveLayoutLines() {
        int realLayoutLines = super.getEffectiveLayoutLines();
        // The total is capped at getMaxLines(), so an extra line never goes past the limit.
        if (TextUtils.isEmpty(footnote)) {
            if (bottomViews != null && bottomViews.size() > 0) {
                realLayoutLines++;
            }
        } else {
            realLayoutLines++;
        }
        return Math.min(realLayoutLines, getMaxLines());
    }

    /**
     * Use this field to set a checkbox click listener.
     * @param listener View.listener The checkbox click listener instance.
     */
    @SuppressWarnings("unused")
    public void setCheckBoxListener(View.OnClickListener listener) {
        // Attaches the listener to the check box itself; the cell's own click listener stays
        // separate.
        checkBox.setOnClickListener(listener);
    }

    /**
     * Use this method to retrieve the reference to the checkbox.
     * This should NOT be used in the regular usage scenario.
     * @return the checkbox instance if you'd like to customize its behavior.
     *
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    // Measures the status column.
    public class StatusMeasure {
        /**
         * Width of the widest status row, capped at statusMaxWidth unless a fixed statusWidth
         * overrides the cap.
         */
        public int standardWidth;
        /**
         * Height of the status column: line heights or image sizes plus spacing, plus the
         * attribute icon row when one fits.
         */
        public int detailHeight;
        public final int widthSpec;
        public final int heightSpec;
        /**
         * Starts as the caller's detail width and grows by standardWidth plus itemSpacing when any
         * status has width.
         */
        public int detailWidth;
        public int measuredState;
        public final int statusLimit;
        public final int horizontalPadding;
        public final int verticalPadding;
        public final int itemSpacing;

        /**
         * Captures the measure specs, padding totals and limits for one measure pass;
         * measureStatus fills the results.
         */
        public StatusMeasure(int widthSpec, int heightSpec, int detailWidth, int measuredState, int statusLimit, int startPaddingTotal, int topBottomPaddingTotal, int detailImageSpacing) {
            this.widthSpec = widthSpec;
            this.heightSpec = heightSpec;
            this.detailWidth = detailWidth;
            this.measuredState = measuredState;
            this.statusLimit = statusLimit;
            this.horizontalPadding = startPaddingTotal;
            this.verticalPadding = topBottomPaddingTotal;
            this.itemSpacing = detailImageSpacing;
        }

        public StatusMeasure measureStatus() {
            // Measure status views.
            int statusViewsSize = Math.min(statusViews.size(), Math.min(2, statusLimit));
            // A positive fixed width is capped at statusMaxWidth unless the width is dynamic;
            // otherwise the cap itself is used. For example, a statusWidth of 120 with a maximum
            // of 100 gives 100.
            int availableStatusWidth = ObjectCell.this.statusWidth > 0 && !dynamicStatusWidth ? Math.min(ObjectCell.this.statusWidth, statusMaxWidth) : statusMaxWidth;
            // Reset so calling measureStatus again doesn't add to an earlier height.
            detailHeight = 0;
            int maxRowWidth = 0;
            // At most two statuses, and no more than the limit, are measured, matching what
            // layoutStatusViews shows.
            for (int i = 0; i < statusViewsSize; i++) {
                View statusView = statusViews.get(i);
                if (isVisibleChild(statusView)) {
                    boolean isImage = statusView instanceof ImageView;
                    // Image statuses are textEndSpacing squares followed by bottomSpacing.
                    if (isImage) {
                        measureExactly(statusView, textEndSpacing, textEndSpacing);
                        detailHeight += textEndSpacing + bottomSpacing;
                        statusView.getMeasuredHeight();
                    } else {
                        // Dynamic width measures the text against the column width alone; a fixed
                        // width measures it in flow with the detail width and padding.
                        if (dynamicStatusWidth) {
                            measureStatusChild(availableStatusWidth, heightSpec, verticalPadding, statusView);
                        } else {
                            measureChildInFlow(statusView, widthSpec, detailWidth, availableStatusWidth, heightSpec, ViewGroup.LayoutParams.WRAP_CONTENT, horizontalPadding, verticalPadding);
                        }
                        // Text statuses add their line height, the same step layoutStatusViews
                        // advances by.
                        detailHeight += ((TextView) statusView).getLineHeight();
                        if (isVisibleChild(headlineView)) {
                            headlineView.getBaseline();
                        }
                        statusView.getBaseline();
                    }

                    View statusLabelView = null;
                    if (i < statusLabelViews.size()) {
                        statusLabelView = statusLabelViews.get(i);
                    }

                    int lineheightgap = (int) getResources().getDimension(2131166425);

                    // A label is measured only if space is left beside the status after the gap,
                    // and it gets at most that space.
                    if (statusLabelView != null) {
                        int horizontalgap = availableStatusWidth - statusView.getMeasuredWidth() - lineheightgap;
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) statusView.getLayoutParams();
                        if (horizontalgap > 0) {
                            int spec = MeasureSpec.makeMeasureSpec(horizontalgap, MeasureSpec.AT_MOST);
                            statusLabelView.measure(spec, ViewGroup.getChildMeasureSpec(heightSpec, verticalPadding + lp.topMargin + lp.bottomMargin, lp.height));
                        }
                    }
                    // Update detail height.
                    detailHeight += (int) getResources().getDimension(2131166428);

                    // Update row width.
                    int rowWidth = (statusLabelView != null && isImage) ? statusLabelView.getMeasuredWidth() + lineheightgap : 0;
                    // A row's width counts the label and gap only for image statuses; text
                    // statuses count their own width alone.
                    rowWidth += statusView.getMeasuredWidth();
                    maxRowWidth = Math.max(rowWidth + getHorizontalMargins(statusView), maxRowWidth);

                    // Update measured state.
                    measuredState = combineMeasuredStates(measuredState, statusView.getMeasuredState());
                }
            }

            // Skipped when no status had width, so detailWidth and standardWidth then stay
            // unchanged.
            if (maxRowWidth > 0) {
                // Set status width.
                standardWidth = Math.min(maxRowWidth, statusMaxWidth);
                // A fixed width replaces the measured row width even when it is larger than
                // statusMaxWidth.
                if (ObjectCell.this.statusWidth > 0 && !dynamicStatusWidth) standardWidth = ObjectCell.this.statusWidth;
                detailWidth = detailWidth + standardWidth + itemSpacing;
                // A trailing image status gives back its bottomSpacing, as layoutStatusViews does
                // for the last row.
                if (statusViews.get(statusViewsSize - 1) instanceof ImageView) {
                    detailHeight = detailHeight - bottomSpacing;
                }
            }

            // Measure attribute icons.
            if ((getLayoutLines() - statusViewsSize) > 0 && getNonNullAttributeIconCount() > 0) {
                // When the attribute icon row follows an image status, the trailing gap is put
                // back and the row's height is added.
                if (statusViewsSize > 0 && statusViews.get(statusViewsSize - 1) instanceof ImageView) {
                    detailHeight = detailHeight + bottomSpacing;
                }
                detailHeight = detailHeight + textEndSpacing;
            }
            // Returns itself so results can be read after a chained call.
            return this;
        }
    }
}
