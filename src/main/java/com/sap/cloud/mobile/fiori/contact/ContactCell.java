package com.sap.cloud.mobile.fiori.contact;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageButton;

import com.sap.cloud.mobile.fiori.object.ObjectCellBase;
import com.sap.epm.fpa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import androidx.appcompat.content.res.AppCompatResources;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import styleable.Styleables;

/**
 * ContactCell shows contact information together with an optional list of contact action buttons.
 *
 * The contact action buttons can be declared with the attribute:
 * <attr name="contactActions" format="string"/>
 *   which should be a comma separated list of the values below:
 *     call - call action button
 *     message - message action button
 *     video_call - video call action button
 *     email - email action button
 *     detail - detail action button
 *     custom - custom action button
 */

public class ContactCell extends ObjectCellBase {
    /**
     * Contact actions supported in the ContactCell.
     */
    public enum ContactAction {
        /**
         * Phone call action.
         */
        CALL(R.string.call_contact_action_description),
        /**
         * Message action.
         */
        MESSAGE(R.string.message_contact_action_description),
        /**
         * Video call action.
         */
        VIDEO_CALL(R.string.video_call_contact_action_description),
        /**
         * Email action.
         */
        EMAIL(R.string.email_contact_action_description),
        /**
         * Detail action.
         */
        DETAIL(R.string.detail_contact_action_description),
        /**
         * Custom action.
         */
        CUSTOM(R.string.custom_contact_action_description);

        ContactAction(int description) {
            descriptionResId = description;
        }

        /**
         * String resource used as content description of the action button.
         */
        public int descriptionResId;
    }

    public static final Logger LOG = LoggerFactory.getLogger(ContactCell.class);

    public final ArrayList<ImageButton> contactActionButtons = new ArrayList<>();


    /**
     * Actions that are currently enabled for this ContactCell.
     * To enable a new contact action, use {@link #setContactActions} API.
     */
    public List<ContactAction> contactActions = new ArrayList<>();

    /**
     * Contact actions defined in XML.
     */
    public String contactActionsString;

    /**
     * Tint applied to the contact action icons.
     */
    public ColorStateList contactActionTintList;

    /**
     * Cached recommended height of this cell.
     */
    public int recommendedHeight;

    /**
     * Sizes of the contact action buttons: the icon, the touch target, the gap between buttons,
     * the extra padding after them in the wide layout, and the height of the action row.
     */
    public final int actionImageSize;
    public final int actionTouchSize;
    public final int actionSpacing;
    public final int wideActionPadding;
    public final int actionHeight;

    /**
     * Constructor to inflate this instance from a resource file.
     *
     * @param context The application context.
     * @param set Optional attribute set.
     */
    public ContactCell(final Context context, final AttributeSet set) {
        this(context, set, R.attr.contactCellStyle, R.style.ContactCell);
    }

    /**
     * Constructor to inflate this instance from a resource file.
     *
     * @param context The application context.
     * @param set Optional attribute set.
     * @param defStyleAttr Default style attribute.
     * @param defStyleRes Default style resource.
     */
    public ContactCell(final Context context, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
        actionImageSize = (int) getResources().getDimension(R.dimen.contact_cell_action_image_size);
        actionTouchSize = (int) getResources().getDimension(R.dimen.contact_cell_action_touch_size);
        actionSpacing = (int) getResources().getDimension(R.dimen.contact_cell_action_spacing);
        wideActionPadding = (int) getResources().getDimension(R.dimen.contact_cell_wide_action_padding);
        actionHeight = (int) getResources().getDimension(R.dimen.contact_cell_action_height);
        TypedArray array =  getContext().obtainStyledAttributes(set, Styleables.CONTACT_CELL, defStyleAttr, defStyleRes);
        contactActionsString = array.getString(0);
        array.recycle();

        // An empty or missing attribute leaves the cell without actions, and no buttons are
        // created.
        if (!TextUtils.isEmpty(contactActionsString)) {
            String actionsText = contactActionsString;
            StringTokenizer st = new StringTokenizer(actionsText, ",");
                // Empty entries are not tokens, so "call,,email" gives two actions and the array
                // has no null slots.
                ContactAction[] tempAction = new ContactAction[st.countTokens()];
                int count = 0;
                while (st.hasMoreTokens()) {
                    // Names are matched without regard to case and surrounding spaces, for example
                    // " video_call " becomes VIDEO_CALL. Uppercasing with the English locale
                    // avoids locale-specific letter mapping.
                    String actionName = st.nextToken().trim().toUpperCase(Locale.ENGLISH);
                    try {
                        tempAction[count++] = ContactAction.valueOf(actionName);
                    } catch (IllegalArgumentException e) {
                        // An unknown name fails inflation instead of being ignored, so a mistyped
                        // XML value shows up at once.
                        throw new InflateException("Unknown action type in contactActions: '" + actionName + "'", e);
                    }
                }

            setContactActions(tempAction);
        }
    }

