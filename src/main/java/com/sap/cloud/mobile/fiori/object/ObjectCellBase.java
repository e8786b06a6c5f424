package com.sap.cloud.mobile.fiori.object;

import app.avatar.AvatarStackView;
import app.avatar.BadgeView;
import app.avatar.ContextUtils;
import app.avatar.StaticLayoutView;
import styleable.Styleables;
import theme.ThemeColorUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;

import com.sap.cloud.mobile.fiori.indicator.FioriProgressBar;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Displays content in a cell of the few common styles used in lists. The cell can contain icon(s) in addition to
 * a headline, subheadline, and description.
 */
public abstract class ObjectCellBase extends ViewGroup {
    private static final int NO_ATTR = 0;
    private final static int DEFAULT_LINES = 3;
    public static String ellipsisText;
    public static final Logger logger;
    public final Drawable defaultBackground;
    public final Drawable defaultCheckIcon;
    public final Drawable selectedBackground;
    public final int startPadding;
    public final int headlineLinesAttr;
    public final int subheadlineLinesAttr;
    public final int headlineTextAppearance;
    public final int subheadlineTextAppearance;
    public final int descriptionTextAppearance;
    public final Drawable detailImageAttr;
    public final String headlineText;
    public final String subheadlineText;
    public final String descriptionText;
    public final boolean preserveDetailImageSpacingAttr;
    public final String detailImageDescriptionAttr;
    public final String detailImageCharacterAttr;
    public final int imageOutlineShapeAttr;
    public final boolean readStateEnabledAttr;
    public final int linesAttr;
    public final float descriptionWidthPercentAttr;
    public final boolean preserveDescriptionSpacingAttr;
    public final boolean asyncRenderingAttr;
    public int headlineLines = 1;
    public int subheadlineLines = 1;
    public int lines = DEFAULT_LINES;
    /**
     * Minimum height of the text part.
     */
    public int minTextHeight;
    /**
     * The headline caption view.
     */
    public StaticLayoutView headlineView;
    /**
     * The subheadline caption view.
     */
    public StaticLayoutView subheadlineView;
    /**
     * The view for the object description (body).
     */
    public StaticLayoutView descriptionView;
    /**
     * The avatar grid view.
     */
    public AvatarStackView avatarGrid;
    /**
     * The layout of the headline text.
     */
    public StaticLayout headlineLayout;
    public StaticLayout descriptionLayout;
    public boolean asyncRendering;
    public boolean isTablet = false;
    public boolean readStateEnabled = false;
    public boolean isRead = false;
    public boolean isSelected = false;
    public FioriProgressBar detailProgressBar;
    public Drawable drawable;
    public boolean preserveDetailImageSpacing;
    public boolean preserveDescriptionSpacing;
    public AvatarStackView avatarStack;
    public CharSequence headline;
    public CharSequence subheadline;
    public CharSequence description;
    /**
     * Used to set the outline shape for the detail image.
     * Set by {@link #setImageOutlineShape}
     */
    public int imageOutlineShape;
    public TextPaint headlinePaint;
    public TextPaint subheadlinePaint;
    public TextPaint descriptionPaint;
    public final HashMap<Integer, TextPaint> textPaintCache = new HashMap<>();
    public int titleWidth;
    public int descriptionWidth;
    public float descriptionWidthPercent;
    public static StaticLayout cachedDescriptionLayout;
    public ScheduledFuture pendingLayoutFuture;
    public static ScheduledThreadPoolExecutor threadPoolExecutor;
    public int imageSize;
    public final int detailImageMargin;
    public final int detailImageEdgeMargin;
    public final int avatarGridSpacing;
    public final int detailImageSpacing;
    public final int headlineBottomSpacing;
    public final int progressBarSize;
    public final int textEndSpacing;
    public final int headlinePaddingBottom;
    public final int subheadlinePaddingBottom;
    public float headlineLineSpacing;
    public final float subheadlineLineSpacing;
    public final float detailLineSpacing;
    public final float descriptionLineSpacing;
    public int detailImageTotalWidth;
    public final int iconButtonInset;
    public Drawable checkIcon;
    public Drawable backgroundDefault;
    public Drawable backgroundSelected;
    public final String detailImageDescription;
    public CharSequence detailImageCharacter;

    static {
        // This string and the two outline providers below are created and not stored, so they have
        // no effect on the class.
        char[] ellipsis = new char[1];
        ellipsis[0] = '\u2026';
        new String(ellipsis);

        logger = LoggerFactory.getLogger(ObjectCellBase.class);

        new ViewOutlineProvider() {
            @Override
            public final void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        };
        new ViewOutlineProvider() {
            @Override
            public final void getOutline(View view, Outline outline) {
                int radius = (int) view.getResources().getDimension(2131166408);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        };
    }

    /**
     * Lines and headline lines are set first since many other attributes rely on them.
     */
    public ObjectCellBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Attributes are read into final fields here and applied through the setters below, after
        // every dimension they depend on has been loaded.
        TypedArray array = getContext().obtainStyledAttributes(attrs, Styleables.OBJECT_CELL, defStyleAttr, defStyleRes);
        defaultBackground = array.getDrawable(0);
        selectedBackground = array.getDrawable(2);
        defaultCheckIcon = array.getDrawable(3);
        startPadding = getPaddingStart();
        this.headlineLinesAttr = array.getInt(12, 1);
        this.subheadlineLinesAttr = array.getInt(19, 1);
        this.linesAttr = array.getInt(15, getDefaultLines());
        this.headlineTextAppearance = array.getResourceId(13, NO_ATTR);
        this.subheadlineTextAppearance = array.getResourceId(20, NO_ATTR);
        this.descriptionTextAppearance = array.getResourceId(5, NO_ATTR);
        this.descriptionWidthPercentAttr = array.getFloat(6, 0.5f);
        this.preserveDescriptionSpacingAttr = array.getBoolean(16, false);
        this.asyncRenderingAttr = array.getBoolean(1, false);
        this.headlineText = array.getString(11);
        this.subheadlineText = array.getString(18);
        this.descriptionText = array.getString(4);
        this.detailImageAttr = array.getDrawable(7);
        this.preserveDetailImageSpacingAttr = array.getBoolean(17, true);
        this.detailImageDescriptionAttr = array.getString(9);
        this.detailImageCharacterAttr = array.getString(8);
        this.imageOutlineShapeAttr = array.getInt(10, 0);
        this.readStateEnabledAttr = array.getBoolean(14, false);
        array.recycle();

        this.isTablet = ContextUtils.isTablet(getContext());
        this.imageSize = (int) getResources().getDimension(2131166409);
        this.detailImageMargin = (int) getResources().getDimension(2131166437);
        this.detailImageEdgeMargin = (int) getResources().getDimension(2131166421);
        this.avatarGridSpacing = (int) getResources().getDimension(2131166422);
        this.detailImageSpacing = (int) getResources().getDimension(2131166411);
        this.headlineBottomSpacing = (int) getResources().getDimension(2131166410);
        this.progressBarSize = (int) getResources().getDimension(2131166402);
        this.textEndSpacing = (int) getResources().getDimension(2131166420);
        this.headlinePaddingBottom = (int) getResources().getDimension(2131166397);
        this.subheadlinePaddingBottom = (int) getResources().getDimension(2131166432);
        this.headlineLineSpacing = getResources().getDimension(2131166396);
        this.subheadlineLineSpacing = getResources().getDimension(2131166431);
        this.detailLineSpacing = getResources().getDimension(2131166393);
        this.descriptionLineSpacing = getResources().getDimension(2131166392);
        this.iconButtonInset = (int) getResources().getDimension(2131166166);
        this.detailImageTotalWidth = this.imageSize + this.detailImageSpacing;

        // The ellipsis string is static and loaded once, by the first cell that is constructed.
        if (ellipsisText == null) {
            ellipsisText = getContext().getResources().getString(2131952043);
        }

        this.checkIcon = this.defaultCheckIcon != null
                ? this.defaultCheckIcon
                : getResources().getDrawable(2131230896, null);

        // Headline and subheadline lines are applied before setLines while this.lines still holds
        // its initial 3, so they are clamped against 3 rather than against the attribute value.
        setHeadlineLines(this.headlineLinesAttr);
        setSubheadlineLines(this.subheadlineLinesAttr);
        // setLines rejects a value below the headline line count and stores 0 instead, so headline
        // lines must already be set when this runs.
        setLines(this.linesAttr);
        // Each text appearance replaces its paint from the shared style cache, so every paint is
        // non-null before any text setter below builds a layout.
        setHeadlineTextAppearance(this.headlineTextAppearance);
        setSubheadlineTextAppearance(this.subheadlineTextAppearance);
        setDescriptionTextAppearance(this.descriptionTextAppearance);
        setDescriptionWidthPercent(this.descriptionWidthPercentAttr);
        setPreserveDescriptionSpacing(this.preserveDescriptionSpacingAttr);
        setAsyncRendering(this.asyncRenderingAttr);
        if (!TextUtils.isEmpty(this.headlineText)) {
            setHeadline(this.headlineText);
        }
        // With three headline lines the subheadline attribute is not applied, since three is the
        // maximum line count.
        if (this.headlineLines < 3 && !TextUtils.isEmpty(this.subheadlineText)) {
            setSubheadline(this.subheadlineText);
        }
        if (!TextUtils.isEmpty(this.descriptionText)) {
            setDescription(this.descriptionText);
        }

        // Set before the detail image so the spacing flag is in place by the first measure.
        setPreserveDetailImageSpacing(this.preserveDetailImageSpacingAttr);
        if (this.detailImageAttr != null) {
            setDetailImage(this.detailImageAttr);
        }
        this.detailImageDescription = this.detailImageDescriptionAttr;
        if (!TextUtils.isEmpty(this.detailImageDescription)) {
            setDetailImageDescription(this.detailImageDescription);
        }

        this.detailImageCharacter = this.detailImageCharacterAttr;
        if (!TextUtils.isEmpty(this.detailImageCharacter)) {
            setDetailImageCharacter(this.detailImageCharacter);
        }
        setImageOutlineShape(this.imageOutlineShapeAttr);
        // Read and selected states start false whatever was set before, so the headline appearance
        // and background shown first are the unread, unselected ones.
        setIsRead(false);
        setIsReadStateEnabled(this.readStateEnabledAttr);
        setIsSelected(false);

        // Both background fields are still null here, so updateBackground falls back to the style
        // drawable or the theme color.
        updateBackground();
        setUpViews();
    }

