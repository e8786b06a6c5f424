/*
 * A SearchView subclass restyled for Fiori: the constructor resizes and tints the back, close,
 * collapse and magnifier icons, inserts a QR scan button into the edit frame, then applies styled
 * attributes. The scan button shows only while scanning is enabled and the query text is empty,
 * kept current by a text watcher and setScanEnabled. Tapping it hides the keyboard and overlays a
 * QRCodeReaderScreen on the activity's root view; a non-empty scanned string becomes the query and
 * the overlay fades out and removes itself. On the first measure the edit frame's start margin is
 * set from whether the collapse icon is laid out.
 */
package com.sap.cloud.mobile.fiori.search;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.avatar.ContextUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LifecycleOwner;

import styleable.Styleables;
import theme.ThemeColorUtils;

import com.sap.epm.fpa.R;
import com.sap.cloud.mobile.fiori.qrcode.QRCodeConfig;
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderScreen;

import java.util.Locale;

public class FioriSearchView extends SearchView
{
    private static final Logger sLogger = LoggerFactory.getLogger(FioriSearchView.class);
    /**
     * QR Code button.
     */
    private final ImageView mScanButton;
    /**
     * The search text view.
     */
    private final SearchAutoComplete mSearchSrcTextView;

    /**
     * Flag to know if the Scan button is enabled
     */
    private boolean mIsScanEnabled;
    /**
     * Whether to adjust or not the text view through PaddingRelative
     * and LayoutParams in {@link #adjustMarginsForEditFrame()}.
     * <p>
     * If it is true, it will adjust dynamically the size of the text
     * view and if it is false, it will keep the previous size.
     * <p>
     * It is set to default value: true
     */
    private boolean mShouldAdjustEditFrame = true;

    /**
     * QR Code reader screen.
     */
    private QRCodeReaderScreen mQrCodeReaderScreen;

    /**
     * Log tag used by startReader for its missing activity and root view messages.
     */
    private static final String TAG = FioriSearchView.class.getCanonicalName();

    /**
     * QR code reader settings.
     */
    private QRCodeConfig mQRCodeReaderSettings;

    /**
     * QR code reader config.
     */
    private QRCodeConfig mQrCodeConfig;

    /**
     * Animation duration to close the QR Code reader.
     *
     */
    private int mAnimationDuration;

    /**
     * OnLayoutChangeListener attached when fullscreen suggestion is enabled.
     *
     */
    private OnLayoutChangeListener mOnLayoutChangeListenerFullScreen = new OnLayoutChangeListener()
    {
        // Registered only while fullscreen suggestions are on; it widens the suggestion drop-down
        // to the full display width after every layout.
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
        {
            mSearchSrcTextView.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        }
    };

    /**
     * Delegates to the three-argument constructor with the searchViewStyle theme attribute as
     * default style.
     */
    public FioriSearchView(Context context)
    {
        this(context, null);
    }

    public void setCollapseIconDrawable(int resourceId)
    {
        ImageView collapseFrame = this.findViewById(R.id.search_enter);
        collapseFrame.setImageDrawable(getContext().getDrawable(resourceId));
    }

    /**
     * The theme tint from the constructor was set on the default drawable object, so an icon set
     * here is shown as the resource provides it.
     */
    public void setScanIcon(int resourceId)
    {
        this.mScanButton.setImageResource(resourceId);
    }

