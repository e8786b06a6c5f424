/*
 * Lays out a profile header on top of the contact cell: an avatar area, a column of headline,
 * subheadline and description text, and below that either one custom action view or a row of up to
 * five contact action buttons. Whenever the custom action view is a visible child it takes
 * precedence: hasContactActions reports false, and measuring and layout handle only that view. On
 * phones onMeasure and onLayout stack the text and the action row vertically beside the avatar. On
 * tablets they defer to the base class, and updateTextWidths splits the width between a clamped
 * title column and the description. A child becomes the custom action view when it is added with
 * gravity 2 in its ProfileHeaderLayoutParams.
 */
package com.sap.cloud.mobile.fiori.contact;

import androidx.appcompat.content.res.AppCompatResources;
import styleable.Styleables;
import app.avatar.ContextUtils;
import com.sap.cloud.mobile.fiori.object.ObjectCellBase;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * Header view for a profile screen.
 *
 * <p>Supports a custom action view set via {@link #setProfileActionView(View)}, which replaces the
 * contact actions while it is visible. <br>
 * Supports up to 5 contact actions via {@link #setContactActions(ContactAction[])}.
 */
public class ProfileHeader extends ContactCell {

    /**
     * Custom action view. While it is a visible child, hasContactActions returns false and the
     * contact action buttons are neither measured nor placed in its row. It is set by
     * setProfileActionView or by addView when the child's params carry gravity 2.
     */
    public View profileActionView;
    /**
     * Upper and lower bounds used only on tablets by updateTextWidths, where the measured headline
     * or subheadline width is clamped between them.
     */
    public int headlineMaxWidth;
    public int headlineMinWidth;

    public ProfileHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 2130969847, 2132017653);
        // In a dark theme the flat background is replaced by a color derived from the view's
        // current elevation.
        if (ContextUtils.isDarkTheme(context)) {
            setBackgroundColor(ContextUtils.elevatedColor(context, getElevation()));
        }
        // getDimension returns a float, so these casts truncate any fractional pixels.
        imageSize = (int) getResources().getDimension(2131166476);
        setHeadlineMaxWidth((int) getResources().getDimension(2131166474));
        setHeadlineMinWidth((int) getResources().getDimension(2131166475));
    }

    /**
     * Return the max width of the headline area
     *
     * @return the max width of the headline area in pixels
     */
    public int getHeadlineMaxWidth() {
        return headlineMaxWidth;
    }

    /**
     * Set the max width of the headline area
     *
     * @param headlineMaxWidth the max width of the headline area in pixels
     */
    public void setHeadlineMaxWidth(int headlineMaxWidth) {
        this.headlineMaxWidth = headlineMaxWidth;
    }

    /**
     * Return the min width of the headline area
     *
     * @return the min width of the headline area in pixels
     */
    public int getHeadlineMinWidth() {
        return headlineMinWidth;
    }

    /**
     * Set the min width of the headline area
     *
     * @param headlineMinWidth the min width of the headline area in pixels
     */
    public void setHeadlineMinWidth(int headlineMinWidth) {
        this.headlineMinWidth = headlineMinWidth;
    }

    /**
     * Return the action view. Return {@code null} if not set or removed
     *
     * @return the action view or {@code null}
     */
    public View getProfileActionView() {
        return profileActionView;
    }

    /**
     * Set the profile action view. The custom view is added as a child with the action layout type.
     *
     * @param action the action view or {@code null} to remove the current action view
     */
    public void setProfileActionView(View action) {
        // Setting the same view again is a no-op, so it is not removed and re-added.
        if (profileActionView == action) return;
        // The old view is detached only if it is still a child, so a view already removed
        // elsewhere does not cause a second removal.
        if (profileActionView != null && isChildAdded(profileActionView)) {
            removeView(profileActionView);
        }
        if (action != null && !isChildAdded(action)) {
            // Type 2 matches the gravity that addView checks and that ProfileHeaderLayoutParams
            // reports as its default.
            addChildView(action, 2);
        }
        profileActionView = action;
    }

    @Override
    public final ObjectCellLayoutParams createDefaultLayoutParams() {
        return new ProfileHeaderLayoutParams(super.newDefaultLayoutParams());
    }

    @Override
    public final ContactCell.ContactLayoutParams newDefaultLayoutParams() {
        // These overrides call super.newDefaultLayoutParams rather than this class's own override,
        // which would call itself forever.
        return new ProfileHeaderLayoutParams(super.newDefaultLayoutParams());
    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ProfileHeaderLayoutParams(super.newDefaultLayoutParams());
    }

    @Override
    public final MeasureResult measureContactActions(int widthMeasureSpec, int contentWidth, int childState) {
        // With the custom view visible, only it is measured. Its width is capped at the width left
        // for the description and its height at actionHeight. Its width plus horizontal margins
        // plus headlineBottomSpacing is added to contentWidth.
        if (isVisibleChild(profileActionView)) {
            profileActionView.measure(
                    MeasureSpec.makeMeasureSpec(getDescriptionAvailableWidth(widthMeasureSpec, contentWidth), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(actionHeight, MeasureSpec.AT_MOST));
            int w = profileActionView.getMeasuredWidth();
            w += ObjectCellBase.getHorizontalMargins(profileActionView);
            w += headlineBottomSpacing;
            contentWidth += w;
            childState = combineMeasuredStates(childState, profileActionView.getMeasuredState());
        } else if (hasContactActions()) {
            // Only the first getContactActionLimit buttons count. For example, with 7 buttons and
            // a limit of 5, indices 5 and 6 are skipped here and collapsed to an empty rectangle
            // in layoutContactActions.
            final int maxActions = getContactActionLimit();
            int n = getContactActionCounts();
            for (int i = 0; i < n && i < maxActions; i++) {
                ImageButton action = getContactActionView(i);
                if (isVisibleChild(action)) {
                    padButton(action, progressBarSize, progressBarSize);
                    int w = action.getMeasuredWidth() + ObjectCellBase.getHorizontalMargins(action);
                    contentWidth += w;
                    childState = combineMeasuredStates(childState, action.getMeasuredState());
                }
            }
            // The edge margin and headline spacing are added once for the whole row, not once per
            // button.
            contentWidth += detailImageEdgeMargin + headlineBottomSpacing;
        }
        return new MeasureResult(contentWidth, childState);
    }

    @Override
    public final ProfileHeaderLayoutParams generateLayoutParams(AttributeSet attrs) {
        ProfileHeaderLayoutParams lp = new ProfileHeaderLayoutParams(this.getContext(), attrs);
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, Styleables.PROFILE_HEADER_LAYOUT);
        // Attribute index 0 of the styleable gives the gravity, falling back to 2 when it is
        // absent. The TypedArray must be recycled after reading.
        lp.gravity = a.getInt(0, 2);
        a.recycle();
        return lp;
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        // a child declared with the action layout type becomes the profile action view
        if (params instanceof ProfileHeaderLayoutParams && ((ProfileHeaderLayoutParams) params).gravity == 2) {
            // Assigning the field here also catches children inflated from XML, which never pass
            // through setProfileActionView.
            profileActionView = child;
        }
        super.addView(child, index, params);
    }

    @Override
    public final ObjectCellLayoutParams convertLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return toProfileLayoutParams(layoutParams);
    }

    @Override
    public final ContactCell.ContactLayoutParams wrapLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return toProfileLayoutParams(layoutParams);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return toProfileLayoutParams(layoutParams);
    }

    public static ProfileHeaderLayoutParams toProfileLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // The checks run in this order so an ObjectCellLayoutParams uses its own copying
        // constructor even if it is also a MarginLayoutParams. Anything else keeps only the plain
        // width and height.
        if (layoutParams instanceof ObjectCellLayoutParams) {
            return new ProfileHeaderLayoutParams((ObjectCellLayoutParams) layoutParams);
        } else if (layoutParams instanceof MarginLayoutParams) {
            return new ProfileHeaderLayoutParams((MarginLayoutParams) layoutParams);
        } else {
            return new ProfileHeaderLayoutParams(layoutParams);
        }
    }

    @Override
    public final boolean hasContactActions() {
        // A visible custom action view hides the contact actions from every caller, including
        // onMeasure and onLayout, which therefore take exactly one of the two branches.
        if (isVisibleChild(profileActionView)) {
            return false;
        }
        return hasVisibleChild(contactActionButtons);
    }

    @Override
    public final void layoutContactActions(boolean isRtl, int offsetTop, int height, int leftEdge, int rightEdge) {
        if (isVisibleChild(profileActionView)) {
            // The custom view is pinned to the end edge: against rightEdge in left-to-right
            // layouts and against leftEdge in right-to-left layouts. Its top is offsetTop.
            int top = offsetTop;
            int bottom = top + profileActionView.getMeasuredHeight();
            if (isRtl) {
                profileActionView.layout(leftEdge, top, leftEdge + profileActionView.getMeasuredWidth(), bottom);
            } else {
                profileActionView.layout(rightEdge - profileActionView.getMeasuredWidth(), top, rightEdge, bottom);
            }
            super.layoutContactActions(isRtl, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        } else if (hasContactActions()) {
            // Each edge is pushed outward by half the difference between the icon inset and the
            // progress bar size. For example, an inset of 48 and a size of 40 give 4, so the edges
            // 116 and 260 become 112 and 264.
            final int deltaPadding = (iconButtonInset - progressBarSize) / 2;
            leftEdge = leftEdge - deltaPadding;
            rightEdge = rightEdge + deltaPadding;

            int top = offsetTop;
            final int maxActions = getContactActionLimit();
            // Buttons are walked from last to first and packed inward from the end edge. In a
            // left-to-right layout this makes button 0 the leftmost and the last allowed button
            // the rightmost.
            for (int i = getContactActionCounts() - 1; i >= 0; i--) {
                View action = getContactActionView(i);
                if (i >= maxActions) {
                    // Buttons beyond the limit get a zero-size frame at the origin, so they cannot
                    // keep an earlier position.
                    action.layout(0,0, 0, 0);
                    continue;
                }
                if (!isVisibleChild(action)) continue;
                int bottom = top + action.getMeasuredHeight();
                if (isRtl) {
                    action.layout(leftEdge, top, leftEdge + action.getMeasuredWidth(), bottom);
                    leftEdge += action.getMeasuredWidth();
                } else {
                    action.layout(rightEdge - action.getMeasuredWidth(), top, rightEdge, bottom);
                    rightEdge -= action.getMeasuredWidth();
                }
            }
        }
    }

    @Override
    public int getRecommendedHeight() {
        if (isTablet) {
            // On tablets the recommended height is the avatar size plus vertical padding. For
            // example, an 80 px image with 16 px padding on each side gives 112.
            return imageSize + getPaddingBottom() + getPaddingTop();
        }
        return super.getRecommendedHeight();
    }

    @Override
    public int getContactActionLimit() {
        return 5;
    }

    @Override
    public void setContactActions(ContactAction... actions) {
        // Arrays longer than five are rejected before the base class stores anything.
        if (actions.length > 5) throw new IllegalArgumentException("1 to 5 ContactActions are required.");
        super.setContactActions(actions);
    }

    @Override
    public ColorStateList getContactActionImageTintList() {
        // The tint list is loaded from resources once and then cached in the field.
        if (contactActionTintList == null) {
            contactActionTintList = AppCompatResources.getColorStateList(getContext(), 2131099876);
        }
        return contactActionTintList;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (isTablet) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        final boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The avatar stack is placed first. Its start and end offsets then bound the text column.
        AvatarStackLayout asLayout = new AvatarStackLayout(isRtl, getPaddingTop(), getPaddingLeft(), getWidth() - getPaddingRight());
        asLayout.layoutAvatarStack();
        int textLeft = asLayout.startOffset;
        int textRight = asLayout.endOffset;
        top = getPaddingTop();
        // The text column is titleWidth wide and anchored on the start side. In a left-to-right
        // layout with startOffset 120 and titleWidth 200 it spans 120 to 320. In a right-to-left
        // layout with endOffset 600 it spans 400 to 600.
        right = textLeft + getTitleWidth();
        if (isRtl) {
            textLeft = textRight - getTitleWidth();
        } else {
            textRight = right;
        }
        if (isVisibleChild(headlineView)) {
            bottom = top + headlineView.getMeasuredHeight();
            headlineView.layout(textLeft, top, textRight, bottom);
            top = bottom;
        }
        if (isVisibleChild(subheadlineView)) {
            bottom = top + subheadlineView.getMeasuredHeight();
            subheadlineView.layout(textLeft, top, textRight, bottom);
            top = bottom;
        }
        if (isVisibleChild(descriptionView)) {
            // The description sits below the titles with extra space of detailImageEdgeMargin plus
            // detailImageMargin. onMeasure adds the same amount, so both passes agree.
            top += detailImageEdgeMargin + detailImageMargin;
            bottom = top + descriptionView.getMeasuredHeight();
            descriptionView.layout(textLeft, top, textRight, bottom);
            top = bottom;
        }
        if (isVisibleChild(profileActionView)) {
            // The action row starts below the text with the same detailImageEdgeMargin plus
            // avatarGridSpacing gap that onMeasure reserves.
            top += detailImageEdgeMargin + avatarGridSpacing;
            bottom = top + profileActionView.getMeasuredHeight();
            right = profileActionView.getPaddingStart();
            if (isRtl) {
                right += textRight;
                left = right - profileActionView.getMeasuredWidth();
            } else {
                left = textLeft - right;
                right = left + profileActionView.getMeasuredWidth();
            }
            profileActionView.layout(left, top, right, bottom);
            super.layoutContactActions(isRtl, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        } else if (hasContactActions()) {
            top += detailImageEdgeMargin + avatarGridSpacing;
            // Every button is assumed to share the first button's size. The row width is the first
            // width times the number of buttons allowed, for example 3 × 48 = 144.
            int ah = getContactActionView(0).getMeasuredHeight();
            int n = Math.min(getContactActionCounts(), getContactActionLimit());
            int aw = getContactActionView(0).getMeasuredWidth() * n; // homogeneous
            // Here right briefly holds the inset difference, for example 48 − 40 = 8. With
            // textLeft 120 and a row width of 144, the left-to-right range becomes 120 to 256, and
            // layoutContactActions then widens it to 116 to 260.
            right = iconButtonInset - progressBarSize;
            if (isRtl) {
                right += textRight;
                left = right - aw;
            } else {
                left = textLeft;
                right = aw + left - right;
            }
            layoutContactActions(isRtl, top, ah, left, right);
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Tablets use the base class measurement. Only phones use the vertical stack below.
        if (isTablet) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int heightPadding = getPaddingTop() + getPaddingBottom();
        final int widthPadding = getPaddingLeft() + getPaddingRight();

        int imageWidth;
        int imageHeight;
        int iconStates;
        // Room for the avatar is reserved when the stack is visible or when spacing is preserved
        // without it. Its width includes detailImageSpacing as a gap before the text.
        if (isVisibleChild(avatarStack) || preserveDetailImageSpacing) {
                ContentMeasurer avatarDrawableMeasurer = new ContentMeasurer(0);
                avatarDrawableMeasurer.measureContent();
                imageWidth = imageSize + detailImageSpacing;
                imageHeight = imageSize ;
                iconStates = avatarDrawableMeasurer.measuredState;
        } else {
            imageWidth = 0;
            imageHeight = 0;
            iconStates = 0;
        }

        // Title and description widths are set before any text view is measured, because
        // measureTextView takes them as its width.
        int textWidth = getDescriptionAvailableWidth(widthMeasureSpec, imageWidth);
        updateTextWidths(textWidth, 0);

        int textHeight = 0;
        if (isVisibleChild(headlineView)) {
            measureTextView(headlineView, getTitleWidth());
            textHeight += headlineView.getMeasuredHeight() + getVerticalMargins(headlineView);
            iconStates = combineMeasuredStates(iconStates, headlineView.getMeasuredState());
        }

        if (isVisibleChild(subheadlineView)) {
            measureTextView(subheadlineView, getTitleWidth());
            textHeight += subheadlineView.getMeasuredHeight() + getVerticalMargins(subheadlineView);
            iconStates = combineMeasuredStates(iconStates, subheadlineView.getMeasuredState());
        }
        if (isVisibleChild(descriptionView)) {
            measureTextView(descriptionView, getDescriptionWidth());
            // Each visible item adds its height and vertical margins. The description and action
            // row also add the same gaps that onLayout inserts before them.
            textHeight += descriptionView.getMeasuredHeight() + getVerticalMargins(descriptionView) + detailImageEdgeMargin + detailImageMargin;
            iconStates = combineMeasuredStates(iconStates, descriptionView.getMeasuredState());
        }
        if (isVisibleChild(profileActionView)) {
                    profileActionView.measure(
                            MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(actionHeight, MeasureSpec.AT_MOST));
            textHeight += profileActionView.getMeasuredHeight() + getVerticalMargins(profileActionView) + detailImageEdgeMargin +
                    avatarGridSpacing;
            iconStates = combineMeasuredStates(iconStates, profileActionView.getMeasuredState());
        } else if (hasContactActions()) {
            // measureContactActions is called here only for the combined measured state. The first
            // button's height stands for the whole row.
            MeasureResult measurement = measureContactActions(widthMeasureSpec, 0, iconStates);
            textHeight += getContactActionView(0).getMeasuredHeight() + getVerticalMargins(getContactActionView(0)) + detailImageEdgeMargin + avatarGridSpacing;
            iconStates = measurement.measuredState;
        }
        imageWidth += widthPadding;
        imageHeight += heightPadding;
        textHeight += heightPadding;
        int w = imageWidth;
        // The height is the taller of the avatar column and the text stack, each with padding, and
        // it is reported as exact. The width comes from the avatar area and padding, raised to at
        // least the suggested minimum.
        int h = Math.max(imageHeight, textHeight);
        w = Math.max(w, getSuggestedMinimumWidth());
        setMeasuredDimension(View.resolveSizeAndState(w, widthMeasureSpec, iconStates & MEASURED_STATE_MASK),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    public final void updateTextWidths(int availableWidth, int reservedWidth) {
        int titleWidth = availableWidth;
        int descriptionWidth;
        // On tablets the title column is split from the description only when a description
        // exists. Otherwise the title takes the full available width and the description gets 0.
        if (isTablet) {
            descriptionWidth = 0;
            CharSequence text = getDescription();
            if (text != null) {
                int headlineWidth = 0;
                CharSequence headline = getHeadline();
                if (headline != null) {
                    headlineWidth = (int) getHeadlinePaint().measureText(headline.toString());
                }
                text = getSubheadline();
                if (text != null) {
                    headlineWidth = Math.max(headlineWidth, (int) getSubheadlinePaint().measureText(text.toString()));
                }
                // The wider of the headline and subheadline, as measured by their paints, is
                // clamped to the min and max widths. For example, with min 200, max 400 and a
                // measured 520, the title gets 400. With 1000 available and 16 spacing, the
                // description then gets 584.
                titleWidth = Math.max(Math.min(headlineWidth, headlineMaxWidth), headlineMinWidth);
                // the description takes the remaining width beside the title
                descriptionWidth = availableWidth - titleWidth - detailImageSpacing;
            }
        } else {
            descriptionWidth = availableWidth;
        }
        // The text layouts are rebuilt only when a width actually changes, so repeated measure
        // passes with the same width do no extra work.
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

    @Override
    public void setDescription(CharSequence desc) {
        // TextUtils.equals treats two nulls as equal, so only a real change rebuilds the
        // description layout. A layout request is still issued on every call.
        if (!TextUtils.equals(description, desc)) {
            this.description = desc;
            updateDescriptionLayout();
        }
        if (descriptionView != null) descriptionView.requestLayout();
    }

    @Override
    public void setPreserveDetailImageSpacing(final boolean preserve) {
        // The argument is ignored and true is always passed on.
        super.setPreserveDetailImageSpacing(true);
    }

    public static final class ProfileHeaderLayoutParams extends ContactLayoutParams {

        public ProfileHeaderLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public ProfileHeaderLayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public ProfileHeaderLayoutParams(MarginLayoutParams lp) {
            super(lp);
        }

        public ProfileHeaderLayoutParams(ObjectCellLayoutParams lp) {
            super(lp);
        }

        @Override
        public final int defaultGravity() {
            // Params created by this class report gravity 2, the same value that addView treats as
            // the custom action view.
            return 2;
        }
    }
}