    /**
     * All layout-param factories return ContactLayoutParams, so the cast in removeView holds for
     * children added through them.
     */
    @Override
    public ObjectCellBase.ObjectCellLayoutParams generateLayoutParams(final AttributeSet set) {
        return newLayoutParams(set);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        return wrapLayoutParams(layoutParams);
    }

    @Override
    public ObjectCellBase.ObjectCellLayoutParams createDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    public ObjectCellBase.ObjectCellLayoutParams createLayoutParams(final AttributeSet set) {
        return newLayoutParams(set);
    }

    @Override
    public ObjectCellBase.ObjectCellLayoutParams convertLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        return wrapLayoutParams(layoutParams);
    }

    /**
     * Returns new instances of {@link ContactLayoutParams} suitable for laying out children within this class.
     *
     * @return New instance of {@link ContactLayoutParams}.
     */
    public ContactLayoutParams newDefaultLayoutParams() {
        return new ContactLayoutParams(super.createDefaultLayoutParams());
    }

    /**
     * Returns a new instance of {@link ContactLayoutParams} by inflating layout parameters for children.
     *
     * @param set the attributes to inflate layout parameters for children.
     * @return Instance of {@link ContactLayoutParams} with all inflated parameters.
     */
    public ContactLayoutParams newLayoutParams(final AttributeSet set) {
        return new ContactLayoutParams(getContext(), set);
    }

    /**
     * Returns a new instance of {@link ContactLayoutParams} by appropriately casting layout parameters specified in {@code layoutParams}.
     *
     * @param layoutParams Layout parameters to wrap.
     * @return Instance of {@link ContactLayoutParams} with all properties copied from {@code layoutParams}.
     */
    public ContactLayoutParams wrapLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof ObjectCellBase.ObjectCellLayoutParams) {
            return new ContactLayoutParams((ObjectCellBase.ObjectCellLayoutParams) layoutParams);
        } else if (layoutParams instanceof MarginLayoutParams) {
            return new ContactLayoutParams((MarginLayoutParams) layoutParams);
        } else {
            return new ContactLayoutParams(layoutParams);
        }
    }

    /**
     * This provides access to individual contact action buttons.
     * The {@code index} is a sequential number starting with 0,
     * which returns ImageButton instance for that action.
     *
     * @param index Index of the action item. Command instances are stored in a list.
     * @return {@link ImageButton} instance for that index.
     * @throws IndexOutOfBoundsException if there is no button for that index.
     */
    public final ImageButton getContactActionView(final int index) {
        // A negative index is not caught by this check; it reaches the list's get, which also
        // throws IndexOutOfBoundsException.
        if (contactActionButtons == null || contactActionButtons.isEmpty() || index >= contactActionButtons.size()) {
            throw new IndexOutOfBoundsException();
        }
        return contactActionButtons.get(index);
    }

    /**
     * Positions the contact action buttons on the right side of the cell.
     *
     * @param isRtl true if layout direction is RTL.
     * @param top Top of contact action layout area in pixels.
     * @param areaHeight Height of the contact action layout area in pixels.
     * @param parentLeft Layout coordinate of the left side of parent.
     * @param parentRight Layout coordinate of the right side of parent.
     */
    public void layoutContactActions(final boolean isRtl, final int top, final int areaHeight, final int parentLeft, final int parentRight) {
        final int contactActionLimit = getContactActionLimit();
        int imageTop;
        int imageBottom;

        // The touch target is larger than the icon, so each side gets half the difference. For
        // example, a touch size of 48 and an image size of 24 give 12 px per side.
        final int halfGapSpacing = (actionTouchSize - actionImageSize) / 2;
        final int imageMinimumGap = actionSpacing;
        // Start positions are pushed outward by the half gap so the enlarged touch area, not the
        // icon, lines up with the content edge.
        int imageLeft = parentLeft - halfGapSpacing;
        int imageRight = parentRight + halfGapSpacing;

        // Walks the buttons from last to first so that, in LTR, the last action sits at the right
        // edge and earlier ones are placed leftwards. In RTL, the last action sits at the left
        // edge and earlier ones follow to the right.
        for (int index = contactActionButtons.size(); --index >= 0; ) {
            final ImageButton actionButton = contactActionButtons.get(index);
            // Buttons at or past the limit stay attached but get a zero-size frame, so they are
            // hidden without being removed. The limit is 3 when an image is shown or reserved in
            // narrow layout, otherwise 4.
            if (index >= contactActionLimit) {
                actionButton.layout(0, 0, 0, 0);
            } else {
                if (isVisibleChild(actionButton)) {
                    imageTop = top;

                    // ProfileHeader keeps its buttons top-aligned. Other cells centre them in the
                    // area height; an odd leftover pixel goes below because of integer division.
                    if (!(this instanceof ProfileHeader)) {
                        // Center vertically within the parent
                        imageTop += (areaHeight - actionButton.getMeasuredHeight()) / 2;
                    }

                    imageBottom = imageTop + actionButton.getMeasuredHeight();

                    if (isRtl) {
                        imageRight = imageLeft + actionButton.getMeasuredWidth();

                        actionButton.layout(imageLeft, imageTop, imageRight, imageBottom);

                        /*
                         * Move to next location to the right
                         */
                        imageLeft = imageRight + imageMinimumGap;
                    } else {
                        imageLeft = imageRight - actionButton.getMeasuredWidth();

                        actionButton.layout(imageLeft, imageTop, imageRight, imageBottom);

                        /*
                         * Move to next location to the left
                         */
                        imageRight = imageLeft - imageMinimumGap;
                    }
                }
            }
        }
    }

    /**
     * Measures the contact actions and adds their width to the measured width.
     *
     * @param widthMeasureSpec The horizontal space requirement, as imposed by the parent.
     * @param measuredWidth Measured width of the cell.
     * @param measuredState Measured state of the cell.
     * @return The result of measurement with the measured width and the measured state.
     */
    public MeasureResult measureContactActions(final int widthMeasureSpec, int measuredWidth, int measuredState) {
        if (hasContactActions()) {
            final int contactActionLimit = getContactActionLimit();

            // Only buttons within the action limit add width; the rest get a zero frame during
            // layout.
            for (int index = 0; index < contactActionButtons.size() && index < contactActionLimit; ++index) {
                final ImageButton actionButton = contactActionButtons.get(index);
                if (isVisibleChild(actionButton)) {
                    padButton(actionButton, actionImageSize, actionImageSize);
                    measuredWidth += actionButton.getMeasuredWidth() + ObjectCellBase.getHorizontalMargins(actionButton) + actionSpacing;
                    measuredState = View.combineMeasuredStates(measuredState, actionButton.getMeasuredState());
                }
            }
            // Adds one extra spacing after the last button, plus the wide-layout padding when
            // isTablet is set.
            measuredWidth += actionSpacing + (isTablet ? wideActionPadding : 0);
        }
        return new MeasureResult(measuredWidth, measuredState);
    }

    /**
     * Retrieves whether this ContactCell has any contact action buttons present.
     *
     * @return true if there are contact action buttons present.
     */
    public boolean hasContactActions() {
        return hasVisibleChild(contactActionButtons);
    }

    @Override
    public final void addChildView(final View view, final int viewType) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        ContactLayoutParams layoutParams;
        if (params == null) {
            layoutParams = newDefaultLayoutParams();
        } else if (!checkLayoutParams(params)) {
            layoutParams = wrapLayoutParams(params);
        } else {
            layoutParams = (ContactLayoutParams) params;
        }

        layoutParams.gravity = viewType;

        addView(view, layoutParams);
    }

    @Override
    public void addView(final View view, final int index, final ViewGroup.LayoutParams params) {
        if (params instanceof ContactLayoutParams) {
            final ContactLayoutParams layoutParams = (ContactLayoutParams) params;
            // view type 1 marks contact action buttons
            if (layoutParams.gravity == 1) {
                // Layout and measure cast the entries to ImageButton, so other view kinds are
                // rejected here.
                if (!(view instanceof ImageButton)) {
                    throw new InflateException("Only ImageButton is allowed as contact action view");
                }
                contactActionButtons.add((ImageButton) view);
            }
        }

        super.addView(view, index, params);
    }

    /**
     * Sets the gravity of the description after the base setup.
     */
    @Override
    public final void setUpViews() {
        super.setUpViews();

        if (descriptionView != null) {
            if (!(this instanceof ProfileHeader)) {
                descriptionView.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                descriptionView.setGravity(Gravity.TOP);
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    /**
     * Retrieves the number of contact action buttons present on the ContactCell.
     *
     * @return The number of contact action buttons present on ContactCell.
     */
    public int getContactActionCounts() {
        return contactActionButtons.size();
    }

    /**
     * Returns the image tint associated to contact action buttons
     */
    public ColorStateList getContactActionImageTintList() {
        if (contactActionTintList == null) {
            // The default tint is created on first use and cached. Buttons made earlier keep the
            // tint they were given.
            contactActionTintList = AppCompatResources.getColorStateList(getContext(), R.color.image_tint);
        }
        return contactActionTintList;
    }

    /**
     * @return number of allowed contact actions.
     */
    public int getContactActionLimit() {
        // The narrow layout with a visible or reserved image leaves room for 3 actions; otherwise
        // 4 are allowed.
        return !isTablet && (isVisibleChild(avatarStack) || preserveDetailImageSpacing) ? 3 : 4;
    }

    /**
     * @return 2 unless the wide layout is used, otherwise the inherited value.
     */
    @Override
    public int getMaxLines() {
        return !isTablet ? 2 : super.getMaxLines();
    }

    /**
     * @return the effective recommended height for this Component, given the current properties.
     */
    public int getRecommendedHeight() {
        // Only when no line count was set is the height recalculated from the layout lines.
        // Otherwise the value stored by setLines is returned.
        if (getLines() == 0) {
            // if the user has not set the height then use default values
            recommendedHeight = getMinHeightForLines(getLayoutLines());
        }
        return recommendedHeight;
    }

    /**
     * Assigns contact actions to this cell. The buttons are created in the order of the
     * actions passed here. Nothing changes if the actions equal the current ones.
     *
     * @param actions  All actions that should be enabled.
     */
    public void setContactActions(final ContactCell.ContactAction... actions) {
        // Compares against the current list element by element and in order. The same actions in a
        // different order still rebuild the buttons.
        List<ContactCell.ContactAction> newActions = Arrays.asList(actions);

        if (newActions.size() == contactActions.size()) {
            boolean allTheSame = true;
            for (int index = 0; index < newActions.size(); ++index) {
                if (!newActions.get(index).equals(contactActions.get(index))) {
                    allTheSame = false;
                    break;
                }
            }
            if (allTheSame) {
                return;
            }
        }

        // remove the existing contact action buttons
        ArrayList<ImageButton> oldActionButtons = new ArrayList<ImageButton>(contactActionButtons);
        contactActionButtons.clear();

        for (ImageButton actionButton : oldActionButtons) {
            // Only buttons still attached to this cell are detached. A button already removed
            // elsewhere is skipped.
            if (actionButton != null && isChildAdded(actionButton)) {
                removeView(actionButton);
            }
        }

        for (ContactCell.ContactAction action : actions) {
            final ImageButton button = new AppCompatImageButton(getContext(), null, R.attr.toolbarNavigationButtonStyle);
            // The placeholder icon is kept as a fallback for any action not matched below.
            int resId = R.drawable.ic_generic_placeholder_grey_24px;
            switch (action) {
                case CALL:
                    resId = R.drawable.ic_phone_black_24dp;
                    break;
                case MESSAGE:
                    resId = R.drawable.ic_message_black_24dp;
                    break;
                case VIDEO_CALL:
                    resId = R.drawable.ic_video_call_black_24dp;
                    break;
                case EMAIL:
                    resId = R.drawable.ic_email_black_24dp;
                    break;
                case DETAIL:
                    resId = R.drawable.ic_info_outline_24px;
                    break;
                case CUSTOM:
                    resId = R.drawable.ic_generic_placeholder_grey_24px;
                    break;
            }
            button.setImageResource(resId);
            button.setMinimumWidth(actionImageSize);
            button.setImageTintList(getContactActionImageTintList());
            button.setTag(R.id.contactActionTag, action);
            button.setContentDescription(getContext().getResources().getString(action.descriptionResId));
            // View type 1 is what makes addView record the button in contactActionButtons, so the
            // buttons are collected in the order of the actions.
            addChildView(button, 1);
        }

        // Stored after the buttons are built, so if building fails the old list stays and a later
        // equal call is not skipped.
        contactActions = Arrays.asList(actions);
    }

    /**
     * @param lines number of headline lines, limited to 1 or 2
     */
    @Override
    public void setHeadlineLines(final int lines) {
        // Values are clamped to the range 1 to 2 with a warning instead of being rejected. For
        // example, 5 becomes 2.
        if (lines < 1) {
            LOG.warn("headlineLines: " + lines + " cannot be less than 1.");
            headlineLines = 1;
        } else if (lines > 2) {
            LOG.warn("headlineLines: " + lines + " cannot be greater than 2.");
            headlineLines = 2;
        } else {
            headlineLines = lines;
        }

        if (headlineView != null) {
            updateHeadlineLayout();
            headlineView.requestLayout();
        }
    }

    /**
     * @param lines the desired number of lines
     */
    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // Caches the height for the chosen line count so getRecommendedHeight can return it
        // directly.
        recommendedHeight = minTextHeight;
    }

    /**
     * Positions children of this ContactCell.
     *
     * @param changed True if a new size or position was assigned.
     * @param left    The left position relative to parent.
     * @param top     The top position relative to parent.
     * @param right   The right position relative to parent.
     * @param bottom  The bottom position relative to parent.
     */
    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final int parentWidth = getWidth();
        final int parentHeight = getHeight();
        final int parentPaddingLeft = (int) getResources().getDimension(R.dimen.object_cell_padding_left);
        final int parentPaddingRight = (int) getResources().getDimension(R.dimen.object_cell_padding_right);
        final int parentPaddingTop = getPaddingTop();
        final int parentPaddingBottom = getPaddingBottom();
        int parentLeft = parentPaddingLeft;
        final int parentRight = parentWidth - parentPaddingRight;
        int childTop = parentPaddingTop;
        final int childBottom = parentHeight - parentPaddingBottom;
        int childLeft;
        int childRight;
        int measuredHeight;
        int headlineTextHeight = 0;

        final int childContainerHeight = childBottom - childTop;

        // Center the layout vertically within the parent
        if (!(this instanceof ProfileHeader)) {
            // This centring only feeds the main layout position. childTop is reset right after,
            // and the title block is centred again on its own text height.
            childTop += (childContainerHeight - imageSize) / 2;
        }

        // Layout the main layout area
        final AvatarStackLayout mainLayoutPosition = new AvatarStackLayout(isRtl, childTop, parentPaddingLeft, parentRight);

        mainLayoutPosition.layoutAvatarStack();

        childTop = parentPaddingTop;

        parentLeft = mainLayoutPosition.startOffset;
        final int layoutRight = mainLayoutPosition.endOffset;

        childLeft = parentLeft;
        childRight = parentLeft + getTitleWidth();
        if (isRtl) {
            childLeft = layoutRight - getTitleWidth();
            childRight = layoutRight;
        }

        if (isVisibleChild(headlineView)) {
            // Uses the text height (line height times line count) instead of the measured view
            // height, so centring follows the visible lines.
            headlineTextHeight = headlineView.getLineHeight() * headlineView.getStaticLayout().getLineCount();
        }

        // Center the layout vertically within the parent
        if (!(this instanceof ProfileHeader)) {
            if (isVisibleChild(headlineView) && isVisibleChild(subheadlineView)) {
                childTop += (childContainerHeight - headlineTextHeight - subheadlineView.getLineHeight()) / 2;
            } else if (isVisibleChild(headlineView)) {
                childTop += (childContainerHeight - headlineTextHeight) / 2;
            } else if (isVisibleChild(subheadlineView)) {
                childTop += (childContainerHeight - subheadlineView.getLineHeight()) / 2;
            }
        }

        // Layout the headline and the subheadline below it
        if (isVisibleChild(headlineView)) {
            final ObjectCellBase.ObjectCellLayoutParams params = (ObjectCellBase.ObjectCellLayoutParams) headlineView.getLayoutParams();
            measuredHeight = headlineView.getMeasuredHeight();
            headlineView.layout(childLeft, childTop, childRight, childTop + measuredHeight);
            childTop += measuredHeight + params.bottomMargin;
        }
        if (isVisibleChild(subheadlineView)) {
            measuredHeight = subheadlineView.getMeasuredHeight();
            subheadlineView.layout(childLeft, childTop, childRight, childTop + measuredHeight);
        }

        // Layout the description next to the title
        if (isTablet && descriptionWidthPercent > 0 && isVisibleChild(descriptionView) && !TextUtils.isEmpty(getDescription())) {

            // In RTL, the description goes left of the title block; in LTR, it goes right of it,
            // with detailImageSpacing between them.
            childLeft = isRtl ? childLeft - detailImageSpacing - descriptionView.getMeasuredWidth() : childRight + detailImageSpacing;
            childRight = childLeft + descriptionView.getMeasuredWidth();
            childTop = parentPaddingTop;

            if (!(this instanceof ProfileHeader)) {
                // Center the layout vertically within the parent
                descriptionView.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                // Moves the description so its baseline lines up with the headline's baseline.
                childTop += isVisibleChild(headlineView) ? headlineView.getBaseline() - descriptionView.getBaseline() : 0;
                descriptionView.setGravity(Gravity.TOP);
            }

            descriptionView.layout(childLeft, childTop, childRight, childBottom);
        }

        /*
         * Layout the contact actions
         */
        layoutContactActions(isRtl, parentPaddingTop, childContainerHeight, parentLeft, layoutRight);
        // The right padding, or the left padding in RTL, is reset after each layout pass. The
        // padding of the other side is kept.
        int len = (int) getResources().getDimension(R.dimen.hierarchy_object_cell_padding_right);
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            setPadding(len, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), getPaddingTop(), len, getPaddingBottom());
        }
    }

    /**
     * Measures the children of this ContactCell.
     *
     * @param widthMeasureSpec The horizontal space requirement, as imposed by the parent.
     * @param heightMeasureSpec The vertical space requirement, as imposed by the parent.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        MeasureResult measureResult;

        final int parentPaddingLeft = (int) getResources().getDimension(R.dimen.object_cell_padding_left);
        final int parentPaddingRight = (int) getResources().getDimension(R.dimen.object_cell_padding_right);
        final int parentPaddingTop = getPaddingTop();
        final int parentPaddingBottom = getPaddingBottom();
        int resWidth = parentPaddingLeft + parentPaddingRight;
        int resHeight = parentPaddingTop + parentPaddingBottom;
        int titleWidth;
        int addonWidth = 0;
        int descriptionHeight = 0;
        int layoutWidth;
        int measuredState;

        final ContentMeasurer widthInfo = new ContentMeasurer(0);

        widthInfo.measureContent();

        titleWidth = widthInfo.width;
        measuredState = widthInfo.measuredState;

        // Add the width of the contact action buttons
        measureResult = measureContactActions(widthMeasureSpec, titleWidth, measuredState);
        // measureContactActions returns titleWidth plus the action widths, so subtracting
        // titleWidth leaves only the action area. From here on, titleWidth holds the action width,
        // not the title width.
        titleWidth = measureResult.measuredWidth - titleWidth;
        layoutWidth = widthInfo.width + titleWidth;
        measuredState = measureResult.measuredState;

        // The half gap is removed again because the outermost button's extra touch padding may
        // overhang the content edge rather than take layout width.
        if (hasContactActions()) {
            int halfGapSpacing = (actionTouchSize - actionImageSize) / 2;
            layoutWidth -= halfGapSpacing;
            titleWidth -= halfGapSpacing;
        }

        // The available content width leaves out padding and the action area.
        int compatibleWidthMeasureSpec = getDescriptionAvailableWidth(widthMeasureSpec, layoutWidth);

        final int finalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Sets the budget for the description column: the ratio share of the full spec width,
        // minus the right padding and the action area. A negative result is clamped to 0 below.
        int limitWidth = (int) (finalWidth * descriptionWidthPercent) - (int)getResources().getDimension(R.dimen.object_cell_padding_right) - titleWidth;
        limitWidth = limitWidth > 0 ? limitWidth : 0;
        updateTextWidths(compatibleWidthMeasureSpec, limitWidth);

        // measure description
        if (isTablet && descriptionWidthPercent > 0 && isVisibleChild(descriptionView) && !TextUtils.isEmpty(getDescription())) {
            ObjectCellBase.measureTextView(descriptionView, getDescriptionWidth());
            addonWidth = descriptionView.getMeasuredWidth() + ObjectCellBase.getHorizontalMargins(descriptionView) + detailImageSpacing;
            layoutWidth += addonWidth;

            descriptionHeight = descriptionView.getMeasuredHeight() + ObjectCellBase.getVerticalMargins(descriptionView);
            measuredState = View.combineMeasuredStates(measuredState, descriptionView.getMeasuredState());
        }

        int baseline = 0;
        if (isVisibleChild(headlineView)) {
            // Measure title
            ObjectCellBase.measureTextView(headlineView, getTitleWidth());

            // Reset height to title only
            baseline = headlineView.getMeasuredHeight();

            // Combine measured states from title
            measuredState = View.combineMeasuredStates(measuredState, headlineView.getMeasuredState());
        }
        if (isVisibleChild(subheadlineView)) {
            // Measure subtitle
            ObjectCellBase.measureTextView(subheadlineView, getTitleWidth());

            // Add height of subtitle
            baseline += subheadlineView.getMeasuredHeight();

            // Combine measured states from subtitle
            measuredState = View.combineMeasuredStates(measuredState, subheadlineView.getMeasuredState());
        }
        // Add the available content width and the horizontal padding to layoutWidth.
        layoutWidth += compatibleWidthMeasureSpec + resWidth;

        // The description and the title stack are side by side, so the taller one sets the content
        // height.
        int totalHight = descriptionHeight;
        if (isVisibleChild(headlineView) && isVisibleChild(descriptionView)) {
            // In ProfileHeader, the description is shifted down to align baselines with the
            // headline, so that offset adds to its height.
            totalHight = this instanceof ProfileHeader ? totalHight + headlineView.getBaseline() - descriptionView.getBaseline() : totalHight;
        }

        // get necessary height between description and title.
        resHeight += Math.max(totalHight, baseline);

        // use the recommended height as the minimum height.
        final int recommendedMinimum = getRecommendedHeight();
        // The recommended height acts as a floor, not a cap: taller content still grows the cell.
        if (recommendedMinimum > resHeight) {
            resHeight = recommendedMinimum;
        }

        // Keeps only the state bits such as too-small before resolving the width.
        measuredState &= MEASURED_STATE_MASK;
        // The height is always the computed value, whatever the height spec asks for.
        setMeasuredDimension(
            View.resolveSizeAndState(Math.max(layoutWidth, getSuggestedMinimumWidth()), widthMeasureSpec, measuredState),
            View.MeasureSpec.makeMeasureSpec(resHeight, View.MeasureSpec.EXACTLY));
    }

    /**
     * Returns the width available to children considering this view's padding and an optional {@code margin} that can be added to the right, e.g.
     *
     * @param maxDimension The maximum width of view's ancestor.
     * @param margin Any margin that should be taken into consideration when calculating the right padding of the parent view.
     * @return A width that considers padding and the optional margin.
     */
    @Override
    public final int getDescriptionAvailableWidth(final int maxDimension, final int margin) {
        final int maximumDimension = View.MeasureSpec.getSize(maxDimension);
        final int parentPaddingRightRec = (int) getResources().getDimension(R.dimen.object_cell_padding_right);
        int width;

        // The resource right padding always replaces the view's padding on the trailing side. In
        // RTL, the view's own right padding is subtracted as well, and in LTR its left padding is
        // subtracted.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            width = Math.max(0, maximumDimension - parentPaddingRightRec - getPaddingRight() - margin);
        } else {
            width = Math.max(0, maximumDimension - getPaddingLeft() - parentPaddingRightRec - margin);
        }
        return width;
    }

    @Override
    public final void removeView(final View view) {
        // The cast assumes every child carries ContactLayoutParams, which addTypedView and the
        // generateLayoutParams overrides ensure for views added through them.
        ObjectCellBase.ObjectCellLayoutParams layoutParams = (ContactLayoutParams) view.getLayoutParams();
        if ((layoutParams != null) &&
            (layoutParams.gravity == 1)) {
            // Keeps the button list in step with the children, so layout never places a detached
            // button.
            contactActionButtons.remove(view);
        }

        super.removeView(view);
    }

    /**
     * Layout parameters for children of {@link ContactCell}.
     */
    public static class ContactLayoutParams extends ObjectCellBase.ObjectCellLayoutParams {
        /**
         * Creates the layout parameters for this control.
         *
         * @param context Android context.
         * @param set     Set of attributes for this control parsed from the resource file.
         */
        public ContactLayoutParams(final Context context, final AttributeSet set) {
            super(context, set);
            TypedArray array = context.obtainStyledAttributes(set, Styleables.CONTACT_CELL_LAYOUT);
            // Children inflated from XML default to view type 1, the action-button type, unless
            // the attribute says otherwise.
            this.gravity = array.getInt(0, 1);
            array.recycle();
        }

        /**
         * Constructs a new {@link ContactLayoutParams} instance based on the properties of an existing {@link android.view.ViewGroup.LayoutParams} instance.
         *
         * @param sourceLayoutParams The source {@link android.view.ViewGroup.LayoutParams} to extract properties from.
         */
        public ContactLayoutParams(final ViewGroup.LayoutParams sourceLayoutParams) {
            super(sourceLayoutParams);
        }

        /**
         * Constructs a new {@link ContactLayoutParams} instance based on the properties of an existing {@link android.view.ViewGroup.MarginLayoutParams} instance.
         *
         * @param sourceLayoutParams The source {@link android.view.ViewGroup.MarginLayoutParams} to extract properties from.
         */
        public ContactLayoutParams(final ViewGroup.MarginLayoutParams sourceLayoutParams) {
            super(sourceLayoutParams);
        }

        /**
         * Constructs a new {@link ContactLayoutParams} instance based on the properties of an existing {@link ObjectCellBase.ObjectCellLayoutParams} instance.
         *
         * @param sourceLayoutParams The source {@link ObjectCellBase.ObjectCellLayoutParams} to extract properties from.
         */
        public ContactLayoutParams(final ObjectCellBase.ObjectCellLayoutParams sourceLayoutParams) {
            super(sourceLayoutParams);
        }

        @Override
        public int defaultGravity() {
            // Type 1 marks contact action buttons, so that is the default here.
            return 1;
        }
    }

    /**
     * Result of measuring the contact actions: width and measured state.
     */
    public static final class MeasureResult {
        /**
         * Measured width.
         */
        public final int measuredWidth;

        /**
         * Measured state flags.
         */
        public final int measuredState;

        /**
         * Create an instance with the given measured values.
         *
         * @param measuredWidth Measured width.
         * @param measuredState Measured state flags.
         */
        public MeasureResult(final int measuredWidth, final int measuredState) {
            this.measuredWidth = measuredWidth;
            this.measuredState = measuredState;
        }
    }
}