    public FioriSearchView(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.searchViewStyle);
    }

    public void setScanIcon(Drawable scanIcon)
    {
        this.mScanButton.setImageDrawable(scanIcon);
    }

    public FioriSearchView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The scan button must exist before setupMaterialVersion sizes it and setupFioriVersion
        // inserts it into the edit frame.
        mScanButton = new ImageView(context);
        mScanButton.setContentDescription(getResources().getString(R.string.fiori_search_toolbar_scan_text));
        // This text view comes from the layout inflated by the superclass constructor.
        mSearchSrcTextView = this.findViewById(androidx.appcompat.R.id.search_src_text);
        // Anchoring to the search plate aligns the suggestion drop-down with the plate rather than
        // with the text field.
        mSearchSrcTextView.setDropDownAnchor(R.id.search_plate);

        // Order matters: the layout params set on the scan button here are kept when
        // setupFioriVersion adds it with addView(view, index).
        setupMaterialVersion();
        setupFioriVersion();

        TypedArray attributeSet = context.obtainStyledAttributes(attrs, Styleables.FIORI_SEARCH_VIEW, defStyle, 0);
        // Styleable indices here follow the order of Styleables.FIORI_SEARCH_VIEW;
        // reordering that array changes which attribute each index reads.
        mIsScanEnabled = attributeSet.getBoolean(3, false);
        Drawable searchScan = attributeSet.getDrawable(4);
        // The tinted default scan icon is used only when the style gives no drawable at index 4.
        Drawable scanIcon = getResources().getDrawable(R.drawable.uicls_fiori_search_toolbar_scan, null);
        scanIcon.setTint(ThemeColorUtils.resolveColor(R.attr.iconColor, getResources()
            .getColor(R.color.uicls_controls_default_icon_color, null), context));
        mScanButton.setImageDrawable(searchScan != null ? searchScan : scanIcon);

        // At construction the text is empty, so the button starts visible exactly when the boolean
        // at index 3 is true.
        setScanEnabled(mIsScanEnabled);

        Drawable searchViewBg = getResources().getDrawable(R.drawable.uicls_fiori_search_view_bg, context.getTheme());
        Drawable backgroundDrawable = attributeSet.getDrawable(0);
        // A styled background at index 0 wins over the library default; the same check later
        // decides whether the elevation overlay tint is applied.
        setBackground(backgroundDrawable != null ? backgroundDrawable : searchViewBg);

        int searchTxtApp = attributeSet.getResourceId(7, R.style.Base_Theme_Material3_Light_SearchView);
        setSearchTextAppearance(searchTxtApp);

        // The dimension is truncated to an int, e.g. 48.7 pixels becomes 48.
        float minHeight = attributeSet.getDimension(1, getResources().getDimension(R.dimen.uicls_fiori_search_view_min_height));
        setMinimumHeight((int) minHeight);

        // Each content description is overridden only when its attribute is present, so otherwise
        // the scan button keeps the string set earlier in this constructor.
        if (attributeSet.hasValue(5))
        {
            setScanIconContentDescription(attributeSet.getString(5));
        }

        if (attributeSet.hasValue(6))
        {
            setSearchContentDescription(attributeSet.getString(6));
        }

        if (attributeSet.hasValue(2))
        {
            setCollapseButtonContentDescription(attributeSet.getString(2));
        }

        // Recycled after the last read; no attribute reads may follow.
        attributeSet.recycle();

        mSearchSrcTextView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The whole current text is checked, so the scan button hides on the first typed
                // character and returns when the field is cleared.
                boolean isEmpty = TextUtils.isEmpty(mSearchSrcTextView.getText());
                updateScanButton(isEmpty);
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        setOnScanBtnClickListener();

        setElevation(getElevation());

        // Only the default background gets the overlay tint; searchViewBg is already the
        // background here and is tinted and set again.
        if (backgroundDrawable == null && ContextUtils.shouldApplyElevationOverlay(getContext()))
        {
            searchViewBg.setTint(ContextUtils.getElevationOverlayColor(getContext(), this.getElevation()));
            setBackground(searchViewBg);
        }

        new QRCodeConfig.Builder();
        // Default reader config; each reader opened by startReader receives whichever config is
        // stored here at that time.
        mQrCodeConfig = new QRCodeConfig(0);
        // Fade-out duration for closing the reader, taken from the platform's long animation time.
        mAnimationDuration = getContext().getResources().getInteger(android.R.integer.config_longAnimTime);
    }

    public void setCollapseIconDrawable(Drawable drawable)
    {
        ImageView collapseFrame =  this.findViewById(R.id.search_enter);
        collapseFrame.setImageDrawable(drawable);
    }

    /**
     * Reserves room for the collapse icon beside the edit frame: when that icon is laid out, the
     * start-side margin equals the icon width and the text gets start padding, otherwise both are
     * zero.
     */
    private void adjustMarginsForEditFrame()
    {
        View editFrame = (LinearLayout) this.findViewById(R.id.search_edit_frame);
        // Built from ViewGroup.LayoutParams, this copy keeps only width and height, so margins
        // start at zero and the weight is set again below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(editFrame.getLayoutParams());

        boolean isIcon = shouldLayout(this.findViewById(R.id.search_enter));
        if (isIcon)
        {
            // Direction comes from the default locale, not from the view's own layout direction;
            // in right-to-left locales the start side is the right margin.
            if(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
            {
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.uicls_fiori_search_toolbar_search_icon_width);
            }
            else
            {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.uicls_fiori_search_toolbar_search_icon_width);
            }
            this.mSearchSrcTextView.setPaddingRelative(
                (int) getResources().getDimension(R.dimen.uicls_fiori_search_toolbar_search_icon_padding),
                this.mSearchSrcTextView.getPaddingTop(),
                this.mSearchSrcTextView.getPaddingEnd(),
                this.mSearchSrcTextView.getPaddingBottom());
        }
        else {
            this.mSearchSrcTextView.setPaddingRelative(0,
                this.mSearchSrcTextView.getPaddingTop(),
                this.mSearchSrcTextView.getPaddingEnd(),
                this.mSearchSrcTextView.getPaddingBottom());
            if(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
            {
                layoutParams.rightMargin = 0;
            }
            else
            {
                layoutParams.leftMargin = 0;
            }
        }
        // Weight 1 lets the edit frame take the remaining width of its row.
        layoutParams.weight = 1;

        editFrame.setLayoutParams(layoutParams);
    }

    // Closes the QR Code reader
    private void closeQRCodeReader()
    {
        // Requires a reader opened by startReader, since the field is null until then; the reader
        // is released before the fade starts.
        mQrCodeReaderScreen.release();

        // The screen stays attached while it fades to transparent and is removed from its parent
        // only when the animation ends; the field still references it afterwards.
        mQrCodeReaderScreen.animate().alpha(0f)
            .setDuration(mAnimationDuration)
            .setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    ((ViewGroup) mQrCodeReaderScreen.getParent()).removeView(mQrCodeReaderScreen);
                }
            });
    }

    /**
     * Static forwarders used by the lambdas in startReader and setOnScanBtnClickListener; each
     * calls the matching private instance method.
     */
    public static void closeReaderFromClick(FioriSearchView searchView, View clickedView)
    {
        searchView.closeReader(clickedView);
    }

    public static void startQRCodeReader(FioriSearchView searchView, View clickedView)
    {
        searchView.startReader(clickedView);
    }

    public static void applyScannedQuery(FioriSearchView searchView, String query)
    {
        searchView.applyQuery(query);
    }

    private void applyQuery(String query)
    {
        // A null or empty scan result is ignored and the reader stays open; otherwise the query is
        // set without submitting and the reader closes.
        if (!TextUtils.isEmpty(query))
        {
            setQuery(query, false);
            closeQRCodeReader();
        }
    }

    private void closeReader(View view)
    {
        closeQRCodeReader();
    }

    private void startReader(View view)
    {
        // The activity is resolved from the clicked view's context; without one, only an error is
        // logged and no reader opens.
        Activity activity = ContextUtils.getActivity(view.getContext());
        if (activity == null)
        {
            Log.e(TAG, "Activity not found");
        }
        else
        {
            // Hides the soft keyboard of whichever view holds focus so it does not cover the
            // reader.
            View current = activity.getCurrentFocus();
            if (current != null)
            {
                InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(current.getWindowToken(), 0);
            }
            // A new screen is built on every start, replacing the previous reference in the field.
            mQrCodeReaderScreen = new QRCodeReaderScreen(getContext(), null);
            mQrCodeReaderScreen.setQRConfig(mQrCodeConfig);
            // The activity must implement LifecycleOwner or this cast throws; scanned strings come
            // back through applyScannedQuery.
            mQrCodeReaderScreen.initialize((LifecycleOwner) activity, query -> applyScannedQuery(this, query));
            mQrCodeReaderScreen.setCloseReaderButtonOnClickListener(v -> closeReaderFromClick(this, v));
            // MATCH_PARENT in both directions lets the overlay cover the whole root view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // If the decor root is not a ViewGroup, the reader is configured but never shown.
            if (activity.getWindow().getDecorView().getRootView() instanceof ViewGroup)
            {
                ((ViewGroup) activity.getWindow().getDecorView().getRootView()).addView(mQrCodeReaderScreen, params);
            }
            else
            {
                Log.d(TAG, "Activity ViewGroup not found");
            }
        }
    }

    private void setOnScanBtnClickListener()
    {
        if (mScanButton != null)
        {
            // The click goes through the static forwarder to startReader.
            mScanButton.setOnClickListener(v -> startQRCodeReader(this, v));
        }

    }

    /**
     * Checks whether the view is present and not gone.
     *
     */
    public boolean shouldLayout(View menuItem)
    {
        // An INVISIBLE view still counts as laid out, since it keeps its space; only null or GONE
        // return false.
        if (menuItem == null || menuItem.getVisibility() == View.GONE)
        {
            return false;
        }
        else
        {
            return true;
        }

    }

    private void setupFioriVersion()
    {
        LinearLayout mSearchLiner = this.findViewById(R.id.search_edit_frame);
        // Inserts the scan button just before the edit frame's last child; with three children it
        // lands at index 2.
        mSearchLiner.addView(mScanButton, mSearchLiner.getChildCount() - 1);
        View mEdit_Background = this.findViewById(R.id.submit_area);
        // Clearing these backgrounds lets the search view's own background show behind the text
        // area.
        mEdit_Background.setBackground(null);
        View text_background = this.findViewById(R.id.search_edit_text);
        text_background.setBackground(null);
    }

    /**
     * update QRCode visibility based on settings.
     *
     */
    private void updateScanButton(boolean isEmptyText)
    {
        // Visible only when scanning is enabled and the text is empty; enabled with text "a" gives
        // GONE.
        int scanBtnVisible = mIsScanEnabled && isEmptyText ? View.VISIBLE : View.GONE;
        mScanButton.setVisibility(scanBtnVisible);
    }

    /**
     * Detect Tablet or Phone
     *
     * @return true - if is a tablet, false - if is a phone
     */
    @Deprecated
    public boolean isTablet()
    {
        // 600 dp of smallest screen width is the tablet threshold, so a 599 dp device counts as a
        // phone.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Deprecated; always returns null.
     *
     * @return null
     */
    @Deprecated
    public QRCodeConfig getQRCodeReaderSettings()
    {
        return null;
    }

    /**
     * Changing the config affects only readers started afterwards, since startReader hands it over
     * when it builds the screen.
     */
    public QRCodeConfig getQrCodeConfig()
    {
        return mQrCodeConfig;
    }

    public boolean isScanEnabled()
    {
        return mIsScanEnabled;
    }

    /**
     * Deprecated; not supported and always throws.
     *
     * @param qrCodeSettings The QR Code reader settings.
     */
    @Deprecated
    public void setQRCodeReaderSettings(QRCodeConfig qrCodeSettings)
    {
        throw null;
    }

    public void setQrCodeConfig(QRCodeConfig qrCodeConfig)
    {
        mQrCodeConfig = qrCodeConfig;
    }

    public void setScanEnabled(boolean isScanEnabled)
    {
        mIsScanEnabled = isScanEnabled;
        // Visibility is recomputed right away from the current text rather than waiting for the
        // next edit.
        boolean isEmptyText = TextUtils.isEmpty(mSearchSrcTextView.getText());
        updateScanButton(isEmptyText);
    }

    /**
     * Sets the content description for the scan icon.
     *
     * @param contentDescription The content description to set for the scan icon.
     */
    public void setScanIconContentDescription(final CharSequence contentDescription)
    {
        mScanButton.setContentDescription(contentDescription);
    }

    /**
     * Sets the content description for the search text view component.
     *
     * @param contentDescription The content description to set for the search text view component.
     */
    public void setSearchContentDescription(final CharSequence contentDescription)
    {
        mSearchSrcTextView.setContentDescription(contentDescription);
    }

    /**
     * Sets the text appearance for the inner search view.
     *
     * @param  id The resource identifier of the text appearance of the search view.
     */
    public void setSearchTextAppearance(final int id)
    {
        mSearchSrcTextView.setTextAppearance(id);
    }

    /**
     * Setting components of the search view
     */
    public void setupMaterialVersion()
    {
        // Width and horizontal padding for every toolbar icon come from the overflow menu
        // dimensions.
        final int buttonWidth =
            (int) this.getContext().getResources().getDimension(R.dimen.uicls_fiori_search_toolbar_overflow_menu_group_width);
        final int buttonPaddingHorizontal = (int) this.getContext().getResources()
            .getDimension(R.dimen.uicls_fiori_search_toolbar_overflow_menu_item_padding_left);
        TypedValue tv = new TypedValue();
        // Resolves the ripple background as a resource id; each icon below loads its own drawable
        // from it.
        this.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, tv, true);
        // This one LayoutParams instance is shared by the back, close, magnifier and scan icons,
        // so changing it later changes all of them.
        LinearLayout.LayoutParams paramsIcon =
            new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsIcon.gravity=Gravity.CENTER;

        ImageView mSearchBack = this.findViewById(R.id.search_back);
        mSearchBack.setLayoutParams(paramsIcon);
        mSearchBack.setPadding(buttonPaddingHorizontal, mSearchBack.getPaddingTop(), buttonPaddingHorizontal,
                               mSearchBack.getPaddingBottom());
        mSearchBack.setMinimumWidth(buttonWidth);
        mSearchBack.setBackground(getResources().getDrawable(tv.resourceId, this.getContext().getTheme()));
        mSearchBack.setColorFilter(ThemeColorUtils.resolveColor(R.attr.iconColor, getResources()
            .getColor(R.color.uicls_controls_default_icon_color, null), this.getContext()));

        ImageView mSearchClose = this.findViewById(R.id.search_close_btn);
        mSearchClose.setLayoutParams(paramsIcon);
        mSearchClose.setPadding(buttonPaddingHorizontal, mSearchClose.getPaddingTop(), buttonPaddingHorizontal,
                                mSearchClose.getPaddingBottom());
        mSearchClose.setMinimumWidth(buttonWidth);
        mSearchClose.setBackground(getResources().getDrawable(tv.resourceId, this.getContext().getTheme()));
        mSearchClose.setColorFilter(ThemeColorUtils.resolveColor(R.attr.iconColor, getResources()
            .getColor(R.color.uicls_controls_default_icon_color, null), this.getContext()));

        // Set background of collapse toggle

        ImageView collapseFrame = this.findViewById(R.id.search_enter);
        // The collapse icon's shared params here are replaced by marginParams at the end of this
        // method.
        collapseFrame.setLayoutParams(paramsIcon);
        collapseFrame.setPadding(buttonPaddingHorizontal, collapseFrame.getPaddingTop(), buttonPaddingHorizontal,
                                 collapseFrame.getPaddingBottom());
        collapseFrame.setMinimumWidth(buttonWidth);
        collapseFrame.setBackground(getResources().getDrawable(tv.resourceId, this.getContext().getTheme()));
        collapseFrame.setColorFilter(ThemeColorUtils.resolveColor(R.attr.iconColor, getResources()
            .getColor(R.color.uicls_controls_default_icon_color, null), this.getContext()));
        collapseFrame.setClickable(true);
        collapseFrame.setContentDescription(this.getContext().getResources().getString(R.string.fiori_search_toolbar_back));

        ImageView mSearchSearch = this.findViewById(R.id.search_mag_icon);
        mSearchSearch.setLayoutParams(paramsIcon);
        mSearchSearch.setPadding(buttonPaddingHorizontal, mSearchSearch.getPaddingTop(), buttonPaddingHorizontal,
                                 mSearchSearch.getPaddingBottom());
        mSearchSearch.setMinimumWidth(buttonWidth);
        mSearchSearch.setBackground(getResources().getDrawable(tv.resourceId, this.getContext().getTheme()));
        mSearchSearch.setColorFilter(ThemeColorUtils.resolveColor(R.attr.iconColor, getResources()
            .getColor(R.color.uicls_controls_default_icon_color, null), this.getContext()));


        // No color filter is set on the scan button; its tint comes from the icon drawable chosen
        // in the constructor.
        mScanButton.setLayoutParams(paramsIcon);
        mScanButton.setPadding(buttonPaddingHorizontal, mScanButton.getPaddingTop(), buttonPaddingHorizontal,mScanButton.getPaddingBottom());
        mScanButton.setMinimumWidth(buttonWidth);
        mScanButton.setBackground(getResources().getDrawable(tv.resourceId, this.getContext().getTheme()));

        // Set the end margin of the collapse button

        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // Wrap-content width plus an end margin replaces the fixed icon width for the collapse
        // button.
        marginParams.setMarginEnd((int)getResources().getDimension(R.dimen.uicls_fiori_search_toolbar_overflow_menu_marginstrat));
        ImageView collapseButton =  this.findViewById(R.id.search_enter);
        collapseButton.setLayoutParams(marginParams);
    }

    /**
     * Sets the on collapse button click listener.
     *
     * @param onCollapseClickListener The on click listener to use when the collapse button is clicked.
     */
    public void setOnCollapseBtnClickListener(OnClickListener onCollapseClickListener)
    {
        View collapseBtn =
            this.findViewById(R.id.search_enter);
        collapseBtn.setOnClickListener(onCollapseClickListener);
    }

    /**
     * Sets the content description for the collapse button.
     *
     * @param contentDescription The content description to apply to the collapse button.
     */
    public void setCollapseButtonContentDescription(CharSequence contentDescription)
    {
        View collapseButton = findViewById(R.id.search_enter);
        // A layout without search_enter is skipped here instead of failing.
        if (collapseButton != null)
        {
            collapseButton.setContentDescription(contentDescription);
        }
    }

    /**
     * Setup fullscreen suggestions
     */
    public void setFullScreenSuggestion(final boolean isFullScreen)
    {
        if (isFullScreen)
        {
            // The same listener field is added and removed, so passing false undoes an earlier
            // true.
            this.addOnLayoutChangeListener(mOnLayoutChangeListenerFullScreen);
        }
        else
        {
            this.removeOnLayoutChangeListener(mOnLayoutChangeListenerFullScreen);
        }
    }

    @Override
    public void onMeasure(int measureSpecWidth, int measureSpecHeight)
    {
        // Runs once per instance: the flag is never set back to true, so later visibility changes
        // of the collapse icon do not re-adjust the margins.
        if (this.mShouldAdjustEditFrame)
        {
            // Margins are adjusted before super.onMeasure so the new layout params take part in
            // this measure pass.
            adjustMarginsForEditFrame();
            this.mShouldAdjustEditFrame = false;
        }
        super.onMeasure(measureSpecWidth, measureSpecHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Layout change listeners run after onLayout, so with fullscreen suggestions on, the
        // display width set by the listener replaces this view width.
        mSearchSrcTextView.setDropDownWidth(this.getWidth());
    }
}
