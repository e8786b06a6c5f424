/*
 * Builds a header view whose child views are spread over up to three pages of a ViewPager2, with
 * tabs shown when more than one page has content. Children added through addView are sorted by
 * their cell type into lists (labels, separators, status labels, KPI status, detail view), and
 * then attachAndRefresh or refreshAllViews moves each one off the header onto its page, usually
 * page 1, with the detail view on page 2. Text parts (headline, subheadline, body, footnote,
 * description) are drawn as static layouts whose widths come from the screen width, the header
 * padding and the status column width. HeaderPage.onMeasure computes those widths, rebuilds the
 * layouts through updateLayoutWidths, and stores decisions that the page's onLayout reads back:
 * tagsFitOnOneLine, headlineCentered, bodyWidthPending and occupancyGrid. A measure pass must
 * therefore come before layout. The header's own onMeasure makes the pager as tall as its tallest
 * page.
 */
package com.sap.cloud.mobile.fiori.object;

import com.sap.epm.fpa.R;

import font.FontLoader;
import kpi.KpiView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import orientation.HeaderOrientationListener;
import res.Styleable;
import theme.ThemeColorUtils;
import app.avatar.StaticLayoutView;
import ui.ViewUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class ObjectHeader extends ObjectCell {
  /**
   * Shared logger; it reports requests for asynchronous rendering or a secondary action, which
   * this header ignores, and a requested line count of 1.
   */
  public static final Logger LOG =
      LoggerFactory.getLogger(ObjectHeader.class);

  // Set when the text below the title area still has to give room to the status column.
  public boolean bodyWidthPending;
  // The body text.
  public CharSequence body;
  // The container view for body text.
  public StaticLayoutView bodyView;
  // The static text layout for body text.
  public StaticLayout bodyLayout;
  // The text paint for body text.
  public TextPaint bodyPaint;

  /**
   * Detail view hosted on page 2; addView also records any child that arrives with cell type 12
   * here, so setDetailView and direct adds end up in the same place.
   */
  public View detailView;

  /**
   * The three pages are created together in initViewPager; moveViewToPage sends the detail view to
   * page 2 and every other known view to page 1, while page 3 is used only by
   * reattachDescription's fallback.
   */
  public HeaderPage headerPage1;
  public HeaderPage headerPage2;
  public HeaderPage headerPage3;

  /**
   * Pager and tabs are found in the layout inflated by initViewPager; the adapter hands out the
   * three HeaderPage instances as its items.
   */
  public ViewPager2 viewPager;
  public PageAdapter pageAdapter;
  /**
   * Linked to the pager by TabLayoutMediator; refreshPages shows it only when more than one page
   * has content, and its selected position controls the accessibility handling.
   */
  public TabLayout tabLayout;

  /**
   * Set to the system display width the first time a width helper finds it at 0; every text width
   * helper starts from this value minus the horizontal padding.
   */
  public int screenWidth;
  /**
   * Width used to measure the subheadline, body and footnote; set lazily from getFullTextWidth
   * when still 0.
   */
  public int footnoteWidth;

  /**
   * Set by updatePaddings: pagePadding1 is the usual spacing between rows (see getPagePadding),
   * pagePadding2 replaces it in one tablet case, and pagePadding3 is passed as the status spacing
   * when measuring.
   */
  public int pagePadding1;
  public int pagePadding2;
  public int pagePadding3;

  /**
   * Created and enabled by setShouldAttachOrientationListener; onAttachedToWindow enables it again
   * and onDetachedFromWindow disables it when it exists.
   */
  public HeaderOrientationListener orientationListener;

  //Contains all labels for kpi and non-kpi label rows
  public final ArrayList<View> labelItems = new ArrayList<>();
  /**
   * Kept the same length as labelItems when labels are added: addView appends a 0 to each list for
   * every new label.
   */
  public final ArrayList<Integer> labelWeights = new ArrayList<>();
  public final ArrayList<Integer> labelOffsets = new ArrayList<>();
  // Marks which label positions (row, column) are occupied, filled while measuring
  public boolean[][] occupancyGrid = null;

  // Labelviews that only contain "•" as text
  public final ArrayList<View> secondaryLabels = new ArrayList<>();
  /**
   * Holds at most one KPI status view, because addView replaces element 0 instead of appending;
   * getKpiStatusView returns that element or null.
   */
  public final ArrayList<KpiStatusView> kpiStatusViews = new ArrayList<>();

  /**
   * True while views are being moved between the header and its pages; removeView checks it so
   * that each removal made during a move does not start another refreshAllViews.
   */
  public boolean adjustingPages = false;
  /**
   * Read once in the constructor from the current configuration.
   */
  public boolean landscape = false;
  public boolean attachOrientationListener = false;
  /**
   * When true, dispatchConfigurationChanged passes the new orientation to the orientation
   * listener.
   */
  public boolean isTest = false;

  //Feature Flag for the kpi status layout
  public boolean hasKpiStatus = false;
  /**
   * Status layout mode. The constructor sets it from the XML option, setKpiStatusView switches
   * stacked to inline, and page layout forces inline whenever a KPI status is visible.
   */
  public boolean stackedStatusLayout = true;
  public boolean inlineStatusLayout = false;
  /**
   * Decided while measuring page 1: when true, the subheadline sits under the headline beside the
   * avatar instead of below the whole title area, and updateSubheadlineLayout narrows it to the
   * title width.
   */
  public boolean tagsFitOnOneLine = false;
  /**
   * Set while measuring when the avatar is taller than the headline and the subheadline is not
   * beside it; page layout then centers the headline vertically against the avatar.
   */
  public boolean headlineCentered = false;

  /**
   * A label whose text is exactly this bullet is treated as a separator: addView and removeView
   * route it to secondaryLabels instead of labelItems.
   */
  public final String bulletSeparator = "\u2022";

  /**
   * Spacing added below the title row when later rows exist: detailImageMargin on tablets,
   * detailImageEdgeMargin on phones.
   */
  public final int extraSpacing;
  //scaling options
  public final float labelTextSize;
  /**
   * Reserved detail image spacing: it is subtracted from the title text width when spacing is
   * preserved, and it offsets the detail view on pages 2 and 3.
   */
  public final int detailImageSpacing2;
  /**
   * Exact height given to the tab strip in onMeasure.
   */
  public final int tabLayoutHeight;

  /**
   * Creates an ObjectHeader with {@code context} and {@code attrs}.
   *
   * @param context The context to associate with this ObjectHeader.
   * @param attrs   The attributes from XML.
   */
  public ObjectHeader(Context context, AttributeSet attrs) {
    // The same default attribute and style resources are passed when the header's own attributes
    // are read below.
    super(context, attrs, 2130969761, 2132017603);
    // With the elevation overlay enabled, the background becomes the surface color for this view's
    // elevation.
    if (ViewUtils.isElevationOverlayEnabled(context)) {
      int backgroundColor = ViewUtils.getElevatedSurfaceColor(context, getElevation());
      setBackgroundColor(backgroundColor);
    }

    //Read attributes from attr file
    TypedArray ta = getContext().obtainStyledAttributes(attrs, Styleable.OBJECT_HEADER, 2130969761, 2132017603);
    // Index 2 turns the tablet layout off even on a tablet; index 5 asks for an orientation
    // listener.
    boolean noTabletLayout = ta.getBoolean(2, false);
    attachOrientationListener = ta.getBoolean(5, false);

    Configuration configuration = getResources().getConfiguration();
    // isTablet is narrowed before updatePaddings and extraSpacing read it, so both get the phone
    // values when the tablet layout is turned off.
    isTablet = (isTablet && !noTabletLayout);
    if(isTablet) {
      int currentOrientation = configuration.orientation;
    }

    landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

    // Sets the page paddings and the header padding, which every width helper subtracts, so it has
    // to run before any text layout is built.
    updatePaddings();

    if (isTablet) {
      extraSpacing = detailImageMargin;
    } else {
      extraSpacing = detailImageEdgeMargin;
    }

    // The body paint is created here before any body text is set, so setBody below has a paint to
    // build its layout with; labelItems is still empty, so the label style changes nothing yet.
    setLabelTextAppearance(ta.getResourceId(4, 0));
    setBodyTextAppearance(ta.getResourceId(1, 0));

    final String body = ta.getString(0);
    if (!TextUtils.isEmpty(body)) {
      setBody(body);
    }
    // Non-empty subheadline and footnote values held by the superclass are passed through their
    // setters again once the paints above are set.
    if (!TextUtils.isEmpty(getSubheadline())) {
      setSubheadline(getSubheadline());
    }
    if (!TextUtils.isEmpty(getFootnote())) {
      setFootnote(getFootnote());
    }

    // Index 3 overrides the line count; setLines maps 1 to 0 and rebuilds the description only
    // when the count actually changes.
    setLines(ta.getInt(3, getLines()));

    // Label text size, detail image spacing and tab height are read once; the default status color
    // comes from a theme attribute, with a color resource as fallback.
    labelTextSize = getResources().getDimension(2131166443);
    detailImageSpacing2 = (int) getResources().getDimension(2131166435);
    tabLayoutHeight = (int) getResources().getDimension(2131166450);
    defaultStatusColor = ThemeColorUtils.resolveColor(2130969954, getResources().getColor(2131100637, getContext().getTheme()), getContext());

    // May create and enable the listener; if it can detect orientation it also calls
    // initViewPager, which inflates only once, so the later call in this constructor does nothing
    // again.
    setShouldAttachOrientationListener(attachOrientationListener);

    // Option defaults to 1 (inline only); 0 gives stacked only and 2 both. Other values keep the
    // field defaults of stacked true and inline false. While a KPI status exists,
    // setStatusStackedLayout ignores its argument.
    int statusLayoutOption = ta.getInt(6, 1);
    switch (statusLayoutOption) {
      case 0:
        setStatusStackedLayout(true);
        setStatusInlineLayout(false);
        break;
      case 1:
        setStatusStackedLayout(false);
        setStatusInlineLayout(true);
        break;
      case 2:
        setStatusStackedLayout(true);
        setStatusInlineLayout(true);
        break;
    }

    // Recycle the TypedArray
    ta.recycle();

    // Forced to synchronous; the override below always passes false on.
    setAsyncRendering(false);

    // Runs last, so any text views created above were skipped by attachAndRefresh (no pages yet);
    // refreshAllViews moves them onto page 1 once the header is attached.
    initViewPager();
  }

  /**
   * Bind the view to synchronous rendering.
   *
   * @param value true for background rendering, false for synchronous rendering
   */
  @Override
  public void setAsyncRendering(boolean value) {
      // A request for true is only logged; the superclass always receives false.
      if (value) {
          LOG.error("Asynchronous rendering is not supported by ObjectHeader.");
      }
      super.setAsyncRendering(false);
  }

  /**
   * Computes the width of text to be maximum available width when a margin exists for an image.
   *
   * @return the width of the headline text
   */
  private int getFullTextWidth() {
    // Screen width minus header padding, minus detailImageSpacing2 when image spacing is
    // preserved, then minus (statusWidth - detailImageSpacing) when stacked statuses or a KPI
    // status take the end. Example: screen 1080, padding 32 and 32, no spacing, stacked with
    // statusWidth 200 and detailImageSpacing 16 gives 1080 - 64 - 184 = 832.
    if (screenWidth == 0) {
      screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    int widthPixels = screenWidth;
    // Since the page is expected to support the padding, the content width is narrowed by the padding width.
    int textWidth = widthPixels - getPaddingEnd() - getPaddingStart();
    // If the spacing is reserved, the text width is further narrowed.
    if (getPreserveDetailImageSpacing()) {
      textWidth -= detailImageSpacing2;
    }

    if (stackedStatusLayout || hasKpiStatus) textWidth -= statusWidth - detailImageSpacing;

    return textWidth;
  }

  /**
   * Computes the width of text to be maximum available width below the title area
   * @return the width of the text below the title area
   */
  private int getFullTextWidthBelowTitleArea() {
    // Same base width but without the image spacing; statusWidth is taken off only while
    // bodyWidthPending is set, and the flag is cleared here. Only the first call after the flag is
    // set gets the narrower width, so the order of calls decides which row is narrowed.
    if (screenWidth == 0) {
      screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    int widthPixels = screenWidth;
    int textWidth = widthPixels - getPaddingEnd() - getPaddingStart();
    // Grouped as (stacked and not inline) or hasKpiStatus.
    if (bodyWidthPending && (stackedStatusLayout && !inlineStatusLayout || hasKpiStatus)) {
      textWidth -= statusWidth;
      bodyWidthPending = false;
    }
    return textWidth;
  }

  private int getBodyWidthAdjusted() {
    // Full padded width, narrowed by statusWidth only when the header shows just a one-line
    // headline next to a stacked column of several statuses or a KPI status; narrowing also clears
    // bodyWidthPending.
    if (screenWidth == 0) {
      screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    int widthPixels = screenWidth;
    int textWidth = widthPixels - getPaddingEnd() - getPaddingStart();

    // Only the title row and the status column are shown
    boolean isContentToAdjust = !isVisibleChild(getAvatarStack())
        && !isVisibleChild(subheadlineView)
        && !hasVisibleChild(bottomViews)
        && !hasVisibleChild(labelItems)
        && !inlineStatusLayout
        && (stackedStatusLayout && statusViews.size() > 1 || hasKpiStatus);

    // Uses the headline's last measured height: a headline that fits on one line passes, and so
    // does one that has not been measured yet, since its measured height is then 0.
    if (isContentToAdjust && headlineView.getLineHeight() >= headlineView.getMeasuredHeight()) {
      textWidth -= statusWidth;
      bodyWidthPending = false;
    }

    return textWidth;
  }

  private int getDescriptionWidthAdjusted() {
    // Same rule as getBodyWidthAdjusted, plus neither body nor footnote may be visible, so the
    // description is narrowed only when it is the only text under a one-line headline.
    if (screenWidth == 0) {
      screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    int widthPixels = screenWidth;
    int textWidth = widthPixels - getPaddingEnd() - getPaddingStart();

    // Only the title row and the status column are shown
    boolean isContentToAdjust = !isVisibleChild(getAvatarStack())
        && !isVisibleChild(subheadlineView)
        && !hasVisibleChild(bottomViews)
        && !hasVisibleChild(labelItems)
        && !inlineStatusLayout
        && (stackedStatusLayout && statusViews.size() > 1 || hasKpiStatus);

    isContentToAdjust = isContentToAdjust && !isVisibleChild(bodyView) && !isVisibleChild(footnoteView);

    if (isContentToAdjust && headlineView.getLineHeight() >= headlineView.getMeasuredHeight()) {
      textWidth -= statusWidth;
      bodyWidthPending = false;
    }

    return textWidth;
  }

  private int getFootnoteWidthAdjusted() {
    // Same rule again, with the body also required to be hidden, so the footnote is narrowed only
    // when it is the only text under the headline.
    if (screenWidth == 0) {
      screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    int widthPixels = screenWidth;
    int textWidth = widthPixels - getPaddingEnd() - getPaddingStart();

    // Only the title row and the status column are shown
    boolean isContentToAdjust = !isVisibleChild(getAvatarStack())
        && !isVisibleChild(subheadlineView)
        && !hasVisibleChild(bottomViews)
        && !hasVisibleChild(labelItems)
        && !inlineStatusLayout
        && (stackedStatusLayout && statusViews.size() > 1 || hasKpiStatus);

    isContentToAdjust = isContentToAdjust && !isVisibleChild(bodyView);

    if (isContentToAdjust && headlineView.getLineHeight() >= headlineView.getMeasuredHeight()) {
      textWidth -= statusWidth;
      bodyWidthPending = false;
    }

    return textWidth;
  }

  /**
   * Update the body text layout.
   */
  public final void updateBody() {
    // footnoteWidth is set on first use; the body view is later measured at this width on page 1.
    if (getFootnoteWidth() == 0) {
      footnoteWidth = getFullTextWidth();
    }

    final boolean isNewBodyView = (bodyView == null);

    // The body is always one line. A new view gets the full adjusted width; an existing one gets
    // the text width when that is smaller. Example: text 300 wide and adjusted width 832 gives a
    // 300-wide layout. Null text measures as -1, which buildStaticLayout replaces with its default
    // width.
    if(isNewBodyView) {
      bodyLayout = buildStaticLayout(
              body, bodyPaint, getBodyWidthAdjusted(), 1,
              lineSpacing);
    } else {
      final int bodyWidth = measureTextWidth(body, bodyPaint);
      bodyLayout = buildStaticLayout(
              body, bodyPaint,
              Math.min(bodyWidth, getBodyWidthAdjusted()), 1,
              lineSpacing);
    }

    // updateLayout returns the view that holds the new layout; only a newly created view is moved
    // onto its page through attachAndRefresh.
    bodyView = updateLayout(bodyView, bodyLayout);
    if(isNewBodyView) {
      attachAndRefresh(bodyView);
    }
  }

  /**
   * Get the current body text paint set for the view.
   *
   * @return current body text paint
   */
  public TextPaint getBodyPaint() {
    return bodyPaint;
  }

  /**
   * Set the typeface for the body text.
   *
   * @param paint typeface to use to draw the text
   */
  public void setBodyFont(Typeface paint) {
    // The layout is rebuilt only when body text exists, because bodyView is created by the first
    // updateBody and would not exist otherwise.
    bodyPaint.setTypeface(paint);
    if (body != null) {
      updateBody();
      bodyView.invalidate();
    }
  }

  /**
   * Set the text paint font for the body text.
   *
   * @param id id to a font resource
   */
  public void setBodyFont(@FontRes int id) {
    // Loads the font resource and hands it to the Typeface overload.
    final Context context = getContext();
    final Typeface f = FontLoader.getFont(context, id);
    setBodyFont(f);
  }

  /**
   * Set the color of the body text.
   *
   * @param color color to draw the text with
   */
  public void setBodyColor(int color) {
    // Same pattern as setBodyFont: the paint changes at once, and the layout is rebuilt only when
    // there is body text.
    bodyPaint.setColor(color);
    if (body != null) {
      updateBody();
      bodyView.invalidate();
    }
  }

  /**
   * Set the size of the body text.
   *
   * @param size text size
   */
  public void setBodySize(float size) {
    bodyPaint.setTextSize(size);
    if (body != null) {
      updateBody();
      bodyView.invalidate();
    }
  }

  /**
   * Set the text appearance of the body text.
   *
   * @param styleRes a style resource to generate appearance of the text.
   */
  public void setBodyTextAppearance(@StyleRes int styleRes) {
    // The paint object is taken from getTextPaintForStyle for the style; existing body text is
    // then laid out again with it.
    bodyPaint = getTextPaintForStyle(styleRes);
    if (body != null) {
      updateBody();
      bodyView.invalidate();
    }
  }

  /**
   * Measure the text's width.
   *
   * @param text that requires measurement
   * @param paint of the text that requires measurement
   * @return the width of the text
   */
  public static int measureTextWidth(CharSequence text, TextPaint paint) {
    // Null gives -1; callers pass this through Math.min, and buildStaticLayout then replaces any
    // width of 0 or less with a default width.
    if(text == null) {
      return -1;
    }
    int len = text.length();
    float[] widths = new float[len];
    // Any CharSequence, such as a Spanned, is measured over its full length.
    paint.getTextWidths(text, 0, len, widths);
    // Adds the per-character advances and rounds up. Example: widths 10.2, 10.2 and 5.1 add to
    // 25.5, returning 26.
    float textWidth = 0;
    for (int j = 0; j < len; j++) {
      textWidth += widths[j];
    }
    return (int) Math.ceil(textWidth);
  }

  /**
   * Return the body text.
   *
   * @return the body text
   */
  public CharSequence getBody() {
    return body;
  }

  /**
   * Return the body text view
   *
   * @return the body text view
   */
  public View getBodyView() {
    return bodyView;
  }

  /**
   * Set the body text as a resource.
   *
   * @param res integer resource of the text
   */
  public void setBody(@StringRes int res) {
    // Resolves the string resource and goes through the CharSequence overload, with the same
    // equality check.
    setBody(getContext().getText(res));
  }

  /**
   * Set the body text.
   *
   * @param text string that represents the text
   */
  public void setBody(CharSequence text) {
    // Equal text, including null against null, does nothing. Otherwise updateBody always leaves a
    // bodyView in place, so the invalidate below has a view even on the first call.
    if (TextUtils.equals(body, text)) {
      return;
    }

    body = text;
    updateBody();
    bodyView.invalidate();
  }

  /**
   * Get the detail view contained within this object header
   *
   * @return the detail view contained within this object header
   */
  public View getDetailView() {
    return detailView;
  }

  /**
   * Set the detail view shown on the second page of this object header
   *
   * @param view the detail view, or null to remove the current one
   */
  public void setDetailView(View view) {
    // The old view is removed only while it is attached to the header or one of its pages. The new
    // one is added with cell type 12, which addView records and attachAndRefresh moves to page 2.
    // Passing null only clears the reference.
    View currentDetailView = detailView;
    if (currentDetailView != null && isChildAdded(currentDetailView)) {
      removeView(detailView);
    }
    if (view != null && !isChildAdded(view)) {
      addChildView(view, 12);
    }
    detailView = view;
  }

  /**
   * Get the width of the footnote
   *
   * @return the width of the footnote.
   */
  @Override
  public int getFootnoteWidth() {
    return footnoteWidth;
  }

  public HeaderPage getHeaderPage1() {
    return headerPage1;
  }

  public HeaderPage getHeaderPage2() {
    return headerPage2;
  }

  public HeaderPage getHeaderPage3() {
    return headerPage3;
  }

  public List<View> getTagViews() {
    // Both getters return new list copies, so callers cannot change the header's own lists through
    // them.
    return new ArrayList<>(bottomViews);
  }

  public List<View> getLabelItemViews() {
    return new ArrayList<>(labelItems);
  }

  public KpiStatusView getKpiStatusView() {
    // Only element 0 is used, since addView keeps a single KPI status.
    if (kpiStatusViews.size() > 0) {
      return kpiStatusViews.get(0);
    }
    return null;
  }

  public TabLayout getTabLayout() {
    return tabLayout;
  }

  @Override
  public int getDefaultLines() {
    return 0;
  }

  @Override
  public int getMaxLines() {
    // Upper line limit for the subheadline, description and footnote layouts, and the cap in
    // getEffectiveLayoutLines.
    return 100;
  }

  /**
   * Get the view pager associated with this object header
   *
   * @return the view pager associated with this object header
   */
  public ViewPager2 getViewPager() {
    return viewPager;
  }

  public final void initViewPager() {
    // The viewPager null check makes this run once, so the calls from the constructor and from
    // setShouldAttachOrientationListener do not inflate twice. The pages are created before
    // inflation so that attachAndRefresh can move views onto them.
    if (viewPager == null) {
      headerPage1 = new HeaderPage(getContext());
      headerPage2 = new HeaderPage(getContext());
      headerPage3 = new HeaderPage(getContext());

      LayoutInflater inflater = LayoutInflater.from(getContext());
      // Inflated with attachToRoot true, so the returned view is the header itself and the pager
      // and tabs are found among its children.
      ViewGroup contentView = (ViewGroup) inflater.inflate(2131558626, this, true);
      viewPager = contentView.findViewById(R.id.pager);

      pageAdapter = new PageAdapter();
      viewPager.setAdapter(pageAdapter);

      tabLayout = contentView.findViewById(R.id.tabs);

      // The mediator builds one tab per adapter item; TabTitleStrategy leaves each tab unchanged.
      new TabLayoutMediator(tabLayout, viewPager, new TabTitleStrategy()).attach();
      // A limit of 2 keeps every page next to the current one alive, which covers all three pages.
      viewPager.setOffscreenPageLimit(2);
    }
  }

  @Override
  public void setDescriptionWidthPercent(float descriptionWidthPercent) {
    super.setDescriptionWidthPercent(descriptionWidthPercent);
  }

  /**
   * Override to define how detailImage spacing will be displayed
   *
   * @param preserveDetailImageSpacing Whether to show detail image spacing
   */
  @Override
  public void setPreserveDetailImageSpacing(boolean preserveDetailImageSpacing) {
    super.setPreserveDetailImageSpacing(preserveDetailImageSpacing);
  }

  /**
   * Set formatting for a Fiori Object Header TextView label
   *
   * @param styleId style id from styles.xml
   */
  public void setLabelTextAppearance(@StyleRes int styleId) {
    // Only TextView labels get the style; the separator at the same index is only invalidated and
    // keeps the look that addView gave it.
    for (int i = 0; i < labelItems.size(); i++) {
      if (labelItems.get(i) instanceof TextView) {
        TextView textView = (TextView) labelItems.get(i);
        textView.setTextAppearance(styleId);
        textView.invalidate();

        if (secondaryLabels.size() > i && secondaryLabels.get(i) != null) {
          View separator = secondaryLabels.get(i);
          separator.invalidate();
        }
      }
    }
  }

  /**
   * Set the page paddings and the paddings of the header
   */
  public final void updatePaddings() {
    // Tablets: padding 1 is edge margin plus image margin, padding 2 is the image size, padding 3
    // is the image spacing. Phones: the edge margin for paddings 1 and 3. Both branches set the
    // header padding from dimension resources and differ only in the bottom value.
    if (isTablet) {
      pagePadding1 = detailImageEdgeMargin + detailImageMargin;
      pagePadding2 = detailImageSize;
      pagePadding3 = detailImageSpacing;
      final int paddingStart = (int) getResources().getDimension(2131166414);
      final int paddingTop = (int) getResources().getDimension(2131166448);
      final int paddingEnd = (int) getResources().getDimension(2131166415);
      final int paddingBottom = (int) getResources().getDimension(2131166447);
      setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    } else { // phone
      pagePadding1 = detailImageEdgeMargin;
      pagePadding3 = pagePadding1;
      final int paddingStart = (int) getResources().getDimension(2131166414);
      final int paddingTop = (int) getResources().getDimension(2131166448);
      final int paddingEnd = (int) getResources().getDimension(2131166415);
      final int paddingBottom = (int) getResources().getDimension(2131166445);
      setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }
  }

  /**
   * Update the Headline text layout.
   */
  @Override
  public final void updateHeadlineLayout() {
    // Title width is set lazily from getFullTextWidth, with the padding subtracted again. Example:
    // screen 1080, padding 32 each side, no spacing or status gives 1016 and then 952.
    // HeaderPage.onMeasure later replaces it through updateLayoutWidths.
    if (getTitleWidth() == 0) {
      titleWidth = getFullTextWidth() - this.getPaddingStart() - this.getPaddingEnd();
    }

    final boolean isNewHeadlineView = (headlineView == null);

    // An empty headline is laid out with a two-underscore placeholder, so the headline view still
    // has a real line height for the title area.
    CharSequence text = TextUtils.isEmpty(headline) ? "__" : headline;
    final int headlineWidth = measureTextWidth(text, headlinePaint);

    // The box is the text width capped at the title width, so a short headline gets a tight box; a
    // line count of 0 or less falls back to getHeadlineMaxLines.
    int textWidth = Math.min(headlineWidth, getTitleWidth());
    int numLines = headlineLines <= 0 ? getHeadlineMaxLines() : headlineLines;
    headlineLayout = buildStaticLayout(text, headlinePaint, textWidth, numLines, lineSpacingHeadline);

    headlineView = updateLayout(headlineView, headlineLayout);
    headlineView.setPadding(0, 0, 0, headlinePaddingBottom);
    headlineView.setGravity(16);
    if(isNewHeadlineView) {
      attachAndRefresh(headlineView);
    }
  }

  /**
   * Update the Subheadline text layout.
   */
  @Override
  public final void updateSubheadlineLayout() {
    final boolean isNewSubheadlineView = (subheadlineView == null);

    // Beside the avatar (tagsFitOnOneLine) the width is the title width less two image spacings,
    // otherwise the footnote width. Example: title 600, spacing 16 gives 568. The text's own width
    // caps it further.
    int footnoteWidth = getFootnoteWidth();
    int availableWidth = tagsFitOnOneLine ? getTitleWidth() - detailImageSpacing * 2 : footnoteWidth;

    int textWidth = Math.min(measureTextWidth(subheadline, subheadlinePaint), availableWidth);

    StaticLayout subheadlineLayout = buildStaticLayout(subheadline, subheadlinePaint, textWidth, getMaxLines(), lineSpacingSubheadline);
    subheadlineView = updateLayout(subheadlineView, subheadlineLayout);
    subheadlineView.setPadding(0,0,0,0);
    subheadlineView.setGravity(16);
    if(isNewSubheadlineView) {
      attachAndRefresh(subheadlineView);
    }
  }

  @Override
  public final void updateDescriptionLayout() {
    // The description width is set lazily like the footnote width. With text, the layout is as
    // wide as the text or the adjusted width, whichever is smaller; null text uses
    // getDescriptionWidth, which buildStaticLayout replaces when it is 0 or less.
    setAsyncRendering(false);
    if (getDescriptionWidth() == 0) {
      descriptionWidth = getFullTextWidth();
    }
    boolean isNewDescriptionView = (descriptionView == null);
    // An existing description is aligned to the top
    if(descriptionView != null && descriptionLayout != null) {
      descriptionView.setGravity(48);
    }

    if (description != null) {
      int length = description.length();
      float[] widths = new float[length];
      // The same per-character width sum as measureTextWidth, over any CharSequence.
      descriptionPaint.getTextWidths(description, 0, length, widths);
      float textWidth = 0;
      for (int j = 0; j < length; j++) {
        textWidth += widths[j];
      }
      int actualWidthToUse = Math.min(getDescriptionWidthAdjusted(), (int) Math.ceil(textWidth));
      descriptionLayout = buildStaticLayout(description, descriptionPaint, actualWidthToUse, getMaxLines(), lineSpacingDesc);
    } else {
      descriptionLayout = buildStaticLayout(description, descriptionPaint, getDescriptionWidth(), getMaxLines(), lineSpacingDesc);
    }
    descriptionView = updateLayout(descriptionView, descriptionLayout);
    descriptionView.invalidate();
    if(isNewDescriptionView) {
      attachAndRefresh(descriptionView);
    }
  }

  /**
   * Update the Footnote text layout
   */
  @Override
  public final void updateFootnoteLayout() {
    // Same scheme as updateBody, but with up to getMaxLines lines: a new view gets the adjusted
    // width, an existing one the smaller of adjusted width and text width.
    if (getFootnoteWidth() == 0) {
      footnoteWidth = getFullTextWidth();
    }
    boolean isNewFootnoteView = (footnoteView == null);
    if (isNewFootnoteView) {
      footnoteLayout = buildStaticLayout(getFootnote(), getFootnotePaint(), getFootnoteWidthAdjusted(), getMaxLines(), lineSpacing);
    } else {
      final int textWidth = measureTextWidth(getFootnote(), getFootnotePaint());
      footnoteLayout = buildStaticLayout(getFootnote(), getFootnotePaint(), Math.min(getFootnoteWidthAdjusted(), textWidth), getMaxLines(), lineSpacing);
    }
    footnoteView = updateLayout(footnoteView, footnoteLayout);
    footnoteView.setGravity(16);
    if(isNewFootnoteView) {
      attachAndRefresh(footnoteView);
    }
  }

  /**
   * Called from HeaderPage.onMeasure. A title width of -1 or an unchanged one leaves the headline
   * alone. Visible body and footnote are rebuilt on every call because their adjusted widths
   * depend on bodyWidthPending and on which other rows are visible. The description is rebuilt
   * only when updateDesc is set, which the page does when the description is on it.
   */
  public final void updateLayoutWidths(int titleWidth, int descriptionWidth, boolean updateDesc) {
    if (this.titleWidth != titleWidth && titleWidth != -1) {
      this.titleWidth = titleWidth;
      updateHeadlineLayout();
      if (headlineView != null) {
        headlineView.requestLayout();
        headlineView.invalidate();
      }
    }

    if (isVisibleChild(bodyView)) {
      updateBody();
      bodyView.invalidate();
      bodyView.requestLayout();
    }
    if (isVisibleChild(footnoteView)) {
      updateFootnoteLayout();
      footnoteView.invalidate();
      footnoteView.requestLayout();
    }

    if (updateDesc) {
      this.descriptionWidth = descriptionWidth;
      updateDescriptionLayout();
      // descriptionView exists at this point because updateDescriptionLayout always creates it.
      descriptionView.requestLayout();
    }
  }

  public void setKpiStatusView(KpiStatusView statusView) {
    // hasKpiStatus is set first, so setStatusStackedLayout below sees it and forces inline mode
    // whatever its argument.
    hasKpiStatus = statusView != null;

    // Null removes the current KPI view; removeView also drops it from kpiStatusViews through its
    // cell type.
    if (statusView == null) {
      if (kpiStatusViews.size() > 0) {
        removeView(kpiStatusViews.get(0));
      }
      return;
    }

    if (stackedStatusLayout) {
      setStatusStackedLayout(false);
      setStatusInlineLayout(true);
    }

    if (!isChildAdded(statusView)) {
      // Cell type 15 makes addView store the view as the single KPI entry.
      addChildView(statusView, 15);
    }
  }

  @Override
  public final void addChildView(View view, int viewType) {
    // Existing HeaderLayoutParams are reused, other params are wrapped, and a view without params
    // gets defaults; the cell type set here drives the routing in addView and moveViewToPage.
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    ObjectCellLayoutParams headerLayoutParams = layoutParams == null ?
        new HeaderLayoutParams(super.createDefaultLayoutParams())
        : !checkLayoutParams(layoutParams) ?
        wrapLayoutParams(layoutParams)
        : (HeaderLayoutParams) layoutParams;

    headerLayoutParams.cellViewType = viewType;
    addView(view, headerLayoutParams);
  }

  @Override
  public final void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Sorts the child by cell type before adding it: 12 records the detail view, 13 splits labels
    // into separators and label items and styles them, 14 styles a status label and records it, 15
    // records the single KPI status. Other types get no extra handling here.
    if (params instanceof HeaderLayoutParams) {
      int cellViewType =
          ((HeaderLayoutParams) params).cellViewType;
      if (cellViewType == 12) {
        // detail view
        detailView = child;
      }  else if (cellViewType == 13) {
        // secondary label
        final TextView labelView = (TextView) child;
        // A separator gets a fixed text size and the themed label color, and is kept only once in
        // secondaryLabels.
        if (labelView.getText().toString().contentEquals(bulletSeparator)) {
          labelView.setText(bulletSeparator);
          labelView.setTextSize(2, 14.0f);
          labelView.setGravity(16);
          labelView.setTextColor(ThemeColorUtils.resolveColor(2130969958, 2131100760, getContext()));

          if (!secondaryLabels.contains(labelView)) {
            secondaryLabels.add(labelView);
          }
        } else {
          // Ordinary labels use labelTextSize; the contains check keeps a repeated add from
          // appending the label and its weight and offset a second time.
          labelView.setTextSize(0, labelTextSize);
          labelView.setGravity(16);
          labelView.setTextColor(ThemeColorUtils.resolveColor(2130969958, 2131100760, getContext()));

          if (!labelItems.contains(child)) {
            labelItems.add(child);

            labelWeights.add(0);
            labelOffsets.add(0);
          }
        }
      } else {
        int cellParamsType = ((ObjectCellLayoutParams) params).cellViewType;
        if (cellParamsType == 14) {
          // status label
          if (child instanceof TextView) {
            final TextView statusView = (TextView) child;

            // Status labels take the body text size and line spacing; the letter spacing is a
            // string resource parsed as a float.
            statusView.setTextSize(0, bodyLayoutSize);
            statusView.setLineSpacing(ViewUtils.getLineSpacingExtra(statusView.getPaint(), lineSpacingSize), 1.0f);
            statusView.setLetterSpacing(Float.parseFloat(getResources().getString(2131951752)));

            if (!statusLabelViews.contains(child)) {
              statusLabelViews.add(child);
            }
          }
        } else if (cellParamsType == 15) {
          // kpi status
          if (!kpiStatusViews.contains(child)) {
            // A second KPI view replaces the first instead of being appended.
            if (kpiStatusViews.size() == 0) {
              kpiStatusViews.add((KpiStatusView) child);
            } else {
              kpiStatusViews.set(0, (KpiStatusView) child);
            }
          }
        }
      }
    }

    super.addView(child, index, params);
    // Moves the new child onto its page; attachAndRefresh returns early while the pages do not
    // exist yet or when the view has no params.
    attachAndRefresh(child);
  }

  @Override
  public final void removeView(View view) {
    // Null is ignored. Cell type 13 views also leave secondaryLabels or labelItems, depending on
    // their bullet text, and type 15 views leave kpiStatusViews; moveViewToPage puts them back
    // after moving.
    if (view == null) return;

    ObjectCellLayoutParams layoutParams = (HeaderLayoutParams) view.getLayoutParams();

    if (layoutParams != null && layoutParams.cellViewType == 13) {
      final TextView labelView = (TextView) view;
      if (labelView.getText().toString().contentEquals(bulletSeparator)) {
        secondaryLabels.remove(view);
      } else {
        labelItems.remove(view);
      }
    }

    if (layoutParams != null && layoutParams.cellViewType == 15) {
      kpiStatusViews.remove(view);
    }

    // super.removeView does nothing for a view whose parent is a page, so the page parent is
    // checked afterwards and the view is removed from that page.
    super.removeView(view);
    ViewParent parent = view.getParent();
    if (parent != null) {
      if (parent == headerPage1) {
        headerPage1.removeView(view);
      } else if (parent == headerPage2) {
        headerPage2.removeView(view);
      } else if (parent == headerPage3) {
        headerPage3.removeView(view);
      }

      // Unless a move is already running, a removal sends every view still held by the header back
      // to its page.
      if (!adjustingPages) {
        refreshAllViews();
      }
    }
  }

  public final void attachAndRefresh(View view) {
    // Moves one view to its page, keeps the description on page 1, then updates the page count and
    // tabs. The flag is held around the moves so that the removals inside them do not start a full
    // refresh.
    if (view == null || headerPage1 == null || (HeaderLayoutParams) view.getLayoutParams() == null) return;
    adjustingPages = true;
    moveViewToPage(view);
    reattachDescription();
    adjustingPages = false;
    if (pageAdapter != null) pageAdapter.refreshPages();
  }

  public final void moveViewToPage(View view) {
    // The target is chosen by identity and list membership in a fixed order: text views and the
    // avatar stack, tags, labels, separators and statuses go to page 1, the detail view to page 2,
    // then status labels and the KPI status to page 1. Each branch first detaches the view, since
    // a view can have only one parent. A view that matches nothing stays where it is.
    if (view == null || headerPage1 == null || (HeaderLayoutParams) view.getLayoutParams() == null) return;
    HeaderLayoutParams layoutParams = (HeaderLayoutParams) view.getLayoutParams();
    if (view == bodyView || view == headlineView || view == subheadlineView
            || view == footnoteView || view == avatarStack) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
    } else if (bottomViews.contains(view)) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
      bottomViews.add(view);
    } else if (labelItems.contains(view)) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
      // removeView has just dropped the label from its list, so it is appended again once it sits
      // on page 1; separators are handled the same way.
      labelItems.add(view);
    } else if (secondaryLabels.contains(view)) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
      secondaryLabels.add(view);
    } else if (statusViews.contains(view)) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
      statusViews.add(view);
    } else if (view == detailView) {
      removeView(view);
      headerPage2.addView(view, layoutParams);
    } else if (statusLabelViews.contains(view)) {
      removeView(view);
      // The index is read after removal (removeView does not change statusLabelViews) and reused,
      // so each status label stays at the same position as its status.
      int index = statusLabelViews.indexOf(view);
      headerPage1.addView(view, layoutParams);
      statusLabelViews.set(index, view);
    } else if (kpiStatusViews.contains(view)) {
      removeView(view);
      headerPage1.addView(view, layoutParams);
      // removeView has just emptied kpiStatusViews, so the view goes back as element 0.
      if (kpiStatusViews.size() == 0) {
        kpiStatusViews.add((KpiStatusView) view);
      } else {
        kpiStatusViews.set(0, (KpiStatusView) view);
      }
    }
  }

  /**
   * Moves all child views that are still attached to the header onto their pages.
   */
  public final void refreshAllViews() {
    // Moves every known view that the header itself still holds onto its page; this is how views
    // created during construction, before the pages existed, reach page 1. The lists are copied
    // before looping because moveViewToPage removes and re-adds entries.
    adjustingPages = true;
    if (isVisibleChild(avatarStack) && avatarStack.getParent() == this) {
      moveViewToPage(avatarStack);
    }
    if (isVisibleChild(headlineView) && headlineView.getParent() == this) {
      moveViewToPage(headlineView);
    }
    if (isVisibleChild(subheadlineView) && subheadlineView.getParent() == this) {
      moveViewToPage(subheadlineView);
    }
    if (isVisibleChild(bodyView) && bodyView.getParent() == this) {
      moveViewToPage(bodyView);
    }
    if (isVisibleChild(footnoteView) && footnoteView.getParent() == this) {
      moveViewToPage(footnoteView);
    }
    // Statuses and their labels are moved only when at least one status view is visible; they are
    // moved whether or not the header holds them.
    if (hasVisibleChild(statusViews)) {
      ArrayList<View> statuses = new ArrayList<>(statusViews);
      for (View status : statuses) {
        moveViewToPage(status);
      }

      ArrayList<View> statusLabels = new ArrayList<>(statusLabelViews);
      for (View label : statusLabels) {
        moveViewToPage(label);
      }
    }
    if (hasVisibleChild(bottomViews)) {
      ArrayList<View> bottomItems = new ArrayList<>(bottomViews);
      for (View itemView : bottomItems) {
        moveViewToPage(itemView);
      }
    }
    if (hasVisibleChild(labelItems)) {
      ArrayList<View> items = new ArrayList<>(labelItems);
      for (View itemView : items) {
        moveViewToPage(itemView);
      }

      ArrayList<View> secondaryItems = new ArrayList<>(secondaryLabels);
      for (View itemView : secondaryItems) {
        moveViewToPage(itemView);
      }
    }
    if (kpiStatusViews.size() > 0 && isVisibleChild(kpiStatusViews.get(0))
            && kpiStatusViews.get(0).getParent() == this) {
      moveViewToPage(kpiStatusViews.get(0));
    }
    if (isVisibleChild(detailView) && detailView.getParent() == this) {
      moveViewToPage(detailView);
    }

    // The description is moved last so it ends up on page 1 after all other views.
    reattachDescription();

    adjustingPages = false;
    if (pageAdapter != null) pageAdapter.refreshPages();
  }

  @Override
  public final void onAttachedToWindow() {
    // The pages exist by now, so any children the header still holds are moved; the listener is
    // enabled only if it can detect orientation.
    super.onAttachedToWindow();
    refreshAllViews();
    if (orientationListener != null && orientationListener.canDetectOrientation()) {
      orientationListener.enable();
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    if (orientationListener != null) {
      orientationListener.disable();
    }
    super.onDetachedFromWindow();
  }

  public final void reattachDescription() {
    // A hidden or missing description is left alone. Otherwise it moves to page 1; pages 3 and 2
    // are used only when page 1 does not exist.
    View view = descriptionView;
    if (!isVisibleChild(view)) return;

    // The params are read before removal so the same params go with the view to its page.
    HeaderLayoutParams layoutParams = (HeaderLayoutParams) view.getLayoutParams();
    removeView(view);

    if (headerPage1 != null) {
      headerPage1.addView(view, layoutParams);
    } else if (isChildAdded(detailView) && headerPage3 != null) {
      headerPage3.addView(view, layoutParams);
    } else if (headerPage2 != null) {
      headerPage2.addView(view, layoutParams);
    }
  }

  @Override
  public final void dispatchConfigurationChanged(Configuration newConfig) {
    // The orientation listener is only updated in test mode with a listener set; the super call
    // always runs.
    if (isTest && orientationListener != null) {
      orientationListener.updateOrientation(newConfig.orientation);
    }
    super.dispatchConfigurationChanged(newConfig);
  }

  /**
   * ObjectHeader does not support a secondary action.
   *
   * @param secondaryActionIcon a drawable to represent the icon.
   */
  @Override
  public void setSecondaryActionIcon(Drawable secondaryActionIcon) {
    // Never passed to the superclass; a non-null icon is only logged.
    if (secondaryActionIcon != null) {
      LOG.error("Secondary action is not supported by ObjectHeader.");
    }
  }

  /**
   * Set the description to be used below the Object Cell.
   *
   * @param desc text for the description.
   */
  @Override
  public void setDescription(CharSequence desc) {
    // Equal text does nothing; updateDescriptionLayout invalidates the view itself, so no extra
    // invalidate is needed here.
    if (TextUtils.equals(description, desc)) {
      return;
    }
    description = desc;
    updateDescriptionLayout();
  }

  /**
   * Set the number of maximum lines.
   * A value of 1 is not supported and is replaced by 0.
   *
   * @param lines number of lines
   */
  @Override
  public void setLines(int lines) {
    // The description is rebuilt only when the resulting count differs. For example, setting 1
    // while the count is already 0 changes nothing.
    final int oldLines = getLines();
    if (lines == 1) {
      LOG.warn("Minimum line number is 2");
      super.setLines(0);
    } else {
      super.setLines(lines);
    }
    if (oldLines != getLines()) {
      updateDescriptionLayout();
      requestLayout();
    }
  }

  @Override
  public final HeaderLayoutParams generateLayoutParams(AttributeSet attrs) {
    final Context context = getContext();
    // Reads the cell type from XML, defaulting to 1, so inflated children carry a type that
    // addView and moveViewToPage can route.
    HeaderLayoutParams headerLayoutParams = new HeaderLayoutParams(context, attrs);
    final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.OBJECT_HEADER_LAYOUT);
    headerLayoutParams.cellViewType = a.getInt(0, 1);
    a.recycle();
    return headerLayoutParams;
  }

  @Override
  public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    // Every conversion path goes through wrapLayoutParams, so params that enter this view become
    // HeaderLayoutParams, which checkLayoutParams requires.
    return wrapLayoutParams(p);
  }

  @Override
  public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return new HeaderLayoutParams(super.createDefaultLayoutParams());
  }

  @Override
  public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return super.checkLayoutParams(p) && p instanceof HeaderLayoutParams;
  }

  @Override
  public final CellLayoutParams createDefaultLayoutParams() {
    return new HeaderLayoutParams(super.createDefaultLayoutParams());
  }

  @Override
  public final CellLayoutParams convertLayoutParams(ViewGroup.LayoutParams p) {
    return wrapLayoutParams(p);
  }

  @Override
  public final ObjectCellLayoutParams newCellLayoutParams() {
    return new HeaderLayoutParams(super.createDefaultLayoutParams());
  }

  @Override
  public final ObjectCellLayoutParams toCellLayoutParams(ViewGroup.LayoutParams p) {
    return wrapLayoutParams(p);
  }

  /**
   * Used for scaling only
   */
  @Override
  public final int getEffectiveLayoutLines() {
    // Adds one line for non-empty body text and caps the result at getMaxLines. Example: 4
    // superclass lines plus a body gives 5.
    int computeLines = super.getEffectiveLayoutLines();
    if (!TextUtils.isEmpty(body)) computeLines += 1;
    return Math.min(computeLines, getMaxLines());
  }

  @Override
  public final int computeVerticalOffset(View view, int top, int baseline) {
    // With two or more statuses the offset is just top. A single image status without a usable
    // label (empty list or null first entry) also gets top; other cases use the superclass's
    // baseline offset.
    if (statusViews.size() <= 1) {
      if (view instanceof ImageView && statusViews.size() == 1) {
        if (statusLabelViews.size() > 0 && statusLabelViews.get(0) == null || statusLabelViews.size() == 0) {
          return top;
        }
      }
      return super.computeVerticalOffset(view, top, baseline);
    }
    return top;
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Each existing page is measured with the header's specs, and the pager and its first inner
    // child get the tallest page height as their minimum, so the header height does not change
    // when the user switches pages.
    int paddingStart = getPaddingStart();
    int horizontalPadding = getPaddingEnd() + paddingStart;
    int verticalPadding = getPaddingTop() + getPaddingBottom();
    int contentWidth = 0;
    int contentHeight;
    int combinedChildState;
    if (isVisibleChild(viewPager)) {
      // The pager is as high as its tallest page
      int maxPageHeight = 0;
      for (int i = 0; i < 3; i++) {
        View page;
        if (i == 0) {
          page = headerPage1;
        } else if (i == 1) {
          page = headerPage2;
        } else {
          page = headerPage3;
        }
        if (page != null) {
          page.measure(widthMeasureSpec, heightMeasureSpec);
          maxPageHeight = Math.max(maxPageHeight, page.getMeasuredHeight());
        }
      }
      viewPager.setMinimumHeight(maxPageHeight);
      viewPager.getChildAt(0).setMinimumHeight(maxPageHeight);
      measureChildInFlow(viewPager, widthMeasureSpec, 0, ViewGroup.LayoutParams.MATCH_PARENT,
          heightMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT, horizontalPadding, verticalPadding);
      contentWidth = getHorizontalMargins(viewPager) + viewPager.getMeasuredWidth();
      int pagerHeight = getVerticalMargins(viewPager) + viewPager.getMeasuredHeight();
      combinedChildState = View.combineMeasuredStates(0, viewPager.getMeasuredState());
      // The tabs add their exact height plus detailImageSpacing only when page 2 has children;
      // otherwise an edge margin goes below the pager. Example: tabs 48, spacing 16, pager 300
      // gives 364 before vertical padding.
      if (isVisibleChild(tabLayout) && headerPage2.getChildCount() > 0) {
        int tabHeightSpec = MeasureSpec.makeMeasureSpec(tabLayoutHeight, MeasureSpec.EXACTLY);
        tabLayout.measure(widthMeasureSpec, tabHeightSpec);
        contentHeight = tabLayout.getMeasuredHeight() + detailImageSpacing + pagerHeight;
        combinedChildState = View.combineMeasuredStates(combinedChildState, tabLayout.getMeasuredState());
      } else {
        contentHeight = detailImageEdgeMargin + pagerHeight;
      }
    } else {
      contentHeight = 0;
      combinedChildState = 0;
    }
    int measuredHeight = contentHeight + verticalPadding;
    // Height is set exactly to content plus padding, without regard to the parent's height limit;
    // width goes through resolveSizeAndState against the spec.
    setMeasuredDimension(View.resolveSizeAndState(Math.max(contentWidth + horizontalPadding, getSuggestedMinimumWidth()),
        widthMeasureSpec, combinedChildState & MEASURED_STATE_MASK),
        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
  }

  @Override
  public final void onLayout(boolean changed, int l, int t, int r, int b) {
    // The pager spans the padded width from the top padding, and the tabs are centered below it
    // after detailImageSpacing, reaching the bottom edge.
    if (isVisibleChild(viewPager)) {
      // Compute layout bounds
      final int width = getWidth();
      final int height = getHeight();
      final int paddingLeft = getPaddingLeft();
      final int paddingRight = getPaddingRight();
      final int paddingTop = getPaddingTop();
      final int innerLeft = paddingLeft + paddingRight;
      int innerTop = paddingTop;

      viewPager.layout(paddingLeft, innerTop, width - paddingRight, innerTop + viewPager.getMeasuredHeight());

      innerTop += viewPager.getMeasuredHeight();

      if (isVisibleChild(tabLayout) && headerPage2 != null && headerPage2.getChildCount() > 0) {
        // Example: width 1080, padding 32 each side, tabs 400 wide gives (1080 - 400 - 64) / 2 +
        // 32 = 340.
        final int left = ((width - tabLayout.getMeasuredWidth() - innerLeft) / 2) + paddingLeft;
        tabLayout.layout(left, innerTop + detailImageSpacing, left + tabLayout.getMeasuredWidth(), height);
      }
    }
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    super.onInitializeAccessibilityNodeInfo(info);

    // A content description built from the headline is added only while the first tab is selected.
    if (tabLayout.getSelectedTabPosition() == 0) {
      info.setContentDescription(getResources().getString(2131952254, headline));
    }
  }

  @Override
  public final boolean onRequestSendAccessibilityEvent(View child, AccessibilityEvent event) {
    // The header is important for accessibility only while the first tab is selected; the
    // superclass result is ignored and the event is always allowed.
    super.onRequestSendAccessibilityEvent(child, event);

    if (tabLayout.getSelectedTabPosition() == 0) {
      setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
    } else {
      setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
    return true;
  }

  /**
   * Checks whether the view is attached to this object header or to one of its pages
   *
   * @param child The child being checked
   * @return true if the child is attached to this object header or one of its pages, false otherwise
   */
  @Override
  public final boolean isChildAdded(View child) {
    if (child == null || child.getParent() == null) return false;
    return child.getParent() == this ||
            child.getParent() == headerPage1 ||
            child.getParent() == headerPage2 ||
            child.getParent() == headerPage3;
  }

  @Override
  public final void updateTextWidths(int headerWidth, int textContainerWidth) {
    // Text widths are updated while the pages are measured
  }

  @Override
  public final boolean hasRoomForLine(int curLength) {
    return true;
  }

  /**
   * Lays out up to numberViewsPerBlock statuses in one row from the start edge, pairing each
   * non-text status with the label at the same index. Text views use their line height, others
   * their measured height. Returns the bottom of the last view placed, or top if none was placed.
   */
  public final int layoutPairedViews(boolean isRTL, int leftBound, int rightBound, int top, int numberViewsPerBlock, ArrayList<View> displayViews, ArrayList<View> labelViews) {
    int textViews = Math.min(numberViewsPerBlock, displayViews.size());
    getResources().getDimension(2131166429);
    int bottom = top;
    for (int i = 0; i < textViews; i++) {
      View tagView = displayViews.get(i);
      // if that tag was requested to be gone, skip it
      if (tagView == null || tagView.getVisibility() == GONE) continue;

      boolean isTextView = tagView instanceof TextView;
      int tagHeight;
      if (isTextView) {
        tagHeight = ((TextView) tagView).getLineHeight();
      } else {
        tagHeight = tagView.getMeasuredHeight();
      }
      bottom = top + tagHeight;

      if (isRTL) {
        // The far bound is worked out from the view's width, so every view gets exactly its
        // measured width.
        leftBound = rightBound - tagView.getMeasuredWidth();
      } else {
        rightBound = leftBound + tagView.getMeasuredWidth();
      }

      if (!isTextView) {
        View statusLabel = null;
        if (i < labelViews.size()) {
          statusLabel = labelViews.get(i);
        }

        int tagSpacing = (int) getResources().getDimension(2131166425);

        if (statusLabel != null) {
          // Flag to indicate status and label on different line
          boolean labelOnOtherLine = statusLabelFlags.get(statusViews.indexOf(tagView));
          int labelWidth = statusLabel.getMeasuredWidth();
          int labelBottom = top + ((TextView) statusLabel).getLineHeight();
          if (isRTL) {
            int nextRight;
            if (!labelOnOtherLine) {
              // Label at the right end, status to its left
              int tagRight = rightBound - labelWidth - tagSpacing;
              tagView.layout(tagRight - tagView.getMeasuredWidth(), top, tagRight, bottom);
              statusLabel.layout(rightBound - labelWidth, top, rightBound, labelBottom);
              nextRight = tagRight - tagView.getMeasuredWidth();
            } else {
              // Status at the right end, label to its left
              tagView.layout(leftBound, top, rightBound, bottom);
              int labelRight = leftBound - tagSpacing;
              statusLabel.layout(labelRight - labelWidth, top, labelRight, labelBottom);
              nextRight = leftBound - labelWidth - tagSpacing;
            }
            // The next view must end detailImageSpacing before this pair.
            rightBound = nextRight - detailImageSpacing;
          } else if (!labelOnOtherLine) {
            // Label first, status after it
            int tagLeft = leftBound + labelWidth + tagSpacing;
            tagView.layout(tagLeft, top, tagLeft + tagView.getMeasuredWidth(), bottom);
            statusLabel.layout(leftBound, top, leftBound + labelWidth, labelBottom);
            // Example: leftBound 32, label 100, spacing 8, status 24, detailImageSpacing 16: the
            // status sits at 140 to 164 and the next view starts at 180.
            leftBound = leftBound + labelWidth + tagSpacing + tagView.getMeasuredWidth() + detailImageSpacing;
          } else {
            // Status first, label after it
            tagView.layout(leftBound, top, rightBound, bottom);
            int labelLeft = rightBound + tagSpacing;
            statusLabel.layout(labelLeft, top, labelLeft + labelWidth, labelBottom);
            leftBound = labelLeft + labelWidth + detailImageSpacing;
          }
          continue;
        }
      }

      // Text statuses, and image statuses without a label, take their own width; the next one
      // starts textEndSpacing further along.
      tagView.layout(leftBound, top, rightBound, bottom);
      if (isRTL) {
        rightBound = leftBound - textEndSpacing;
      } else {
        leftBound = rightBound + textEndSpacing;
      }
    }
    return bottom;
  }

  public void setIsTest(boolean isTest) {
    this.isTest = isTest;
  }

  public void setIsAdjustingPages(boolean isAdjusting) {
    // Lets callers turn off the refresh that removeView would start while they move views
    // themselves.
    adjustingPages = isAdjusting;
  }

  public static HeaderLayoutParams wrapLayoutParams(ViewGroup.LayoutParams p) {
    // Uses the most specific constructor for the incoming type; even HeaderLayoutParams are copied
    // into a new object instead of being reused.
    if (p instanceof HeaderLayoutParams) {
      return new HeaderLayoutParams((HeaderLayoutParams) p);
    } else if (p instanceof ObjectCellLayoutParams) {
      return new HeaderLayoutParams((ObjectCellLayoutParams) p);
    } else if (p instanceof ViewGroup.MarginLayoutParams) {
      return new HeaderLayoutParams((ViewGroup.MarginLayoutParams) p);
    } else {
      return new HeaderLayoutParams(p);
    }
  }

  /**
   * Adapter over the three fixed pages: the view type equals the position, so each position always
   * maps to the same page object, and there is nothing to bind.
   */
  public final class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

    @NonNull
    @Override
    public final PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      HeaderPage page;
      switch (viewType) {
        // Unknown types fall back to page 1.
        default:
        case 0:
          page = headerPage1;
          break;
        case 1:
          page = headerPage2;
          break;
        case 2:
          page = headerPage3;
          break;
      }
      return new PageViewHolder(page);
    }

    @Override
    public final void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
      // The pages carry no bound data
    }

    @Override
    public final int getItemCount() {
      // The count follows content: a non-empty page 3 gives 3 even when page 2 is empty, then a
      // non-empty page 2 gives 2, otherwise 1.
      if (headerPage3.getChildCount() > 0) {
        return 3;
      } else if (headerPage2.getChildCount() > 0) {
        return 2;
      } else {
        return 1;
      }
    }

    @Override
    public final int getItemViewType(int position) {
      return position;
    }

    public final void refreshPages() {
      // Keeps the current item within the new count: at exactly the count it steps back one, above
      // it it jumps to 0. Example: on item 2 with a new count of 2 it moves to 1; with a count of
      // 1 the same item goes to 0.
      int currentItem = viewPager.getCurrentItem();
      int itemCount = getItemCount();
      if (currentItem == itemCount) {
        viewPager.setCurrentItem(currentItem - 1);
      } else if (currentItem > itemCount) {
        viewPager.setCurrentItem(0);
      }

      // The tabs are shown only with more than one page, and each tab that exists is passed its
      // own string resource.
      if (itemCount > 1) {
        tabLayout.setVisibility(VISIBLE);

        if (tabLayout.getTabAt(0) != null) {
          tabLayout.getTabAt(0).a(2131952255);
        }
        if (tabLayout.getTabAt(1) != null) {
          tabLayout.getTabAt(1).a(2131952256);
        }
        if (tabLayout.getTabAt(2) != null) {
          tabLayout.getTabAt(2).a(2131952257);
        }
      } else {
        tabLayout.setVisibility(GONE);
      }

      // A full refresh, because the set of pages may have grown or shrunk.
      notifyDataSetChanged();
    }

    public final class PageViewHolder extends RecyclerView.ViewHolder {
      public PageViewHolder(@NonNull View itemView) {
        super(itemView);
      }
    }
  }

  @Override
  public final StaticLayout buildStaticLayout(CharSequence staticLayoutText,
                                                   TextPaint textPaint,
                                                   int maxWidth,
                                                   int maxLines,
                                                   float lineSpacing) {
    // Fall back to a default width when no width is available
    return super.buildStaticLayout(staticLayoutText, textPaint,
        maxWidth <= 0 ? (int) getResources().getDimension(2131166451) : maxWidth, maxLines, lineSpacing);
  }

  public void setShouldAttachOrientationListener(boolean attachListener) {
    // Turning it on creates the listener once and enables it only when orientation can be
    // detected; turning it off disables and drops it, so enabling again later creates a new one.
    attachOrientationListener = attachListener;
    if (attachOrientationListener) {
      if (orientationListener == null) {
        orientationListener = new HeaderOrientationListener(this, getContext());
      }
      if (orientationListener.canDetectOrientation()) {
        orientationListener.enable();
        initViewPager();
      }
    } else {
      if (orientationListener != null) {
        orientationListener.disable();
      }
      orientationListener = null;
    }
  }

  public void setStatusStackedLayout(boolean inline) {
    // While a KPI status exists this forces inline mode and ignores the argument; otherwise it
    // sets only the stacked flag.
    if (hasKpiStatus) {
      stackedStatusLayout = false;
      inlineStatusLayout = true;
    } else {
      stackedStatusLayout = inline;
    }
  }

  public void setStatusInlineLayout(boolean inline) {
    inlineStatusLayout = inline;
  }

  /**
   * Lays out the subheadline.
   *
   * @return the next top position and 1 when the subheadline was laid out, 0 otherwise
   */
  public static int[] layoutStatusView(ObjectHeader header, int left, int top, int right) {
    int laidOut;
    // Example: top 200, measured height 40, bottom margin 8 returns {248, 1}; a hidden subheadline
    // returns the same top with 0.
    if (header.isVisibleChild(header.subheadlineView)) {
      HeaderLayoutParams layoutParams = (HeaderLayoutParams) header.subheadlineView.getLayoutParams();
      final int bottom = header.subheadlineView.getMeasuredHeight() + top;
      header.subheadlineView.layout(left, top, right, bottom);
      top = bottom + layoutParams.bottomMargin;
      laidOut = 1;
    } else {
      laidOut = 0;
    }
    return new int[]{top, laidOut};
  }

  /**
   * Flows tags along a row and wraps to a new row when the remaining width, less half an edge
   * margin, cannot hold the next tag; the first tag never wraps. Rows are separated by the tag
   * height plus detailImageMargin. Returns the last tag's bottom plus its bottom margin.
   */
  public static int layoutTagViews(ObjectHeader header, boolean isRTL, int left, int top, int right) {
    ArrayList<View> bottomViews = header.bottomViews;
    int bottom;
    if (header.hasVisibleChild(bottomViews)) {
      // This call clears a pending bodyWidthPending, so the tags get the width narrowed by the
      // status column when the title area set the flag.
      int fullWidth = header.getFullTextWidthBelowTitleArea();
      int nextLeft = left;
      int nextRight = right;
      int remainingWidth = fullWidth;
      bottom = top;
      for (int i = 0; i < bottomViews.size(); i++) {
        View tagView = bottomViews.get(i);
        HeaderLayoutParams layoutParams = (HeaderLayoutParams) tagView.getLayoutParams();
        int tagWidth = tagView.getMeasuredWidth() + getHorizontalMargins(tagView);
        int tagBottom;

        // Check if the current tag will fit in its alloted width
        if (remainingWidth - (header.detailImageEdgeMargin / 2 + tagWidth) < 0 && i > 0) {
          // The new row's top is based on the current tag's height.
          top = tagView.getMeasuredHeight() + header.detailImageMargin + top;
          tagBottom = tagView.getMeasuredHeight() + top;
          remainingWidth = fullWidth - (header.detailImageEdgeMargin + tagWidth);
          if (isRTL) {
            tagView.layout(right - tagWidth, top, right, tagBottom);
            nextRight = right - (tagWidth + header.detailImageEdgeMargin);
          } else {
            tagView.layout(left, top, left + tagWidth, tagBottom);
            nextLeft = tagWidth + header.detailImageEdgeMargin + left;
          }
        } else {
          tagBottom = tagView.getMeasuredHeight() + top;
          remainingWidth -= header.detailImageEdgeMargin + tagWidth;
          if (isRTL) {
            tagView.layout(nextRight - tagWidth, top, nextRight, tagBottom);
            nextRight -= tagWidth + header.detailImageEdgeMargin;
          } else {
            tagView.layout(nextLeft, top, nextLeft + tagWidth, tagBottom);
            nextLeft += tagWidth + header.detailImageEdgeMargin;
          }
        }
        bottom = layoutParams.bottomMargin + tagBottom;
      }
    } else {
      bottom = top;
    }
    return bottom;
  }

  /**
   * Places up to three rows of labels using occupancyGrid from the last measure pass, so a measure
   * must come first. An empty grid cell for the current row and column starts the next row; past
   * the third row it stops. Separators at the same index go before each label after the first in a
   * row.
   */
  public static int layoutLabelViews(ObjectHeader header, boolean isRTL, int left, int top, int right) {
    ArrayList<View> labelItems = header.labelItems;
    int bottom;
    if (header.hasVisibleChild(labelItems)) {
      int itemLeft;
      int itemRight;
      if (isRTL) {
        itemLeft = header.getFullTextWidthBelowTitleArea();
        itemRight = right;
      } else {
        itemRight = header.getFullTextWidthBelowTitleArea();
        itemLeft = left;
      }
      bottom = top;
      int labelRow = 0;
      int labelColumn = 0;
      int rowOffset = 0;
      boolean newRow = false;
      for (int i = 0; i < labelItems.size(); i++) {
        View tagView = labelItems.get(i);
        HeaderLayoutParams layoutParams = (HeaderLayoutParams) tagView.getLayoutParams();
        int tagHeight = tagView.getMeasuredHeight();
        int tagBottom = top + tagHeight;
        int tagWidth = tagView.getMeasuredWidth();

        // Example: grid row 0 = [T, T, F], row 1 = [T, T]: labels 0 and 1 fill row 0, label 2
        // finds cell (0, 2) empty and starts row 1, and label 3 checks cell (1, 1).
        if (!header.occupancyGrid[labelRow][labelColumn]) {
          if (++labelRow > 2) return bottom;
          // The row offset grows by the current label's height, and the next label starts at the
          // row's start edge.
          rowOffset += tagHeight;
          newRow = true;
          itemLeft = left;
          labelColumn = 0;
        }

        ArrayList<View> secondaryItems = header.secondaryLabels;

        if (isRTL) {
          if (!newRow) {
            if (labelColumn > 0 && secondaryItems.size() > 0) {
              // Separators are looked up by the label's overall index, the same pairing the
              // measure pass uses.
              View secondLabel = secondaryItems.get(i);
              secondLabel.layout(itemRight - secondLabel.getMeasuredWidth() - getHorizontalMargins(secondLabel) * 2,
                  top + rowOffset, itemRight, tagBottom + rowOffset);
              itemRight = itemRight - secondLabel.getMeasuredWidth() - getHorizontalMargins(secondLabel)
                  - header.detailImageEdgeMargin;
            }
            int labelBottom = tagBottom + rowOffset;
            tagView.layout(itemRight - tagView.getMeasuredWidth(), top + rowOffset, itemRight, labelBottom);
            itemRight -= getHorizontalMargins(tagView) + tagView.getMeasuredWidth() + header.detailImageEdgeMargin;
            bottom = labelBottom + layoutParams.bottomMargin;
          } else {
            // The first label of a new row is placed against the end edge.
            int labelLeft = right - tagWidth;
            int labelBottom = tagBottom + rowOffset;
            tagView.layout(labelLeft, top + rowOffset, right, labelBottom);
            itemRight = labelLeft - header.detailImageEdgeMargin;
            bottom = labelBottom + layoutParams.bottomMargin;
            newRow = false;
          }
        } else if (!newRow) {
          if (labelColumn > 0 && secondaryItems.size() > 0) {
            View secondLabel = secondaryItems.get(i);
            secondLabel.layout(itemLeft, top + rowOffset,
                itemLeft + secondLabel.getMeasuredWidth() + getHorizontalMargins(secondLabel) * 2, tagBottom + rowOffset);
            itemLeft += getHorizontalMargins(secondLabel) + secondLabel.getMeasuredWidth() + header.detailImageEdgeMargin;
          }
          int labelBottom = tagBottom + rowOffset;
          tagView.layout(itemLeft, top + rowOffset, itemLeft + tagView.getMeasuredWidth(), labelBottom);
          itemLeft = getHorizontalMargins(tagView) + tagView.getMeasuredWidth() + header.detailImageEdgeMargin + itemLeft;
          bottom = labelBottom + layoutParams.bottomMargin;
        } else {
          int labelBottom = tagBottom + rowOffset;
          tagView.layout(left, top + rowOffset, tagView.getMeasuredWidth() + left, labelBottom);
          itemLeft = tagView.getMeasuredWidth() + left + header.detailImageEdgeMargin;
          bottom = labelBottom + layoutParams.bottomMargin;
          newRow = false;
        }
        labelColumn++;
      }
    } else {
      bottom = top;
    }
    return bottom;
  }

  /**
   * A page in the pager. Page 1 runs the full row-by-row measurement and layout; any other page
   * measures and places only the detail view. It takes the configuration's layout direction and
   * fills its parent.
   */
  public final class HeaderPage extends ViewGroup {
    public HeaderPage(@NonNull Context context) {
      super(context);
      int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
      setLayoutDirection(layoutDirection);
      setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final int getPagePadding() {
      // On tablets with no subheadline and a visible second status on this page, the larger
      // pagePadding2 is used; otherwise pagePadding1.
      if (isTablet && !isVisibleOnPage(subheadlineView) && statusViews.size() > 1 && isVisibleOnPage(statusViews.get(1))) {
        return pagePadding2;
      }
      return pagePadding1;
    }

    public final boolean hasTitleRowContent() {
      // Each row check asks whether a row has visible content on this page and whether some row
      // follows it; measurement and layout call them in the same places, so the spacing they add
      // keeps heights and positions in step.
      return isVisibleOnPage(headlineView) && (isVisibleOnPage(subheadlineView) || isVisibleOnPage(footnoteView)
          || isVisibleOnPage(bodyView) || hasVisibleOnPage(bottomViews) || isVisibleOnPage(descriptionView)
          || hasVisibleOnPage(labelItems) || inlineStatusLayout && hasVisibleOnPage(statusViews));
    }

    public final boolean hasStatusRowContent() {
      return inlineStatusLayout && hasVisibleOnPage(statusViews) && (isVisibleOnPage(descriptionView)
          || isVisibleOnPage(bodyView) || isVisibleOnPage(footnoteView) || hasVisibleOnPage(labelItems));
    }

    public final boolean hasBodyRowContent() {
      return hasVisibleOnPage(labelItems)
          && (isVisibleOnPage(descriptionView) || isVisibleOnPage(bodyView) || isVisibleOnPage(footnoteView));
    }

    public final boolean hasDescriptionRowContent() {
      return (isVisibleOnPage(bodyView) || isVisibleOnPage(footnoteView)) && isVisibleOnPage(descriptionView);
    }

    public final boolean hasKpiRowContent() {
      return isVisibleOnPage(subheadlineView) && (hasVisibleOnPage(bottomViews) || hasVisibleOnPage(labelItems)
          || inlineStatusLayout && hasVisibleOnPage(statusViews) || isVisibleOnPage(footnoteView)
          || isVisibleOnPage(bodyView) || isVisibleOnPage(descriptionView));
    }

    public final boolean hasTagRowContent() {
      return hasVisibleOnPage(bottomViews)
          && (isVisibleOnPage(descriptionView) || isVisibleOnPage(bodyView) || isVisibleOnPage(footnoteView)
          || hasVisibleOnPage(labelItems) || inlineStatusLayout && hasVisibleOnPage(statusViews));
    }

    public final boolean isVisibleOnPage(View view) {
      // Unlike isVisibleChild, this also requires the view to sit on this page; an INVISIBLE view
      // still counts.
      return view != null && view.getVisibility() != GONE && view.getParent() == this;
    }

    public final boolean hasVisibleOnPage(List<View> list) {
      for (View view : list) {
        if (isVisibleOnPage(view)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int paddingTop = getPaddingTop();
      int verticalPadding = getPaddingBottom() + paddingTop;
      int horizontalPadding = getPaddingLeft() + getPaddingRight();
      int pageWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
      int paddingStart = ObjectHeader.this.getPaddingStart();
      // Start offset for the detail view: detailImageSpacing2 less this page's and the header's
      // start padding. Example: 72 - 0 - 32 = 40.
      int detailOffset = detailImageSpacing2 - getPaddingStart() - paddingStart;
      int pageHeight;
      int combinedChildState;
      // Pages other than 2 and 3 (in practice page 1) run the row measurement below; page 2 or 3
      // measures only the detail view, and only when it holds it.
      if (this != headerPage2 && this != headerPage3) {
        ContentMeasurer contentMeasure = new ContentMeasurer(0);
        contentMeasure.measureContent();
        int contentWidth = contentMeasure.width;
        int negativeContentWidth = 0 - contentWidth;
        combinedChildState = contentMeasure.childState;
        int imageEdgeSpacing = pagePadding3;
        int statusTextSpace = (int) ObjectHeader.this.getResources().getDimension(2131166441);

        // Measure the KPI status
        int kpiHeight;
        int imageViewWidth;
        // With a KPI status, it is measured exactly at statusWidth capped by statusMaxWidth (or at
        // statusMaxWidth when statusWidth is 0). When visible it widens the frame by spacing, edge
        // margin and its width. Example: content 0, spacing 16, edge 16, KPI 180 gives 212.
        if (kpiStatusViews.size() < 1) {
          imageViewWidth = contentWidth;
          kpiHeight = 0;
        } else {
          int newWidth = statusWidth > 0 ? Math.min(statusWidth, statusMaxWidth) : statusMaxWidth;

          View kpiView = kpiStatusViews.get(0);
          int kpiWidth;
          if (isVisibleChild(kpiView)) {
            measureExactly(kpiView, newWidth, statusTextSpace);
            kpiHeight = kpiView.getMeasuredHeight();
            kpiWidth = Math.max(getHorizontalMargins(kpiView) + kpiView.getMeasuredWidth(), 0);
            combinedChildState = View.combineMeasuredStates(combinedChildState, kpiView.getMeasuredState());
          } else {
            kpiHeight = 0;
            kpiWidth = 0;
          }

          if (kpiWidth > 0) {
            imageViewWidth = imageEdgeSpacing + detailImageEdgeMargin + Math.min(kpiWidth, statusMaxWidth) + contentWidth;
          } else {
            imageViewWidth = contentWidth;
          }
        }

        int diffImageTextWidth = Math.abs(contentWidth - imageViewWidth);
        int statusWidthDiff;
        StatusMeasure statusLayout;

        // Measure the stacked statuses
        if (!hasKpiStatus && stackedStatusLayout) {
          // Stacked statuses use one column when inline mode is also on, otherwise two; their
          // frame width replaces imageViewWidth, and the change is kept in statusWidthDiff.
          int columnCount = inlineStatusLayout ? 1 : 2;
          statusLayout = new StatusMeasure(widthMeasureSpec, heightMeasureSpec, imageViewWidth, combinedChildState,
              columnCount, horizontalPadding, verticalPadding, pagePadding3);
          statusLayout.measureStatus();
          statusWidthDiff = Math.abs(imageViewWidth - statusLayout.statusFrameWidth);
          imageViewWidth = statusLayout.statusFrameWidth;
          combinedChildState = statusLayout.combinedChildState;
        } else {
          statusLayout = null;
          statusWidthDiff = 0;
        }

        // The status column counts as content only for a KPI view on this page or visible stacked
        // statuses.
        boolean statusHasContent = hasKpiStatus && kpiStatusViews.size() > 0 && isVisibleOnPage(kpiStatusViews.get(0))
            || stackedStatusLayout && hasVisibleOnPage(statusViews);

        int availableTitleWidth;
        // Title width is the page width less the status frame. Without preserved spacing the
        // avatar content width is given back; with spacing but no status content, the larger width
        // difference is also reserved. Example: page 1016, frame 212, content 0, no spacing,
        // status present: 804.
        if (preserveDetailImageSpacing && statusHasContent) {
          availableTitleWidth = pageWidth - imageViewWidth;
        } else if (!preserveDetailImageSpacing && statusHasContent) {
          availableTitleWidth = pageWidth - imageViewWidth - negativeContentWidth;
        } else if (preserveDetailImageSpacing && !statusHasContent) {
          availableTitleWidth = pageWidth - imageViewWidth - Math.max(statusWidthDiff, diffImageTextWidth);
        } else {
          availableTitleWidth = pageWidth;
        }

        // The new widths go into the text layouts before those views are measured; the description
        // gets the screen width less header padding, and the larger width difference becomes
        // statusWidth for later width helpers.
        updateLayoutWidths(availableTitleWidth, screenWidth - ObjectHeader.this.getPaddingEnd() - ObjectHeader.this.getPaddingStart(),
            isVisibleOnPage(descriptionView));
        setStatusWidth(Math.max(statusWidthDiff, diffImageTextWidth));

        // Measure the headline
        int contentHeight;
        if (isVisibleOnPage(headlineView)) {
          measureExactlyWidth(headlineView, getTitleWidth());
          contentHeight = getVerticalMargins(headlineView) + headlineView.getMeasuredHeight();
          combinedChildState = View.combineMeasuredStates(combinedChildState, headlineView.getMeasuredState());
          getHeadlineLayoutLines();
        } else {
          contentHeight = 0;
        }

        int avatarFrameSize = isVisibleOnPage(avatarStack) ? imageSize : 0;

        // A single stacked status is pushed down by computeVerticalOffset against the headline
        // baseline; the KPI height wins if it is larger.
        int startStatusHeight = statusLayout == null ? 0 : statusLayout.topBounds;
        if (statusHasContent && startStatusHeight > 0 && statusViews.size() == 1) {
          int headlineBaseLine = isVisibleOnPage(headlineView) ? headlineView.getBaseline() : 0;
          int statusTop = getPaddingTop() + detailImageMargin;
          startStatusHeight += computeVerticalOffset(statusViews.get(0), statusTop, headlineBaseLine);
        }
        startStatusHeight = Math.max(startStatusHeight, kpiHeight);

        // Also true when neither avatar nor status takes space in the title area; page layout
        // repeats this test on positions.
        boolean headlineIsTallest = contentHeight >= startStatusHeight && contentHeight >= avatarFrameSize
            || avatarFrameSize == 0 && startStatusHeight == 0;

        int titleAreaHeight = Math.max(Math.max(contentHeight, avatarFrameSize), startStatusHeight);
        boolean hasTitleRow;
        if (hasTitleRowContent()) {
          titleAreaHeight += extraSpacing;
          contentHeight += extraSpacing;
          hasTitleRow = true;
        } else {
          hasTitleRow = false;
        }

        // The space left beside the avatar or status under the headline, turned into an area over
        // the full text width. Example: title area 120, headline 60, width 800 gives 48000, which
        // is compared with the subheadline's area.
        int titleHeight = titleAreaHeight - contentHeight;
        int titleAreaSize = getFullTextWidth() * titleHeight;

        // Measure the subheadline
        headlineCentered = false;
        if (isVisibleOnPage(subheadlineView)) {
          int subheadlineSize = subheadlineView.getMeasuredWidth() * subheadlineView.getMeasuredHeight();
          boolean oldStatus = tagsFitOnOneLine;
          // Beside the avatar only when the headline is not the tallest and either there is no
          // avatar or the subheadline's area, from its previous measured size, fits the space
          // left. A changed decision rebuilds its layout at the other width and asks for another
          // layout pass.
          boolean fitsBesideAvatar = !headlineIsTallest && (avatarFrameSize == 0 || subheadlineSize <= titleAreaSize);
          tagsFitOnOneLine = fitsBesideAvatar;

          if (oldStatus != fitsBesideAvatar) {
            updateSubheadlineLayout();
            subheadlineView.invalidate();
            subheadlineView.requestLayout();
            invalidate();
            requestLayout();
          }

          measureExactlyWidth(subheadlineView, getFootnoteWidth());

          // Beside the avatar it adds to the headline column height; otherwise it extends the
          // title area downwards.
          if (tagsFitOnOneLine) {
            contentHeight += getVerticalMargins(subheadlineView) + subheadlineView.getMeasuredHeight();
          } else {
            titleAreaHeight += getVerticalMargins(subheadlineView) + subheadlineView.getMeasuredHeight();
          }

          combinedChildState = View.combineMeasuredStates(combinedChildState, subheadlineView.getMeasuredState());
        } else {
          tagsFitOnOneLine = false;
        }

        if (!headlineIsTallest && avatarFrameSize > 0 && !tagsFitOnOneLine) {
          headlineCentered = true;
          // Centering against the avatar: the column height becomes half the image plus half the
          // headline. Example: image 96, headline 40 gives 48 - 20 + 40 = 68.
          contentHeight = imageSize / 2 - headlineView.getMeasuredHeight() / 2 + headlineView.getMeasuredHeight();
        }

        int maxTitleHeight = Math.max(titleAreaHeight, contentHeight);

        // The flag is set when only a status column stands beside a taller title area; the rows
        // below then start under the headline column, and the next getFullTextWidthBelowTitleArea
        // call narrows them. Otherwise content starts below the tallest part.
        bodyWidthPending = false;
        if (avatarFrameSize == 0 && !isVisibleOnPage(subheadlineView) && !headlineIsTallest) {
          bodyWidthPending = true;
        } else {
          contentHeight = maxTitleHeight;
        }

        int internalPadding = getPagePadding();
        if (hasKpiRowContent()) contentHeight += internalPadding;

        // Measure the tags
        int fullWidth = getFullTextWidthBelowTitleArea();
        int bottomContentWidth = fullWidth;
        int tagRowsHeight = 0;
        int maxHeightForTag = 0;

        // When the width left drops to 0 or below after a tag that is not the first, that tag is
        // measured again at full width to start a new row, and the previous row's tallest height
        // plus detailImageMargin is added; the last row is added after the loop.
        for (int i = 0; i < bottomViews.size(); i++) {
          View tagView = bottomViews.get(i);
          if (isVisibleChild(tagView)) {
            measureTag(tagView, bottomContentWidth, lineBottomSpacing);
            bottomContentWidth -= getHorizontalMargins(tagView) + tagView.getMeasuredWidth() + detailImageEdgeMargin;

            // Check for a non-fitting tag, start a new row with the full text width
            if (bottomContentWidth <= 0 && i != 0) {
              tagRowsHeight += maxHeightForTag + detailImageMargin;
              measureTag(tagView, fullWidth, lineBottomSpacing);
              bottomContentWidth = fullWidth - (getHorizontalMargins(tagView) + tagView.getMeasuredWidth() + detailImageEdgeMargin);
              // A new row starts at the larger of the tag height and lineBottomSpacing.
              maxHeightForTag = Math.max(getVerticalMargins(tagView) + tagView.getMeasuredHeight(), lineBottomSpacing);
            } else {
              maxHeightForTag = Math.max(getVerticalMargins(tagView) + tagView.getMeasuredHeight(), maxHeightForTag);
            }
            combinedChildState = View.combineMeasuredStates(combinedChildState, tagView.getMeasuredState());
          }
        }

        int statusHeight = tagRowsHeight + maxHeightForTag + contentHeight;
        if (hasTagRowContent()) {
          statusHeight += internalPadding;
        }

        // Measure the inline statuses
        if (!stackedStatusLayout && inlineStatusLayout) {
          TagsMeasure tagsMeasure = new TagsMeasure(statusHeight, widthMeasureSpec, heightMeasureSpec, imageViewWidth,
              combinedChildState, 2, horizontalPadding, verticalPadding, pagePadding3, statusViews, statusLabelViews);
          tagsMeasure.measureTags();
          statusHeight = tagsMeasure.statusHeight;
          combinedChildState = tagsMeasure.combinedChildState;
        } else if (stackedStatusLayout && inlineStatusLayout && statusViews.size() == 2) {
          ArrayList<View> labels = new ArrayList<>(statusViews);
          labels.remove(0);
          ArrayList<View> textLabels = new ArrayList<>(statusLabelViews);
          if (textLabels.size() > 0) {
            textLabels.remove(0);
          }
          TagsMeasure tagsMeasure = new TagsMeasure(statusHeight, widthMeasureSpec, heightMeasureSpec, imageViewWidth,
              combinedChildState, 1, horizontalPadding, verticalPadding, pagePadding3, labels, textLabels);
          tagsMeasure.measureTags();
          statusHeight = tagsMeasure.statusHeight;
          combinedChildState = tagsMeasure.combinedChildState;
        }

        if (hasStatusRowContent()) {
          statusHeight += getPagePadding();
        }

        // Measure the labels, at most three rows
        int secLabelWidth = getFullTextWidthBelowTitleArea();
        ArrayList<View> bottomItems = labelItems;
        boolean[][] positionMap = new boolean[3][bottomItems.size()];
        int remainingWidth = secLabelWidth;
        int labelHeightSofar = 0;
        int rowHeight = 0;
        int labelRow = 0;
        int labelColumn = 0;

        for (int i = 0; i < bottomItems.size(); i++) {
          View tagView = bottomItems.get(i);
          if (isVisibleChild(tagView)) {
            if (labelRow == 2) {
              measureTag(tagView, remainingWidth - getHorizontalMargins(tagView) - detailImageEdgeMargin, lineBottomSpacing);
            } else {
              measureTag(tagView, secLabelWidth, lineBottomSpacing);
            }

            // Example: four labels 200 wide, width 800, no margins, edge 16: label 2 is forced to
            // row 1, so the grid is row 0 = [T, T] and row 1 = [T, T].
            if (labelRow != 2 && (remainingWidth - tagView.getMeasuredWidth() - getHorizontalMargins(tagView)
                - detailImageEdgeMargin < 0 && labelColumn > 0 || labelRow == 0 && i == 2 && bottomItems.size() == 4)) {
              labelRow++;
              remainingWidth = secLabelWidth - tagView.getMeasuredWidth() - getHorizontalMargins(tagView) - detailImageEdgeMargin;
              labelHeightSofar += rowHeight;
              rowHeight = Math.max(getVerticalMargins(tagView) + tagView.getMeasuredHeight(), 0);
              labelColumn = 0;
            } else {
              remainingWidth = remainingWidth - tagView.getMeasuredWidth() - getHorizontalMargins(tagView) - detailImageEdgeMargin;

              // A separator is measured for every label that stays in its row, by the same index,
              // and its width comes off the width left.
              if (secondaryLabels.size() > 0) {
                View separator = secondaryLabels.get(i);
                measureTag(separator, remainingWidth - getHorizontalMargins(tagView) - detailImageEdgeMargin, lineBottomSpacing);
                remainingWidth = remainingWidth - separator.getMeasuredWidth() - getHorizontalMargins(separator) - detailImageEdgeMargin;
              }

              rowHeight = Math.max(getVerticalMargins(tagView) + tagView.getMeasuredHeight(), rowHeight);
            }
            if (labelRow < 3) {
              positionMap[labelRow][labelColumn] = true;
            }
            labelColumn++;
            combinedChildState = View.combineMeasuredStates(combinedChildState, tagView.getMeasuredState());
          }
        }

        // Height so far: earlier label rows plus the current row, on top of the status height.
        int bodyHeight = labelHeightSofar + rowHeight + statusHeight;
        occupancyGrid = positionMap;

        if (hasBodyRowContent()) bodyHeight += internalPadding + detailImageMargin;

        // Footnote and body are measured exactly at the footnote width set earlier.
        if (isVisibleOnPage(footnoteView)) {
          measureExactlyWidth(footnoteView, getFootnoteWidth());
          bodyHeight += getVerticalMargins(footnoteView) + footnoteView.getMeasuredHeight();
          combinedChildState = View.combineMeasuredStates(combinedChildState, footnoteView.getMeasuredState());
        }

        if (isVisibleOnPage(bodyView)) {
          measureExactlyWidth(bodyView, getFootnoteWidth());
          bodyHeight += getVerticalMargins(bodyView) + bodyView.getMeasuredHeight();
          combinedChildState = View.combineMeasuredStates(combinedChildState, bodyView.getMeasuredState());
        }

        if (hasDescriptionRowContent()) bodyHeight = internalPadding + detailImageMargin + bodyHeight;

        if (isVisibleOnPage(descriptionView)) {
          measureExactlyWidth(descriptionView, getDescriptionWidth());
          bodyHeight += getVerticalMargins(descriptionView) + descriptionView.getMeasuredHeight();
          combinedChildState = View.combineMeasuredStates(combinedChildState, descriptionView.getMeasuredState());
        }

        // Without a title row an extra textEndSpacing is added; detailImageMargin is taken off in
        // both cases.
        pageHeight = (!hasTitleRow ? bodyHeight + textEndSpacing : bodyHeight) - detailImageMargin;
      } else if (isVisibleOnPage(detailView)) {
        // The detail view fills the width less detailOffset; the page width then becomes its
        // measured width.
        measureChildInFlow(detailView,
            widthMeasureSpec, detailOffset, ViewGroup.LayoutParams.MATCH_PARENT,
            heightMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT,
            horizontalPadding, verticalPadding);
        pageWidth = getHorizontalMargins(detailView) + detailView.getMeasuredWidth();
        pageHeight = getVerticalMargins(detailView) + detailView.getMeasuredHeight();
        combinedChildState = View.combineMeasuredStates(0, detailView.getMeasuredState());
      } else {
        combinedChildState = 0;
        pageHeight = 0;
        pageWidth = 0;
      }

      int measuredHeight = pageHeight + verticalPadding;
      // The page height is set exactly; the width goes through resolveSizeAndState against the
      // spec.
      setMeasuredDimension(View.resolveSizeAndState(Math.max(pageWidth + horizontalPadding, getSuggestedMinimumWidth()),
          widthMeasureSpec, combinedChildState & MEASURED_STATE_MASK),
          MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
      // Page 1 places views in the same row order as measurement and relies on its results:
      // measured sizes, tagsFitOnOneLine, headlineCentered and occupancyGrid. Other pages place
      // only the detail view.
      boolean isRTL = false;
      int currentLayoutDir = getLayoutDirection();
      if (currentLayoutDir == View.LAYOUT_DIRECTION_RTL) {
        isRTL = true;
      }

      int width = getWidth();
      int height = getHeight();
      int paddingLeft = getPaddingLeft();
      int paddingRight = getPaddingRight();
      int paddingTop = getPaddingTop();
      int paddingBottom = getPaddingBottom();

      int rightBound = width - paddingRight;

      if (this == headerPage1) {
        AvatarStackLayout avLayout = new AvatarStackLayout(isRTL, paddingTop, paddingLeft, rightBound);
        avLayout.layoutAvatarStack();
        int titleLeft;
        int titleRight;
        // With preserved image spacing the title spans the offsets from the avatar layout;
        // otherwise the full padded width.
        if (getPreserveDetailImageSpacing()) {
          titleLeft = avLayout.startOffset;
          titleRight = avLayout.endOffset;
        } else {
          titleLeft = paddingLeft;
          titleRight = rightBound;
        }

        int headlineRight = getTitleWidth() + titleLeft;
        int textRight = getFootnoteWidth() + titleLeft;
        int textLeft;
        // In RTL the headline range is anchored at titleRight; in LTR it starts at titleLeft, and
        // the text rows start at the left padding.
        if (isRTL) {
          textRight = getFootnoteWidth();
          titleLeft = titleRight - getTitleWidth();
          textLeft = textRight - getFootnoteWidth();
        } else {
          titleRight = headlineRight;
          textLeft = paddingLeft;
        }

        // The headline is centered next to the avatar when requested by the measurement
        int headlineBottom;
        if (headlineCentered) {
          // Mirrors the measure pass. Example: image 96, headline 40, top padding 24 gives 48 - 20
          // + 24 = 52.
          headlineBottom = imageSize / 2 - headlineView.getMeasuredHeight() / 2 + paddingTop;
        } else {
          headlineBottom = paddingTop;
        }

        if (isVisibleChild(headlineView)) {
          HeaderLayoutParams layoutParams = (HeaderLayoutParams) headlineView.getLayoutParams();
          final int top = headlineBottom;
          final int bottom = top + headlineView.getMeasuredHeight();
          if (isRTL) {
            headlineView.layout(titleRight - headlineView.getMeasuredWidth(), top, titleRight, bottom);
          } else {
            headlineView.layout(titleLeft, top, titleLeft + headlineView.getMeasuredWidth(), bottom);
          }
          headlineBottom = bottom + layoutParams.bottomMargin;
          getHeadlineLayoutLines();
        }

        int statusBottom;
        // A visible KPI status forces inline mode and is placed at the end of the top row; its
        // bottom counts when finding the tallest item in the title area.
        if (kpiStatusViews.size() > 0 && isVisibleOnPage(kpiStatusViews.get(0)) && hasKpiStatus) {
          if (stackedStatusLayout) inlineStatusLayout = true;
          stackedStatusLayout = false;

          final View chipView = kpiStatusViews.get(0);
          statusBottom = paddingTop;
          if (chipView != null && chipView.getVisibility() != View.GONE) {
            int chipLeft = paddingLeft;
            int chipRight = rightBound;
            if (isRTL) {
              chipRight = chipView.getMeasuredWidth() + paddingLeft;
            } else {
              chipLeft = rightBound - chipView.getMeasuredWidth();
            }
            statusBottom = paddingTop + chipView.getMeasuredHeight();
            chipView.layout(chipLeft, paddingTop, chipRight, statusBottom);
          }
        } else if (stackedStatusLayout) {
          // Stacked statuses are placed in one or two columns; in combined inline mode a negative
          // extra space pulls the content below upward. A single status is offset to the headline
          // baseline less a dimension.
          int extraSpace = (int) getResources().getDimension(2131166460);
          int columnCount;
          if (inlineStatusLayout) {
            extraSpace = -(int) getResources().getDimension(2131166444);
            columnCount = 1;
          } else {
            columnCount = 2;
          }

          // Anchor a single status to the first headline line
          int statusFrameTopPadding = isVisibleOnPage(headlineView) && statusViews.size() == 1 ?
                  headlineView.getBaseline() - (int) getResources().getDimension(2131166429) :
                  0;

          int textOffset = (int) getResources().getDimension(2131166454);

          statusBottom = extraSpace + layoutStatusViews(isRTL, paddingLeft, rightBound, paddingTop + textOffset,
                  columnCount, statusFrameTopPadding);
        } else {
          statusBottom = 0;
        }

        int maxAvatarHeight;
        if (isVisibleOnPage(avatarStack) && avatarStack.getVisibility() != View.INVISIBLE) {
          maxAvatarHeight = imageSize;
        } else {
          maxAvatarHeight = 0;
        }

        // Same rule as in measurement, now based on actual bottoms.
        boolean headlineIsTallest = headlineBottom >= statusBottom && headlineBottom >= maxAvatarHeight
            || maxAvatarHeight == 0 && statusBottom == 0;
        int titleAreaBottom = Math.max(Math.max(headlineBottom, maxAvatarHeight), statusBottom);

        if (hasTitleRowContent()) {
          titleAreaBottom += extraSpacing;
          headlineBottom += extraSpacing;
        }

        int internalPadding = getPagePadding();

        int[] subheadlineResult = new int[2];
        // A subheadline beside the avatar goes under the headline within the title range;
        // otherwise it goes under the whole title area within the text range. Each moves the
        // matching bottom down.
        if (tagsFitOnOneLine && isVisibleOnPage(subheadlineView)) {
          subheadlineResult = isRTL
              ? layoutStatusView(ObjectHeader.this, titleRight - subheadlineView.getMeasuredWidth(), headlineBottom, titleRight)
              : layoutStatusView(ObjectHeader.this, titleLeft, headlineBottom, titleLeft + subheadlineView.getMeasuredWidth());
          headlineBottom = subheadlineResult[0];
        } else if (isVisibleOnPage(subheadlineView)) {
          if (isRTL) {
            subheadlineResult = layoutStatusView(ObjectHeader.this, textRight - subheadlineView.getMeasuredWidth(), titleAreaBottom, textRight);
          } else {
            subheadlineResult = layoutStatusView(ObjectHeader.this, textLeft, titleAreaBottom, textLeft + subheadlineView.getMeasuredWidth());
          }
          titleAreaBottom = subheadlineResult[0];
        }

        int contentTop = Math.max(titleAreaBottom, headlineBottom);
        // Same rule as measurement: with only a status column beside a taller title area, rows
        // continue under the headline column and the flag narrows the tag width; otherwise they
        // start below the tallest part.
        if (maxAvatarHeight == 0 && !isVisibleOnPage(subheadlineView) && !headlineIsTallest) {
          bodyWidthPending = true;
        } else {
          headlineBottom = contentTop;
        }

        // Place the tags
        int top = layoutTagViews(ObjectHeader.this, isRTL, textLeft,
            hasKpiRowContent() ? headlineBottom + internalPadding : headlineBottom, textRight);
        if (hasTagRowContent()) top += internalPadding;

        // Place statuses
        if (!stackedStatusLayout && inlineStatusLayout) {
          // Inline statuses are placed two per row or, in combined mode, only the second status,
          // matching what was measured.
          top = layoutPairedViews(isRTL, textLeft, textRight, top, 2, statusViews, statusLabelViews);
        } else if (stackedStatusLayout && inlineStatusLayout && statusViews.size() == 2) {
          ArrayList<View> labels = new ArrayList<>(statusViews);
          if (labels.size() > 0) {
            labels.remove(0);
          }
          ArrayList<View> textLabels = new ArrayList<>(statusLabelViews);
          if (textLabels.size() > 0) {
            textLabels.remove(0);
          }
          top = layoutPairedViews(isRTL, textLeft, textRight, top, 1, labels, textLabels);
        }

        top = layoutLabelViews(ObjectHeader.this, isRTL, textLeft,
            hasStatusRowContent() ? top + getPagePadding() : top, textRight);
        if (hasBodyRowContent()) top += internalPadding + detailImageMargin;

        // Body, then footnote, each at its measured height; in RTL they are aligned to textRight.
        if (isVisibleChild(bodyView)) {
          final int bottom = bodyView.getMeasuredHeight() + top;
          if (isRTL) {
            bodyView.layout(textRight - bodyView.getMeasuredWidth(), top, textRight, bottom);
          } else {
            bodyView.layout(textLeft, top, bodyView.getMeasuredWidth(), bottom);
          }
          top = bottom;
        }

        if (isVisibleChild(footnoteView)) {
          final int bottom = footnoteView.getMeasuredHeight() + top;
          if (isRTL) {
            footnoteView.layout(textRight - footnoteView.getMeasuredWidth(), top, textRight, bottom);
          } else {
            footnoteView.layout(textLeft, top, footnoteView.getMeasuredWidth(), bottom);
          }
          top = bottom;
        }

        if (hasDescriptionRowContent()) top = internalPadding + detailImageMargin + top;

        // The description reaches from the current top down to the bottom padding, as wide as it
        // was measured.
        if (isVisibleOnPage(descriptionView) && descriptionView.getVisibility() != View.INVISIBLE) {
          if (isRTL) {
            textLeft = textRight - descriptionView.getMeasuredWidth();
          } else {
            textRight = descriptionView.getMeasuredWidth() + textLeft;
          }
          descriptionView.layout(textLeft, top, textRight, height - paddingBottom);
        }
      } else {
        // The detail view is shifted by detailImageSpacing2 less both start paddings; in RTL that
        // amount is taken from the right side instead.
        int headerPaddingStart = ObjectHeader.this.getPaddingStart();
        int detailImageOffset = detailImageSpacing2 - headerPaddingStart - getPaddingStart();
        if (isRTL) {
          rightBound = width - detailImageOffset;
        } else {
          paddingLeft = detailImageOffset;
        }

        if (isVisibleOnPage(detailView)) {
          final int bottom = detailView.getMeasuredHeight() + paddingTop;
          detailView.layout(paddingLeft, paddingTop, rightBound, bottom);
        }
      }
    }
  }

  /**
   * After the normal KpiView layout, a shown caption is moved to the bottom edge, on the left when
   * isRTL and on the right otherwise; its box runs from captionSpacing above its measured height
   * down to the bottom.
   */
  public static final class KpiStatusView extends KpiView {
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
      boolean isRTL = getLayoutDirection() == 1;
      int width = r - l;
      int height = getHeight();
      super.onLayout(changed, l, t, r, b);
      // The caption sits at the bottom edge
      if (isChildShown(this.captionView) && !captionHidden) {
        if (isRTL) {
          View caption = this.captionView;
          caption.layout(l, height - caption.getMeasuredHeight() - captionSpacing, this.captionView.getMeasuredWidth() + l, height);
        } else {
          View caption = this.captionView;
          caption.layout(width - caption.getMeasuredWidth(), height - this.captionView.getMeasuredHeight() - captionSpacing, width, height);
        }
      }
    }
  }

  /**
   * Params for every child of the header; each constructor builds from the params it is given, and
   * the span count is always 1.
   */
  public static final class HeaderLayoutParams extends CellLayoutParams {
    @Override
    public final int getSpanCount() {
      return 1;
    }

    public HeaderLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    public HeaderLayoutParams(ViewGroup.LayoutParams params) {
      super(params);
    }

    public HeaderLayoutParams(ViewGroup.MarginLayoutParams params) {
      super(params);
    }

    public HeaderLayoutParams(ObjectCellLayoutParams params) {
      super(params);
    }
  }

  /**
   * Measures one row of inline statuses with their labels and adds the row's height to the running
   * statusHeight handed in by the page; measureTags is the entry point.
   */
  public final class TagsMeasure extends StatusMeasure {
    public int statusHeight;
    public final ArrayList<View> tags;
    public final ArrayList<View> tagLabels;

    public TagsMeasure(int statusHeight, int widthMeasureSpec, int heightMeasureSpec, int statusFrameWidth,
                       int combinedChildState, int columnCount, int horizontalPadding, int verticalPadding,
                       int statusSpacing, ArrayList<View> statusViews, ArrayList<View> statusLabelViews) {
      super(widthMeasureSpec, heightMeasureSpec, statusFrameWidth, combinedChildState, columnCount,
          horizontalPadding, verticalPadding, statusSpacing);
      this.statusHeight = statusHeight;
      tags = statusViews;
      tagLabels = statusLabelViews;
    }

    @Override
    public final StatusMeasure measureStatus() {
      // Tags are measured with measureTags()
      throw null;
    }

    public final void measureTags() {
      // At most two statuses, against the full width below the title area. Image statuses are
      // measured at the icon size, text statuses at a dynamic or flow width; topBounds keeps the
      // tallest, where text counts its line height plus an extra dimension.
      int numTagsInRow = Math.min(tags.size(), 2);
      int fullWidth = getFullTextWidthBelowTitleArea();
      this.topBounds = 0;
      int statusExtraHeight = (int) getResources().getDimension(2131166429);

      int rowWidthSoFar = fullWidth;
      int statusRowWidth = 0;

      for (int i = 0; i < numTagsInRow; i++) {
        View tagView = tags.get(i);

        if (isVisibleChild(tagView)) {
          boolean isImage = tagView instanceof ImageView;
          if (isImage) {
            measureExactly(tagView, statusIconSize, statusIconSize);
            this.topBounds = Math.max(this.topBounds, tagView.getMeasuredHeight());
          } else {
            if (dynamicStatusWidth) {
              measureStatusChild(rowWidthSoFar, heightMeasureSpec, verticalPadding, tagView);
            } else {
              measureChildInFlow(tagView,
                  widthMeasureSpec, statusFrameWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                  heightMeasureSpec, ((TextView) tagView).getLineHeight(), horizontalPadding, verticalPadding);
            }
            this.topBounds = Math.max(this.topBounds, ((TextView) tagView).getLineHeight() + statusExtraHeight);
          }

          // Apply the tag labels to the tag views
          View statusLabel = null;
          if (i < tagLabels.size()) {
            statusLabel = tagLabels.get(i);
          }

          int tagSpacingLabel = (int) getResources().getDimension(2131166425);

          // Status label text view will be multi-line if no space
          if (statusLabel != null) {
            // A label gets at most the width left after its status and spacing; when there is no
            // room it is not measured and keeps its earlier size.
            int labelWidth = rowWidthSoFar - tagView.getMeasuredWidth() - tagSpacingLabel;
            ViewGroup.MarginLayoutParams labelParams = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();

            if (labelWidth > 0) {
              int measuredWidthSpec = View.MeasureSpec.makeMeasureSpec(labelWidth, View.MeasureSpec.AT_MOST);
              int verticalMargins = labelParams.topMargin + labelParams.bottomMargin;
              int height = labelParams.height;
              statusLabel.measure(measuredWidthSpec, ViewGroup.getChildMeasureSpec(heightMeasureSpec, verticalMargins, height));
            }
          }

          // The running total adds each status's width, margins, textEndSpacing and, for image
          // statuses, label width plus spacing, and the width left drops by that running total.
          // Example: status 24, end spacing 8, label 100, spacing 8 gives 140, and 800 becomes
          // 660.
          int tagLabelOffset = statusLabel != null && isImage ? statusLabel.getMeasuredWidth() + tagSpacingLabel : 0;
          int tagWidth = tagView.getMeasuredWidth() + statusRowWidth + textEndSpacing;
          statusRowWidth = getHorizontalMargins(tagView) + tagWidth + tagLabelOffset;
          rowWidthSoFar -= statusRowWidth;
          combinedChildState = View.combineMeasuredStates(combinedChildState, tagView.getMeasuredState());
        }
      }

      // If anything was measured, the content width is the row total capped at the full width, and
      // the frame grows by it plus statusSpacing; the row height is then added to statusHeight.
      if (statusRowWidth > 0) {
        int rowWidth = Math.min(statusRowWidth, fullWidth);
        statusContentWidth = rowWidth;
        if (rowWidth > 0 && !dynamicStatusWidth) {
          statusContentWidth = rowWidth;
        }
        statusFrameWidth = statusFrameWidth + statusContentWidth + statusSpacing;
      }
      statusHeight += this.topBounds;
    }
  }
}