    /**
     * Called at the end of construction, once the text views given by attributes exist;
     * subclasses adjust those views here.
     */
    public void setUpViews() {
    }

    /**
     * Caps a child measure spec at max. An EXACTLY spec, or a negative max, keeps the spec, except
     * that an EXACTLY or AT_MOST spec of size 0 becomes UNSPECIFIED 0. Otherwise the result is
     * EXACTLY min(size, max); for example AT_MOST 500 with max 300 gives EXACTLY 300, and
     * UNSPECIFIED with max 300 also gives EXACTLY 300.
     */
    public static int resolveMeasureSpec(final int spec, final int max) {
        final int specMode = View.MeasureSpec.getMode(spec);
        final int specSize = View.MeasureSpec.getSize(spec);
        if (specMode == View.MeasureSpec.EXACTLY || max < 0) {
            return specSize == 0 && specMode != View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : spec;
        } else {
            int size = (specMode != View.MeasureSpec.UNSPECIFIED) ? View.MeasureSpec.getSize(spec) : max;
            size = Math.min(size, max);
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
    }

    public static Constructor<StaticLayout> staticLayoutConstructor;
    public static boolean constructorLookupDone;

    /**
     * The reflective lookup runs once. If it fails, constructorLookupDone makes every later call
     * return null without trying again. The static fields are not synchronized, so this is meant
     * to be called from a single thread.
     */
    private static Constructor<StaticLayout> getStaticLayoutConstructor() {
        if (staticLayoutConstructor != null) {
            return staticLayoutConstructor;
        }
        if (constructorLookupDone) {
            return null;
        }
        constructorLookupDone = true;
        try {
            staticLayoutConstructor = StaticLayout.class.getConstructor(CharSequence.class, int.class, int.class,
                    TextPaint.class, int.class, Layout.Alignment.class, TextDirectionHeuristic.class, float.class,
                    float.class, boolean.class, TextUtils.TruncateAt.class, int.class, int.class);
        } catch (NoSuchMethodException e) {
            logger.debug("Cannot find StaticLayout constructor with maxLines.");
        }
        return staticLayoutConstructor;
    }

    /**
     * The executor is created lazily and shared by all cells. Its threads run at minimum priority,
     * so background layout work yields to the UI.
     */
    private static ScheduledThreadPoolExecutor getThreadPoolExecutor() {
        if (threadPoolExecutor == null) {
            threadPoolExecutor = new ScheduledThreadPoolExecutor(20, new LowPriorityThreadFactory());
        }
        return threadPoolExecutor;
    }

    /**
     * Set the check icon drawable for the cell when selected.
     *
     * @param checkIcon
     *         The icon drawable to be used
     * @see #setCheckIcon(int)
     */
    public void setCheckIcon(Drawable checkIcon) {
        this.checkIcon = checkIcon;
    }

    /**
     * Set the check icon resource id for the cell when selected.
     *
     * @param id
     *         the resource id to be set
     * @see #setCheckIcon(Drawable)
     */
    public void setCheckIcon(int id) {
        setCheckIcon(AppCompatResources.getDrawable(getContext(), id));
    }

    /**
     * Sets the description text.
     *
     * @param description
     *         description text
     */
    public void setDescription(CharSequence description) {
        // Setting text equal to the current text returns early, which avoids restarting async
        // rendering.
        if (!TextUtils.equals(this.description, description)) {
            this.description = description;
            updateDescriptionLayout();
        }
    }

    /**
     * Sets the description text.
     *
     * @param string
     *         string resource to for description text
     * @see #setDescription(CharSequence)
     */
    public void setDescription(int string) {
        setDescription(getContext().getText(string));
    }

    /**
     * Sets {@link Typeface} object for description text.
     *
     * @param tf
     *         {@link Typeface} object
     */
    public void setDescriptionFont(Typeface tf) {
        this.descriptionPaint.setTypeface(tf);
        if (this.description != null) {
            updateDescriptionLayout();
            descriptionView.invalidate();
        }
    }

    /**
     * Sets {@link Typeface} object for description text.
     *
     * @param font
     *         fontId for font
     * @see #setDescriptionFont(Typeface)
     */
    public void setDescriptionFont(int font) {
        setDescriptionFont(ResourcesCompat.getFont(getContext(), font));
    }

    /**
     * Add or remove the icon image when setDetailImage is called.
     *
     * @param image
     *        the image to be set
     */
    public void setDetailImage(Drawable image) {
        // A non-null image adds the stack as the first child and a null image removes it. Either
        // way the image is still passed to the first avatar, so a later re-add shows the current
        // state.
        if (image != null) {
            ensureAvatarStack();
            if (!isChildAdded(this.avatarStack)) {
                addChildView(this.avatarStack, 0);
            }
        } else if (avatarStack != null && isChildAdded(this.avatarStack)) {
            removeView(this.avatarStack);
        }

        if (this.avatarStack != null) {
            avatarStack.getFirstAvatar().setImage(image);
        }
    }

    /**
     * Sets the drawable badge associated with this object cell.
     *
     * @param badge
     *        the drawable of the badge.
     */
    public void setDetailImageBadge(Drawable badge) {
        // A null badge does not remove the stack, unlike setDetailImage.
        if (badge != null) {
            ensureAvatarStack();
            if (!isChildAdded(avatarStack)) {
                addChildView(this.avatarStack, 0);
            }
        }

        if (this.avatarStack != null) {
            avatarStack.getFirstAvatar().setBadge(badge);
        }
    }

    /**
     * Sets the drawable resource id for the badge.
     *
     * @param drawableId
     *        the resource id of the Drawable.
     */
    public void setDetailImageBadge(int drawableId) {
        setDetailImageBadge(AppCompatResources.getDrawable(getContext(), drawableId));
    }

    /**
     * Sets content description for detail image view.
     *
     * @param s
     *        the CharSequence to set as detail image's content description
     */
    public void setDetailImageDescription(CharSequence s) {
        // An empty description does not create the stack but still clears the description on an
        // existing one.
        if (!TextUtils.isEmpty(s)) {
            ensureAvatarStack();
        }
        if (this.avatarStack != null) {
            this.avatarStack.setContentDescription(s);
        }
    }

    /**
     * Sets content description for detail image view by resource id.
     *
     * @param res
     *        the resource id for content description
     */
    public void setDetailImageDescription(int res) {
        this.setDetailImageDescription(getContext().getText(res));
    }

    /**
     * Set the main headline text for the cell and re-draw the headline text.
     * <br><br>
     * If the headline is empty, a placeholder is laid out in order to align text.
     *
     * @param headline
     *        The text to use for the headline.
     * @see #setHeadline(int)
     * @see #setHeadlineLines(int)
     * @see #getHeadlineLines()
     */
    public void setHeadline(CharSequence headline) {
        if (TextUtils.equals(this.headline, headline)) {
            return;
        }
        this.headline = headline;
        updateHeadlineLayout();
        headlineView.requestLayout();
        headlineView.invalidate();
    }

    /**
     * Set the main headline text for the cell and re-draw the headline text.
     *
     * @param headline
     *        The text to use for the headline.
     * @see #setHeadlineLines(int)
     * @see #getHeadlineLines()
     */
    public void setHeadline(int headline) {
        setHeadline(getContext().getText(headline));
    }

    /**
     * Sets {@link Typeface} object for headline text.
     *
     * @param tf
     *        {@link Typeface} object
     */
    public void setHeadlineFont(Typeface tf) {
        this.headlinePaint.setTypeface(tf);
        if (headline != null) {
            updateHeadlineLayout();
            headlineView.invalidate();
        }
    }

    /**
     * Sets {@link Typeface} object for headline text.
     *
     * @param font
     *        fontId for font
     * @see #setHeadlineFont(Typeface)
     */
    public void setHeadlineFont(int font) {
        setHeadlineFont(ResourcesCompat.getFont(getContext(), font));
    }

    /**
     * Sets subheadline for the cell.
     *
     * @param subheadline
     *        The text to be set for subheadline
     */
    public void setSubheadline(CharSequence subheadline) {
        if (TextUtils.equals(this.subheadline, subheadline)) {
            return;
        }
        this.subheadline = subheadline;
        updateSubheadlineLayout();
        subheadlineView.invalidate();
    }

    /**
     * Sets subheadline for the cell.
     *
     * @param subheadline
     *        string resource to be set for subheadline
     * @see #setSubheadline(CharSequence)
     */
    public void setSubheadline(int subheadline) {
        setSubheadline(getContext().getText(subheadline));
    }

    /**
     * Sets {@link Typeface} object for subheadline text.
     *
     * @param tf
     *        {@link Typeface} object
     */
    public void setSubheadlineFont(Typeface tf) {
        this.subheadlinePaint.setTypeface(tf);
        if (subheadline != null) {
            updateSubheadlineLayout();
            subheadlineView.invalidate();
        }
    }

    /**
     * Sets {@link Typeface} object for subheadline text.
     *
     * @param font
     *        fontId for font
     * @see #setSubheadlineFont(Typeface)
     */
    public void setSubheadlineFont(int font) {
        setSubheadlineFont(ResourcesCompat.getFont(getContext(), font));
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return convertLayoutParams(p);
    }

    /**
     * Updates the title and description widths and rebuilds the affected text layouts.
     *
     * @param titleWidth
     *         the available width for headline and subheadline
     * @param descriptionWidth
     *         the available width for the description
     */
    public void updateTextWidths(int titleWidth, int descriptionWidth) {
        // On a tablet with a description column, whether it has text or its spacing is preserved,
        // the title column gives up the description width plus one spacing gap. For example 800 -
        // 16 - 300 = 484. Phones, and tablets without a description, get a zero-width description,
        // so buildStaticLayout returns null and the view is removed.
        if (this.isTablet && this.descriptionWidthPercent > 0 && (!TextUtils.isEmpty(this.description) || this.preserveDescriptionSpacing)) {
            titleWidth = titleWidth - this.detailImageSpacing - descriptionWidth;
        } else if (this.isTablet || TextUtils.isEmpty(this.description)) {
            descriptionWidth = 0;
        }

        // Layouts are rebuilt only when a width actually changes, which keeps repeated measure
        // passes cheap.
        if (this.titleWidth != titleWidth) {
            this.titleWidth = titleWidth;
            updateHeadlineLayout();
            updateSubheadlineLayout();
        }

        if (this.descriptionWidth != descriptionWidth) {
            this.descriptionWidth = descriptionWidth;
            updateDescriptionLayout();
        }
    }

    /**
     * Rebuilds the description layout. With asynchronous rendering an ellipsis is shown first and the real
     * layout is built on the thread pool after 300ms.
     */
    public void updateDescriptionLayout() {
        // Any earlier scheduled build is cancelled first, so a slow result for older text cannot
        // overwrite newer text.
        Future pending = this.pendingLayoutFuture;
        if (pending != null) {
            pending.cancel(true);
        }
        if (this.asyncRendering) {
            // The one-line ellipsis placeholder is static and shared by all cells. It is rebuilt
            // only when the description width differs from the cached one.
            Layout layout = cachedDescriptionLayout;
            if (layout == null || layout.getWidth() != getDescriptionWidth()) {
                cachedDescriptionLayout = buildStaticLayout(ellipsisText, this.descriptionPaint, getDescriptionWidth(),
                        1, this.descriptionLineSpacing);
            }
            this.descriptionLayout = cachedDescriptionLayout;
            this.descriptionView = ensureLayoutView(this.descriptionView, this.descriptionLayout);
            // After 300 ms the real layout is built off the main thread and posted back. Each cell
            // keeps only its latest future.
            this.pendingLayoutFuture = getThreadPoolExecutor().schedule(new DescriptionLayoutTask(this), 300L,
                    TimeUnit.MILLISECONDS);
        } else {
            this.descriptionLayout = buildStaticLayout(this.description, this.descriptionPaint, getDescriptionWidth(),
                    getLayoutLines(), this.descriptionLineSpacing);
            this.descriptionView = ensureLayoutView(this.descriptionView, this.descriptionLayout);
        }
        this.descriptionView.invalidate();
    }

    public void updateHeadlineLayout() {
        // an empty headline still occupies a line
        CharSequence text = TextUtils.isEmpty(this.headline) ? "__" : this.headline;
        this.headlineLayout = buildStaticLayout(text, this.headlinePaint, getTitleWidth(),
                this.headlineLines <= 0 ? getHeadlineMaxLines() : this.headlineLines, this.headlineLineSpacing);
        this.headlineView = ensureLayoutView(this.headlineView, this.headlineLayout);
        this.headlineView.setPadding(0, 0, 0, this.headlinePaddingBottom);
        this.headlineView.setGravity(Gravity.CENTER_VERTICAL);
    }

    public void updateSubheadlineLayout() {
        // A line count of 0 allows up to getMaxLines lines.
        StaticLayout layout = buildStaticLayout(this.subheadline, this.subheadlinePaint, getTitleWidth(),
                this.subheadlineLines <= 0 ? getMaxLines() : this.subheadlineLines, this.subheadlineLineSpacing);
        this.subheadlineView = ensureLayoutView(this.subheadlineView, layout);
        this.subheadlineView.setPadding(0, 0, 0, this.subheadlinePaddingBottom);
        this.subheadlineView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Sets the color of the description text.
     *
     * @param textColor
     *        The color of description text.
     */
    public void setDescriptionColor(int textColor) {
        this.descriptionPaint.setColor(textColor);
        if (this.description != null) {
            updateDescriptionLayout();
            this.descriptionView.invalidate();
        }
    }

    /**
     * Set the size in px for the description text.
     *
     * @param textSize
     *        The text size to be set as description text size
     */
    public void setDescriptionSize(float textSize) {
        this.descriptionPaint.setTextSize(textSize);
        if (this.description != null) {
            updateDescriptionLayout();
            this.descriptionView.invalidate();
        }
    }

    /**
     * Set style resource for description text.
     *
     * @param styleResId
     *        The style used as description text style
     */
    public void setDescriptionTextAppearance(int styleResId) {
        this.descriptionPaint = getTextPaintForStyle(styleResId);
        if (this.description != null) {
            updateDescriptionLayout();
            this.descriptionView.invalidate();
        }
    }

    /**
     * Sets the percent of content (minus the gap between the title and description columns) that is taken by the
     * description column.
     */
    public void setDescriptionWidthPercent(float percent) {
        this.descriptionWidthPercent = percent;
        requestLayout();
    }

    /**
     * Update the background of the cell according to its selected state.
     */
    public void updateBackground() {
        // Each setter called with the stored field keeps a non-null value, and a null value
        // resolves to the style or theme default.
        if (this.isSelected) {
            setBackgroundSelected(this.backgroundSelected);
            setBackground(this.backgroundSelected);
        } else {
            setBackgroundDefault(this.backgroundDefault);
            setBackground(this.backgroundDefault);
        }
        requestLayout();
    }

    /**
     * Update headline text appearance based on {@link #isRead}
     * if set read state enabled with {@link #setIsReadStateEnabled(boolean)}.
     */
    public void updateHeadlineAppearance() {
        // When read state is on and the cell is read, the headline takes the subheadline
        // appearance.
        if (this.readStateEnabled && this.isRead) {
            setHeadlineTextAppearance(this.subheadlineTextAppearance);
        } else {
            setHeadlineTextAppearance(this.headlineTextAppearance);
        }
        requestLayout(); // in case Typeface has changed height of line
    }

    public void addChildView(View child, int location) {
        LayoutParams lp = child.getLayoutParams();
        ObjectCellLayoutParams olp;
        if (lp == null) {
            olp = createDefaultLayoutParams();
        } else if (!checkLayoutParams(lp)) {
            olp = convertLayoutParams(lp);
        } else {
            olp = (ObjectCellLayoutParams) lp;
        }
        // Gravity is reset to NO_GRAVITY even when the caller's params already had one.
        olp.gravity = Gravity.NO_GRAVITY;
        addView(child, olp);
    }

    /**
     * Minimum text height by line count: from 3 lines on, one line dimension is added per extra
     * line to the two-line height. At one line the height depends on whether a detail image or its
     * reserved spacing is present.
     */
    public final int getMinHeightForLines(int lines) {
        float minTextViewHeight;
        if (lines > 2) {
            minTextViewHeight = getResources().getDimension(2131166400)
                    + (getResources().getDimension(2131165318) * (lines - 2));
        } else if (lines == 2) {
            minTextViewHeight = getResources().getDimension(2131166400);

        } else if (!isVisibleChild(this.avatarStack) && !this.preserveDetailImageSpacing) {
            minTextViewHeight = getResources().getDimension(2131166399);
        } else {
            minTextViewHeight = getResources().getDimension(2131166398);
        }
        return (int) minTextViewHeight;
    }

    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof ObjectCellLayoutParams;
    }

    public ObjectCellLayoutParams createDefaultLayoutParams() {
        return new ObjectCellLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public ObjectCellLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ObjectCellLayoutParams(getContext(), attrs);
    }

    public ObjectCellLayoutParams convertLayoutParams(LayoutParams lp) {
        if (lp instanceof ObjectCellLayoutParams) {
            return new ObjectCellLayoutParams((ObjectCellLayoutParams) lp);
        } else if (lp instanceof MarginLayoutParams) {
            return new ObjectCellLayoutParams((MarginLayoutParams) lp);
        } else {
            return new ObjectCellLayoutParams(lp);
        }
    }

    /**
     * Calculate the available width for description body.
     *
     * @param widthSpec
     *        The width to be measured with
     * @param leftMargin
     *        The value of left margin
     * @return the available width for description
     */
    public int getDescriptionAvailableWidth(int widthSpec, int leftMargin) {
        // The result is clamped at 0 so that narrow widths never give a negative layout width.
        return Math.max(0, MeasureSpec.getSize(widthSpec) - this.startPadding
                - (int) getResources().getDimension(2131166414)
                - getPaddingEnd() - leftMargin);
    }

    public boolean isChildAdded(View v) {
        return v != null && v.getParent() == this;
    }

    /**
     * Set whether asynchronous rendering is used when rendering the description.
     * <br>
     * The description is actually rendered after an interval of 300ms. Only used on tablets.
     *
     * @param asyncRendering
     *         {@code true} if for async rendering; {@code false} otherwise.
     */
    public void setAsyncRendering(boolean asyncRendering) {
        // Async rendering is only enabled on tablets. On phones the flag is forced to false
        // whatever is passed.
        this.asyncRendering = this.isTablet && asyncRendering;
        if (this.asyncRendering) {
            getThreadPoolExecutor(); //start pool
        }
    }

    public AvatarStackView getAvatarGrid() {
        return this.avatarGrid;
    }

    public void setAvatarGrid(List<BadgeView> avatars) {
        ensureAvatarGrid();
        this.avatarGrid.setAvatars(avatars);
    }

    public void setAvatarGridMax(int max) {
        ensureAvatarGrid();
        this.avatarGrid.setMaxAvatars(max);
    }


    public AvatarStackView getAvatarStack() {
        return this.avatarStack;
    }

    public void setAvatarStack(List<BadgeView> avatars) {
        ensureAvatarStack();
        if (!isChildAdded(this.avatarStack)) {
            addChildView(this.avatarStack, 0);
        }
        this.avatarStack.setAvatars(avatars);
    }

    /**
     * Set the default background for all unselected cells.
     * <p>
     * If no value is set, the background from the style or a theme color is used.
     *
     * @param background
     *         The background to be set for the default cell.
     * @see #setBackgroundSelected(Drawable)
     */
    public void setBackgroundDefault(Drawable background) {
        // Null restores the default: the style drawable if one was given, otherwise the theme
        // color, which falls back to a resource color.
        if (background == null) {
            Context context = getContext();
            int defValue = getResources().getColor(2131100750, null);
            int defaultColor = ThemeColorUtils.resolveThemeColor(2130969945, defValue, context);
            Drawable themeDefault = new ColorDrawable(defaultColor);
            this.backgroundDefault = this.defaultBackground != null ? this.defaultBackground : themeDefault;
        } else {
            this.backgroundDefault = background;
        }
    }

    /**
     * Sets background for the cell if its selected attribute is true.
     *
     * @param background
     *         The background to be set for the selected cell.
     * @see #setBackgroundDefault(Drawable)
     */
    public void setBackgroundSelected(Drawable background) {
        if (background == null) {
            Context context = getContext();
            int defValue = getResources().getColor(2131100781, null);
            int defaultColor = ThemeColorUtils.resolveThemeColor(2130969949, defValue, context);
            Drawable themeSelected = new ColorDrawable(defaultColor);
            this.backgroundSelected = this.selectedBackground != null ? this.selectedBackground : themeSelected;
        } else {
            this.backgroundSelected = background;
        }
    }

    /**
     * Control whether to preserve the default spacing around the Description objects, regardless whether there is a Description present.
     *
     * @param preserve
     *         If {@code true}, the spacing around the description is preserved.
     * @see #setDescription(CharSequence)
     * @see #setDescriptionWidthPercent(float)
     */
    public void setPreserveDescriptionSpacing(boolean preserve) {
        this.preserveDescriptionSpacing = preserve;
        requestLayout();
    }

    /**
     * Returns the image displayed as the detail image.
     *
     * @return the drawable for the associated detail image.
     * @see #setDetailImage(Drawable)
     */
    public Drawable getDetailImage() {
        return this.avatarStack != null ? avatarStack.getFirstAvatar().getImage() : null;
    }

    /**
     * Returns the view of the detail image badge.
     *
     * @return the badge view
     */
    public ImageView getDetailImageBadgeView() {
        return this.avatarStack != null ? avatarStack.getFirstAvatar().getBadgeView() : null;
    }

    /**
     * Returns the drawable badge associated with this object cell.
     *
     * @return the badge drawable
     */
    public Drawable getDetailImageBadge() {
        return this.avatarStack != null ? avatarStack.getFirstAvatar().getBadge() : null;
    }

    public CharSequence getDetailImageCharacter() {
        return this.detailImageCharacter;
    }

    /**
     * Returns the content description of detail image view.
     *
     * @return the detail image description
     */
    public CharSequence getDetailImageDescription() {
        return this.avatarStack != null ? this.avatarStack.getContentDescription() : null;
    }

    public View getDetailImageTextView() {
        // This assumes the avatar stack exists. Unlike the other getters, it does not check for
        // null.
        return this.avatarStack.getFirstAvatar().getImageTextView();
    }

    /**
     * Get the detail-image view (no matter it's an image or badge).
     *
     * @return ImageView
     */
    public ImageView getDetailImageView() {
        return this.avatarStack != null ? this.avatarStack.getFirstAvatar().getImageView() : null;
    }

    /**
     * Gets the progress bar of the cell.
     *
     * @return The progress bar.
     */
    public ProgressBar getDetailProgressBar() {
        return this.detailProgressBar;
    }

    /**
     * Returns the headline text.
     *
     * @return the headline text
     * @see #setHeadline(CharSequence)
     */
    public CharSequence getHeadline() {
        return this.headline;
    }

    /**
     * Get the number of headline lines computed by layout.
     *
     * @return computed headline lines
     */
    public int getHeadlineLayoutLines() {
        // A positive setting is returned as is. With automatic lines the count comes from the
        // built layout, or is 1 before any layout exists.
        if (this.headlineLines > 0) {
            return this.headlineLines;
        } else {
            if (this.headlineLayout == null) {
                return 1; // in case empty, still occupies one line.
            }
            return this.headlineLayout.getLineCount();
        }
    }

    /**
     * Returns the headline lines this cell is to use.
     *
     * @return the headline lines
     * @see #setHeadlineLines(int)
     */
    public int getHeadlineLines() {
        return this.headlineLines;
    }

    /**
     * Get the maximum number of headline lines.
     *
     * @return the max available headline lines
     */
    public int getHeadlineMaxLines() {
        return Math.min(3, getMaxLines());
    }

    /**
     * Returns the headline TextPaint.
     *
     * @return The headline TextPaint.
     */
    public TextPaint getHeadlinePaint() {
        return this.headlinePaint;
    }

    /**
     * Get the view of headline.
     *
     * @return the view of headline.
     */
    public View getHeadlineView() {
        return this.headlineView;
    }

    /**
     * Gets the outline shape of the detail image.
     */
    public int getImageOutlineShape() {
        return this.imageOutlineShape;
    }

    /**
     * Returns the read state of object cell.
     *
     * @return true if the object cell is read, false otherwise
     */
    public boolean getIsRead() {
        return this.isRead;
    }

    /**
     * Returns the read state enabled status of the object cell.
     *
     * @return true if the object cell is enabled with read state; false otherwise
     */
    public boolean getIsReadStateEnabled() {
        return this.readStateEnabled;
    }

    /**
     * Returns the selected state of object cell.
     *
     * @return true if the object cell is selected, false otherwise
     */
    public boolean getIsSelected() {
        return this.isSelected;
    }

    public int getKeylineStart() {
        if (isVisibleChild(this.headlineView)) {
            return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? this.headlineView.getRight() : this.headlineView.getLeft();
        } else {
            return this.startPadding;
        }
    }

    /**
     * Get the number of total text lines that will be used to position avatar, badge or progressbar view.
     *
     * @return total text lines
     */
    public int getLayoutLines() {
        // A value of 0 means automatic: headline lines plus one if a subheadline is present,
        // capped at getMaxLines.
        if (this.lines != 0) {
            return this.lines;
        } else {
            return getEffectiveLayoutLines();
        }
    }

    /**
     * Gets the object cell's lines.
     *
     * @return the object cell's lines
     * @see #setLines(int)
     */
    public int getLines() {
        return this.lines;
    }

    /**
     * Get the maximum number of text lines.
     *
     * @return the max available lines
     */
    public int getMaxLines() {
        return 3;
    }

    public boolean getPreserveDescriptionSpacing() {
        return this.preserveDescriptionSpacing;
    }

    public boolean getPreserveDetailImageSpacing() {
        return this.preserveDetailImageSpacing;
    }

    /**
     * Returns the subheadline text.
     *
     * @return the subheadline text
     * @see #setSubheadline(CharSequence)
     */
    public CharSequence getSubheadline() {
        return this.subheadline;
    }

    /**
     * Returns the subheadline lines this cell is to use.
     *
     * @return the subheadline lines
     * @see #setSubheadlineLines(int)
     */
    public int getSubheadlineLines() {
        return this.subheadlineLines;
    }

    /**
     * Returns the subheadline TextPaint.
     *
     * @return The subheadline TextPaint.
     */
    public TextPaint getSubheadlinePaint() {
        return this.subheadlinePaint;
    }

    /**
     * Get the view of subheadline.
     *
     * @return the view of subheadline.
     */
    public View getSubheadlineView() {
        return this.subheadlineView;
    }

    public CharSequence getDescription() {
        return this.description;
    }

    public TextPaint getDescriptionPaint() {
        return this.descriptionPaint;
    }

    public View getDescriptionView() {
        return this.descriptionView;
    }

    public TextDirectionHeuristic getTextDirectionHeuristic() {
        final boolean hasRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        switch (getTextDirection()) {
            case TEXT_DIRECTION_ANY_RTL:
                return TextDirectionHeuristics.ANYRTL_LTR;
            case TEXT_DIRECTION_LTR:
                return TextDirectionHeuristics.LTR;
            case TEXT_DIRECTION_RTL:
                return TextDirectionHeuristics.RTL;
            case TEXT_DIRECTION_LOCALE:
                return TextDirectionHeuristics.LOCALE;
            case TEXT_DIRECTION_FIRST_STRONG_LTR:
                return TextDirectionHeuristics.FIRSTSTRONG_LTR;
            case TEXT_DIRECTION_FIRST_STRONG_RTL:
                return TextDirectionHeuristics.FIRSTSTRONG_RTL;
            case TEXT_DIRECTION_INHERIT:
            default:
                return hasRtl ? TextDirectionHeuristics.FIRSTSTRONG_RTL : TextDirectionHeuristics.FIRSTSTRONG_LTR;
        }
    }

    public Layout.Alignment getTextLayoutAlignment() {
        final LayoutParams lp = getLayoutParams();
        // Gravity is read by copying the cell's own layout params into LinearLayoutCompat params,
        // so gravity set on the original params may not carry over.
        final int gravity = new LinearLayoutCompat.LayoutParams(lp == null ? createDefaultLayoutParams() : lp).gravity;
        switch (getTextAlignment()) {
            case TEXT_ALIGNMENT_GRAVITY:
                switch (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.START:
                        return Layout.Alignment.ALIGN_NORMAL;
                    case Gravity.END:
                        return Layout.Alignment.ALIGN_OPPOSITE;
                    case Gravity.CENTER_HORIZONTAL:
                        return Layout.Alignment.ALIGN_CENTER;
                    case Gravity.LEFT:
                        return (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
                    case Gravity.RIGHT:
                        return (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
                    default:
                        return Layout.Alignment.ALIGN_NORMAL;
                }
            case TEXT_ALIGNMENT_TEXT_START:
                return Layout.Alignment.ALIGN_NORMAL;
            case TEXT_ALIGNMENT_TEXT_END:
                return Layout.Alignment.ALIGN_OPPOSITE;
            case TEXT_ALIGNMENT_CENTER:
                return Layout.Alignment.ALIGN_CENTER;
            case TEXT_ALIGNMENT_VIEW_START:
                return Layout.Alignment.ALIGN_NORMAL;
            case TEXT_ALIGNMENT_VIEW_END:
                return Layout.Alignment.ALIGN_OPPOSITE;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    public int getTitleWidth() {
        return this.titleWidth;
    }

    /**
     * Paints are cached per style id and returned shared. Changing a paint's color, size or
     * typeface therefore also changes every cell field that uses the same style in this cell.
     */
    public final TextPaint getTextPaintForStyle(final int styleResId) {
        if (this.textPaintCache.containsKey(styleResId)) {
            return this.textPaintCache.get(styleResId);
        }
        final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(styleResId, Styleables.TEXT_APPEARANCE);
        int i = styledAttributes.getColor(3, 0);
        if (i != 0) {
            textPaint.setColor(i);
        }
        i = styledAttributes.getDimensionPixelSize(0, 0);
        if (i != 0) {
            textPaint.setTextSize(i);
        }
        float letterSpacing = styledAttributes.getFloat(13, 0);
        if (letterSpacing != 0) {
            textPaint.setLetterSpacing(letterSpacing);
        }
        String fontFamilyName = styledAttributes.getString(11);
        int typefaceIndex = styledAttributes.getInt(1, -1);
        int styleIndex = styledAttributes.getInt(2, -1);

        Typeface typeface = null;
        if (fontFamilyName != null) {
            // A font given as a file name, such as "fonts/brand.ttf", is stripped of its extension
            // and path to "brand" and looked up as a font resource. If nothing is found, the name
            // is used as a family name.
            if (fontFamilyName.endsWith(".xml") || fontFamilyName.endsWith(".ttf")) {
                // look the font up as a font resource by its file name
                String fontName = fontFamilyName.substring(0, fontFamilyName.length() - 4);
                // The path is only stripped when the separator is not the first character.
                if (fontName.indexOf('/') > 0) {
                    fontName = fontName.substring(fontName.lastIndexOf('/') + 1);
                } else if (fontName.indexOf('\\') > 0) {
                    fontName = fontName.substring(fontName.lastIndexOf('\\') + 1);
                }
                int identifier = getContext().getResources().getIdentifier(fontName, "font", getContext().getPackageName());
                if (identifier != 0) {
                    try {
                        typeface = ResourcesCompat.getFont(getContext(), identifier);
                    } catch (Resources.NotFoundException e) {
                        logger.info(e.getMessage());
                    }
                }
            }
            if (typeface == null) {
                // styleIndex can be -1 here when the style sets no textStyle.
                typeface = Typeface.create(fontFamilyName, styleIndex);
            }
        }
        if (typeface == null) {
            switch (typefaceIndex) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.SANS_SERIF;
                    break;
            }
        }

        final int theStyle;
        if (styleIndex > 0) {
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(styleIndex);
            } else {
                typeface = Typeface.create(typeface, styleIndex);
            }

            theStyle = (typeface != null) ? typeface.getStyle() : 0;
            // Whatever style the chosen typeface cannot provide is simulated: fake bold, and a
            // -0.25 skew for italic.
            final int need = styleIndex & ~theStyle;
            textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
            textPaint.setTextSkewX(((need & Typeface.ITALIC) != 0) ? -0.25f : 0);
        } else {
            textPaint.setFakeBoldText(false);
            textPaint.setTextSkewX(0);
        }

        textPaint.setTypeface(typeface);

        styledAttributes.recycle();

        this.textPaintCache.put(styleResId, textPaint);
        return textPaint;
    }

    public void setHeadlineColor(int textColor) {
        this.headlinePaint.setColor(textColor);
        if (this.headline != null) {
            updateHeadlineLayout();
            this.headlineView.invalidate();
        }
    }

    public void setHeadlineLines(int lines) {
        final int oldHeadlineLines = this.headlineLines;
        // Negative values become 1. Values above a nonzero this.lines, or above the headline
        // maximum of 3, are clamped down; 0 means automatic.
        if (lines < 0) {
            logger.warn("headlineLines: " + lines + " cannot be less than 0.");
            this.headlineLines = 1;
        } else if (lines > this.lines && this.lines > 0) {
            logger.warn("headlineLines: " + lines + " cannot be greater than " + this.lines + ".");
            this.headlineLines = this.lines;
        } else if (lines > getHeadlineMaxLines()) {
            logger.warn("headlineLines: " + lines + " cannot be greater than " + getHeadlineMaxLines() + ".");
            this.headlineLines = getHeadlineMaxLines();
        } else {
            this.headlineLines = lines;
        }
        // The view is null during construction, so the first call only stores the value.
        if (this.headlineView != null && oldHeadlineLines != this.headlineLines) {
            updateHeadlineLayout();
            this.headlineView.requestLayout();
            requestLayout();
        }
    }

    public void setHeadlineSize(float textSize) {
        this.headlinePaint.setTextSize(textSize);
        if (this.headline != null) {
            updateHeadlineLayout();
            this.headlineView.invalidate();
        }
    }

    public void setHeadlineTextAppearance(int styleResId) {
        this.headlinePaint = getTextPaintForStyle(styleResId);
        if (this.headline != null) {
            updateHeadlineLayout();
            this.headlineView.invalidate();
        }
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
        updateHeadlineAppearance();
    }

    /**
     * Enables or disables the read state of the object cell.
     *
     * @param isReadStateEnabled
     *        to enable read state of object cell
     */
    public void setIsReadStateEnabled(boolean isReadStateEnabled) {
        this.readStateEnabled = isReadStateEnabled;
        updateHeadlineAppearance();
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        updateBackground();
    }

    /**
     * Set lines value to total text lines that will be used to position avatar, badge or progressbar view.
     * It's valid to set this value to size that is between headline lines and maximum available lines.
     * <br>
     * When the value is 0, the lines are calculated from the headline and subheadline.
     *
     * @param lines
     *         The maximum number of lines that the component will use for display.
     */
    public void setLines(int lines) {
        final int oldLines = this.lines;
        // Valid values are 0 (automatic) or from the headline line count up to 3. Anything else is
        // logged and becomes 0 rather than being clamped.
        if (lines < 0 || lines > getMaxLines() || (lines > 0 && lines < getHeadlineLayoutLines())) {
            logger.warn(
                    "lines: " + lines + " is invalid. It must be <= " + getMaxLines() + " and >= headline lines.");
            this.lines = 0;
        } else {
            this.lines = lines;
        }

        if (this.lines == 0) {
            this.minTextHeight = getMinHeightForLines(getLayoutLines());
        } else {
            this.minTextHeight = getMinHeightForLines(this.lines);
        }
        if (oldLines != this.lines) {
            requestLayout();
        }
    }

    /**
     * Set the outline of the detail image.
     *
     * @param shape
     *         a predefined shape that will overlay the detail image.
     * @see #getImageOutlineShape()
     * @see #setDetailImage(Drawable)
     */
    public void setImageOutlineShape(int shape) {
        this.imageOutlineShape = shape;
        if (this.avatarStack != null) {
            int avatarShapeType = 0;
            // Only shapes 1 and 2 pass through; every other value becomes avatar shape 0.
            switch (shape) {
                case 1:
                    avatarShapeType = 1;
                    break;
                case 2:
                    avatarShapeType = 2;
                    break;
            }
            if (this.avatarStack.getFirstAvatar() != null) {
                this.avatarStack.getFirstAvatar().setImageOutlineShape(avatarShapeType);
            }
        }
    }

    /**
     * Set image size of the detail image.
     *
     * @param size
     *        image size of detail image.
     * @see #setDetailImage(Drawable)
     */
    public void setImageSize(int size) {
        if (avatarStack != null) {
            this.avatarStack.setImageSize(size);
        }
        this.imageSize = size;
        // The total width is kept in step with the image size because it is the space reserved
        // when no image is shown but spacing is preserved.
        this.detailImageTotalWidth = this.imageSize + this.detailImageSpacing;
    }

    public void setDetailImageBadgeSize(int size) {
        if (this.avatarStack != null) {
            this.avatarStack.getFirstAvatar().setBadgeSize(size);
        }
    }

    public void setDetailImageCharacter(CharSequence character) {
        // Always creates and attaches the stack, even for an empty character.
        ensureAvatarStack();
        if (!isChildAdded(this.avatarStack)) {
            addChildView(this.avatarStack, 0);
        }
        this.avatarStack.getFirstAvatar().setImageCharacter(character);
        this.detailImageCharacter = character;
    }

    public void setDetailImageColor(int color) {
        if (this.avatarStack != null) {
            this.avatarStack.getFirstAvatar().setShapeColor(color);
        }
    }

    public void setDetailImageTextColor(int color) {
        if (this.avatarStack != null) {
            this.avatarStack.getFirstAvatar().setTextColor(color);
        }
    }

    public void setMaxProgress(int maxProgress) {
        ensureProgressBar();
        this.detailProgressBar.setMax(maxProgress);
    }

    /**
     * Control whether to preserve the default spacing around the Detail Image objects, regardless whether there is a image present.
     *
     * @param preserve
     *        If {@code true}, the spacing around the image is preserved.
     * @see #setDetailImage(Drawable)
     */
    public void setPreserveDetailImageSpacing(boolean preserve) {
        this.preserveDetailImageSpacing = preserve;
        requestLayout();
    }

    public void setProgress(int progress) {
        ensureProgressBar();
        this.detailProgressBar.setProgress(progress);
    }

    /**
     * Sets the color of the subheadline text.
     *
     * @param textColor
     *        The color of subheadline text.
     */
    public void setSubheadlineColor(int textColor) {
        this.subheadlinePaint.setColor(textColor);
        if (this.subheadline != null) {
            updateSubheadlineLayout();
            this.subheadlineView.invalidate();
        }
    }

    /**
     * Sets the number of text lines to be used to display subheadline text.
     *
     * @param lines
     *        The maximum number of lines that the component will use for display.
     */
    public void setSubheadlineLines(final int lines) {
        final int oldSubheadlineLines = this.subheadlineLines;
        if (lines < 0) {
            logger.warn("subheadlineLines: " + lines + " cannot be less than 0.");
            this.subheadlineLines = 1;
        } else if (lines > this.lines && this.lines > 0) {
            logger.warn("subheadlineLines: " + lines + " cannot be greater than " + this.lines + ".");
            this.subheadlineLines = this.lines;
        } else if (lines > getMaxLines()) {
            logger.warn("subheadlineLines: " + lines + " cannot be greater than " + getMaxLines() + ".");
            this.subheadlineLines = getMaxLines();
        } else {
            this.subheadlineLines = lines;
        }
        if (this.subheadlineView != null && oldSubheadlineLines != this.subheadlineLines) {
            updateSubheadlineLayout();
            this.subheadlineView.requestLayout();
            requestLayout();
        }
    }

    /**
     * Set the size in px for the subheadline text.
     *
     * @param size
     *        The text size to be set as subheadline text size
     */
    public void setSubheadlineSize(float size) {
        this.subheadlinePaint.setTextSize(size);
        if (this.subheadline != null) {
            updateSubheadlineLayout();
            this.subheadlineView.invalidate();
        }
    }

    /**
     * Set style resource for subheadline text.
     *
     * @param styleResId
     *        The style used as subheadline text style
     */
    public void setSubheadlineTextAppearance(int styleResId) {
        this.subheadlinePaint = getTextPaintForStyle(styleResId);
        if (this.subheadline != null) {
            updateSubheadlineLayout();
            this.subheadlineView.invalidate();
        }
    }

    /**
     * Sets whether the detail image should be rendered with a border or not.
     *
     * @param useBorder
     *        {@link Boolean} value. 'true' - render with border, 'false' - render without border.
     * @see #setDetailImage(Drawable)
     */
    public void setUseBorder(boolean useBorder) {
        if (this.avatarStack != null) {
            this.avatarStack.getFirstAvatar().setUseBorder(useBorder);
        }
    }

    /**
     * Sets whether the detail image should be rendered with cut-out or not.
     *
     * @param useCutOut
     *        {@link Boolean} value. 'true' - render with cut-out, 'false' - render without cut-out.
     * @see #setDetailImage(Drawable)
     */
    public void setUseCutOut(boolean useCutOut) {
        if (this.avatarStack != null) {
            this.avatarStack.setUseCutOut(useCutOut);
            if (this.avatarStack.hasAvatarImages() && this.avatarStack.getFirstAvatar() != null) {
                this.avatarStack.getFirstAvatar().setUseBadgeCutOut(useCutOut);
            }
        }
        if (this.avatarGrid != null) {
            this.avatarGrid.setUseCutOut(useCutOut);
        }
    }

    /**
     * Sets whether to use an icon on the detail image.
     *
     * @param useIcon
     *        {@link Boolean} input. 'true' or 'false'.
     * @see #setDetailImage(Drawable)
     */
    public void setUseIcon(boolean useIcon) {
        if (this.avatarStack != null) {
            this.avatarStack.getFirstAvatar().setUseIcon(useIcon);
        }
    }

    /**
     * The grid is added to the cell as soon as it is created, unlike the stack, which is added
     * only when content is set.
     */
    public final void ensureAvatarGrid() {
        if (this.avatarGrid == null) {
            this.avatarGrid = new AvatarStackView(getContext());
            this.avatarGrid.setLayoutMode(1);
        }
        if (!isChildAdded(this.avatarGrid)) {
            addView(this.avatarGrid);
        }
    }

    public final void ensureAvatarStack() {
        if (this.avatarStack == null) {
            this.avatarStack = new AvatarStackView(getContext());
            this.avatarStack.setImageSize(this.imageSize);
        }
    }

    public final void ensureProgressBar() {
        if (this.detailProgressBar == null) {
            // The progress bar is created with a default maximum of 100 and added as a child.
            FioriProgressBar pb = new FioriProgressBar(new ContextThemeWrapper(getContext(), 2132017512));
            pb.setIndeterminate(false);
            this.detailProgressBar = pb;
            pb.setMax(100);
            addView(pb);
        }
    }

    public final void padButton(ImageButton button, int imgWidth, int imgHeight) {
        // Padding grows the button to at least the icon inset. For example, inset 48 and image 24
        // give (48 - 24) / 2 + 1 = 13 per side, so 24 + 26 = 50. An image wider than the inset
        // gets 0 padding.
        final int hPad = Math.max(0, (iconButtonInset - imgWidth) / 2 + 1);
        final int vPad = Math.max(0, (iconButtonInset - imgHeight) / 2 + 1);
        button.setPadding(hPad, vPad, hPad, vPad);
        measureExactly(button, imgWidth + hPad + hPad, imgHeight + vPad + vPad);
    }

    /**
     * Returns a new LayoutParams instance with default values for both
     * width and height.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    public int getDefaultLines() {
        return 3;
    }

    public final class AvatarStackLayout {
        public final boolean rtl;
        public final int topOffset;
        public int startOffset;
        public int endOffset;

        public AvatarStackLayout(boolean rtl, int topOffset, int startOffset, int endOffset) {
            this.rtl = rtl;
            this.topOffset = topOffset;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
        }

        public final void layoutAvatarStack() {
            if (avatarStack != null) {
                // The stack is hidden when it has no images, but with preserved spacing it is
                // still measured and takes its width.
                avatarStack.setVisibility(avatarStack.hasAvatarImages() ? VISIBLE : GONE);
            }
            if (isVisibleChild(avatarStack) || (avatarStack != null && preserveDetailImageSpacing)) {
                int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                avatarStack.measure(w, h);
                final int width = avatarStack.getMeasuredWidth();
                final int height = avatarStack.getMeasuredHeight();
                final int top = this.topOffset;
                if (this.rtl) {
                    avatarStack.layout(this.endOffset - width, top, this.endOffset, top + height);
                } else {
                    avatarStack.layout(this.startOffset, top, this.startOffset + width, top + height);
                }
            }
            // Moves the text keyline past the stack: the start offset grows in left-to-right
            // layouts and the end offset shrinks in right-to-left ones.
            if (isVisibleChild(avatarStack) || (avatarStack != null && preserveDetailImageSpacing)) {
                if (this.rtl) {
                    this.endOffset -= ObjectCellBase.this.detailImageSpacing + avatarStack.getMeasuredWidth();
                } else {
                    this.startOffset += ObjectCellBase.this.detailImageSpacing + avatarStack.getMeasuredWidth();
                }
            }
        }
    }

    public int getEffectiveLayoutLines() {
        final int headlineLayoutLines = getHeadlineLayoutLines();
        int lines = headlineLayoutLines;
        if (!TextUtils.isEmpty(this.subheadline)) {
            ++lines;
        }
        lines = Math.min(lines, getMaxLines());
        return lines;
    }

    public StaticLayout buildStaticLayout(
            final CharSequence text,
            final TextPaint textPaint,
            final int width,
            final int maxLines,
            float lineSpacingExtra) {
        // Returns null for empty text or a non-positive width. Callers then detach the text view
        // through ensureLayoutView.
        if (TextUtils.isEmpty(text) || width <= 0) {
            return null;
        }

        // The extra line spacing is adjusted for the paint before it is passed to the builder.
        lineSpacingExtra = ContextUtils.getLineSpacingExtra(textPaint, lineSpacingExtra);
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                text, 0, text.length(),
                textPaint, width);
        final StaticLayout.Builder staticLayoutBuilder =
                builder.setMaxLines(maxLines)
                        .setLineSpacing(lineSpacingExtra, 1.0f)
                        .setEllipsize(TextUtils.TruncateAt.END)
                        .setAlignment(getTextLayoutAlignment())
                        .setTextDirection(getTextDirectionHeuristic());
        return staticLayoutBuilder.build();
    }

    public final StaticLayoutView ensureLayoutView(StaticLayoutView v, StaticLayout layout) {
        if (v == null) {
            Context context = getContext();
            v = new StaticLayoutView(context);
        }
        // A view is attached only while it has text to draw. Its layout is still set, possibly to
        // null, so the old text is never drawn again.
        if (layout == null || TextUtils.isEmpty(layout.getText())) {
            if (isChildAdded(v)) {
                removeView(v);
            }
        } else {
            if (!isChildAdded(v)) {
                addChildView(v, 0);
            }
        }
        v.setStaticLayout(layout);
        return v;
    }

    public final boolean hasVisibleChild(List<? extends View> children) {
        for (View v : children) {
            if (isVisibleChild(v)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isVisibleChild(final View v) {
        return v != null && v.getVisibility() != GONE && isChildAdded(v);
    }

    public static int getHorizontalMargins(View v) {
        int result = 0;
        // Assumes the child's params are MarginLayoutParams; the cast fails for other types.
        final MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        if (lp != null) {
            result += lp.getMarginStart();
            result += lp.getMarginEnd();
        }
        return result;
    }

    public static int getVerticalMargins(View v) {
        int result = 0;
        final MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        if (lp != null) {
            result += lp.topMargin;
            result += lp.bottomMargin;
        }
        return result;
    }

    public static void measureChildInFlow(View child, int parentWidthMeasureSpec, int parentWidthPadding,
                                          int maxWidth, int heightMeasureSpec, int maxHeight, int existingWidth, int existingHeight) {
        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        final int widthSize = lp.width;
        final int heightSize = lp.height;
        // Space already used in the flow, plus the child's margins and the parent padding, is
        // subtracted before the child spec is derived and capped.
        final int widthPadding = existingWidth + lp.leftMargin + lp.rightMargin + parentWidthPadding;
        final int heightPadding = existingHeight + lp.topMargin + lp.bottomMargin;
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, widthPadding, widthSize);
        final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, heightPadding, heightSize);
        child.measure(resolveMeasureSpec(childWidthMeasureSpec, maxWidth),
                resolveMeasureSpec(childHeightMeasureSpec, maxHeight));
    }

    public static void measureExactly(View v, int width, int height) {
        v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Measures the text view with an exact width and an unspecified height.
     */
    public static void measureTextView(StaticLayoutView v, int width) {
        v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public int getDescriptionWidth() {
        return this.descriptionWidth;
    }

    public float getDescriptionWidthPercent() {
        return this.descriptionWidthPercent;
    }

    public static final class LowPriorityThreadFactory implements ThreadFactory {
        @Override
        public final Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }

    public static class ObjectCellLayoutParams extends MarginLayoutParams {
        /**
         * Gravity the view applies to the contents of the space within its margins.
         *
         * @see Gravity
         */
        public int gravity;

        public ObjectCellLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            gravity = defaultGravity();
        }

        public ObjectCellLayoutParams(LayoutParams lp) {
            super(lp);
            gravity = defaultGravity();
        }

        public ObjectCellLayoutParams(MarginLayoutParams lp) {
            super(lp);
            gravity = defaultGravity();
        }

        public ObjectCellLayoutParams(ObjectCellLayoutParams lp) {
            super(lp);
            gravity = lp.gravity;
        }

        public int defaultGravity() {
            return Gravity.NO_GRAVITY;
        }
    }

    public final class ContentMeasurer {
        public int height = 0;
        public int width = 0;
        public int measuredState;

        public ContentMeasurer(int measuredState) {
            this.measuredState = measuredState;
        }

        public final void measureContent() {
            // The progress bar is measured at a fixed square size. Only the avatar stack, or
            // preserved spacing, adds to the content width.
            if (isVisibleChild(avatarStack) || preserveDetailImageSpacing || isVisibleChild(detailProgressBar)) {
                if (isVisibleChild(detailProgressBar)) {
                    measureExactly(detailProgressBar, progressBarSize, progressBarSize);
                    measuredState = View.combineMeasuredStates(this.measuredState,
                            detailProgressBar.getMeasuredState());
                }
                if (isVisibleChild(avatarStack)) {
                    int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    avatarStack.measure(w, h);
                    this.width += detailImageSpacing + avatarStack.getMeasuredWidth();
                    this.height = avatarStack.getMeasuredHeight();
                    this.measuredState = View.combineMeasuredStates(this.measuredState, avatarStack.getMeasuredState());
                } else if (preserveDetailImageSpacing) {
                    this.width += detailImageTotalWidth;
                    this.height = imageSize;
                }
                // A one-line cell takes its minimum height from whether image space is present,
                // which overrides the value set by setLines.
                if (getLayoutLines() == 1) {
                    minTextHeight = (int) getResources().getDimension(2131166398);
                }
            } else {
                if (getLayoutLines() == 1) {
                    minTextHeight = (int) getResources().getDimension(2131166399);
                }
            }
        }
    }

}
