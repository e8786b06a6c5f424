/*
 * Draws an avatar as a square of imageSize pixels holding a drawable, a text label, or, when
 * useIcon is set, the label as a colored backdrop with the drawable centered on top at half size.
 * setImage and setImageCharacter create and attach the child views on demand through
 * ensureImageView and ensureTextView. Both of those end in updateOutlineAndBackground, so the
 * image clip and the label background follow imageOutlineShape and shapeColor. onMeasure forces
 * each child to imageSize, onLayout picks which child fills the square, and dispatchDraw strokes
 * an optional border in the same shape over the children.
 */
package app.avatar;

import com.sap.epm.fpa.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import theme.ThemeColorUtils;

/**
 * View for rendering the Avatar Photo or Text.
 */
public final class AvatarView extends ViewGroup {
    /**
     * Outline provider for shape support.
     **/
    public static final ViewOutlineProvider
            OVAL_OUTLINE_PROVIDER = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // The oval uses the view's current size, so the clip follows the child's latest
            // layout.
            outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
    };
    public static final ViewOutlineProvider
            ROUND_RECT_OUTLINE_PROVIDER
            = new ViewOutlineProvider() {

        @Override
        public void getOutline(View view, Outline outline) {
            // The corner radius is read from resources on each outline request and truncated to
            // whole pixels, so 8.7 becomes 8.
            int cornerRadius = (int) (view.getResources().getDimension(R.dimen.corner_radius_dp));
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
        }
    };
    /**
     * Holds OVAL, ROUND_RECT or any other value; the drawing code treats any other value as a
     * plain square with no clip.
     */
    public int imageOutlineShape;
    /**
     * Edge length in pixels of the square avatar; it also scales the label's text size.
     */
    public int imageSize;
    public int textColor;
    public int shapeColor;
    /**
     * Edge of the centered drawable in icon mode; setImageSize keeps it at half of imageSize.
     */
    public int iconSize;
    /**
     * Holds the border thickness in pixels that BadgeView applies as borderPaint's stroke width.
     */
    public float scale;
    public boolean useBorder;
    /**
     * When true, the label becomes the background shape and the drawable becomes a smaller
     * centered icon tinted with textColor.
     */
    public boolean useIcon;
    /**
     * Kept in step with the label text and null once the label is cleared; onLayout and onMeasure
     * check it before using the label.
     */
    public @Nullable CharSequence imageCharacter;
    public @Nullable AppCompatTextView imageTextView;
    public @Nullable AppCompatImageView imageView;


    public void setImage(int drawableResID) {
        setImage(AppCompatResources.getDrawable(getContext(), drawableResID));
    }

    public TextView getImageTextView() {
        return imageTextView;
    }

    public ImageView getImageView() {
        return imageView;
    }


    /**
     * Tints only in icon mode, so a full-size photo keeps its own colors.
     */
    private void setDrawableTint(int tint) {
        if (this.useIcon) {
            if (null != this.imageView && null != this.imageView.getDrawable()) {
                this.imageView.getDrawable().setTint(tint);
            }
        }
    }

    public int getIconSize() {
        return iconSize;
    }

    public Drawable getImage() {
        if (null != imageView) {
            return imageView.getDrawable();
        } else {
            return null;
        }
    }




    /**
     * Set the drawable of the avatar, or null to remove the avatar.
     *
     * @param image The new drawable.
     */
    public void setImage(Drawable image) {
        // A non-null drawable creates and attaches the image view if needed, then tints the
        // drawable when in icon mode.
        if (image != null) {

            ensureImageView();

            imageView.setImageDrawable(image);

            // The tint is applied after setImageDrawable because it acts on the drawable the view
            // now holds.
            setDrawableTint(textColor);

        } else {
            // Null clears and detaches the image view but keeps the instance, so a later setImage
            // reuses it.
            if (null != imageView) {
                imageView.setImageDrawable(null);
                if (isChildAttached(imageView)) {
                    removeView(imageView);
                }
            }
        }
    }



    /**
     * Creates the single-line, centered, upper-cased label once and attaches it if detached; in
     * icon mode it reorders the children so the image stays above it. Text size scales with
     * imageSize against the avatar_size_dp dimension: when imageSize equals that dimension the
     * size is 24, and at half of it the size is 12.
     */
    public final void ensureTextView() {
        if (null == imageTextView) {
            imageTextView = new AppCompatTextView(getContext(), null);
            imageTextView.setLines(1);
            imageTextView.setEllipsize(TextUtils.TruncateAt.END);
            imageTextView.setAllCaps(true);
            imageTextView.setGravity(Gravity.CENTER);
            imageTextView.setTextColor(textColor);
            float defaultTextSize = 24.0F;
            // With one argument, setTextSize takes scaled pixels; the divisor is truncated to int
            // before the division.
            imageTextView.setTextSize(imageSize * defaultTextSize / (int) getResources().getDimension(R.dimen.avatar_size_dp));
        }

        if (!isChildAttached(imageTextView)) {
            addView(imageTextView);
        }

        // Re-adding the children puts the image view last, so it draws over the label.
        if (useIcon) {
            bringChildrenToFront();
        }

        // Update the outline provider and shape
        updateOutlineAndBackground();
    }

    /**
     * Creates the center-cropped image view once and attaches it. In icon mode it also makes sure
     * the label exists as the backdrop and that the image is drawn on top.
     */
    public final void ensureImageView() {
        if (null == imageView) {
            imageView = new AppCompatImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        }

        if (!isChildAttached(imageView)) {
            addView(imageView);
        }

        if (useIcon) {
            // ensureTextView already reorders the children when useIcon is set, so
            // bringChildrenToFront runs here only when the label was attached before.
            if (!isChildAttached(imageTextView)) {
                ensureTextView();
            } else {
                bringChildrenToFront();
            }
        }

        // Update the outline provider and shape
        updateOutlineAndBackground();
    }
    /**
     * A child counts as attached only when this view is its direct parent; a null child is never
     * attached.
     */
    public final boolean isChildAttached(@Nullable View child) {
        return child != null && child.getParent() == this;
    }


    /**
     * Removing and re-adding a child moves it to the end of the child list, which is drawn last.
     * Doing the label first and the image second leaves the image on top.
     */
    public final void bringChildrenToFront() {
        if (isChildAttached(imageTextView)) {
            removeView(imageTextView);
            addView(imageTextView);
        }
        if (isChildAttached(imageView)) {
            removeView(imageView);
            addView(imageView);
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the border stroke lies over them.
        super.dispatchDraw(canvas);
        // Draw a border matching the outline shape inside the view's bounds
        if (useBorder) {

            if (imageOutlineShape == OVAL) {
                // The radius is pulled in by half a pixel to keep the antialiased stroke inside
                // the bounds; with imageSize 48 the circle is centered at 24,24 with radius 23.5.
                canvas.drawCircle(imageSize / 2, imageSize / 2, imageSize / 2f - 0.5f, borderPaint);
            } else if (imageOutlineShape == ROUND_RECT) {
                float cornerRadius = getResources().getDimension(R.dimen.corner_radius_dp);
                canvas.drawRoundRect(0.5f, 0.5f, imageSize - 0.5f, imageSize - 0.5f, cornerRadius, cornerRadius, borderPaint);
            } else {
                // Any shape value other than OVAL and ROUND_RECT draws a plain square.
                canvas.drawRect(0, 0, imageSize, imageSize, borderPaint);
            }

        }
    }

    public Paint borderPaint;

    /**
     * Update the clip outline of the image and the background of the text to match the outline shape.
     */
    public final void updateOutlineAndBackground() {
        // Clipping the image view to its outline keeps square photos inside the chosen shape;
        // unknown shapes turn clipping off.
        if (null != imageView) {

            if (imageOutlineShape == OVAL) {
                imageView.setOutlineProvider(OVAL_OUTLINE_PROVIDER);
                imageView.setClipToOutline(true);
            } else if (imageOutlineShape == ROUND_RECT) {

                imageView.setOutlineProvider(ROUND_RECT_OUTLINE_PROVIDER);
                imageView.setClipToOutline(true);
            } else {


                imageView.setOutlineProvider(null);
                imageView.setClipToOutline(false);
            }
        }
        // The label background is built whenever a label exists or icon mode is on, since in icon
        // mode the label is the colored shape behind the icon.
        if (null != imageTextView || useIcon) {


            Drawable backgroundDrawable;
            if (imageOutlineShape == OVAL) {
                backgroundDrawable = getContext().getResources().getDrawable(R.drawable.avatar_circle, getContext().getTheme());

            } else if (imageOutlineShape == ROUND_RECT) {

                backgroundDrawable = getContext().getResources().getDrawable(R.drawable.avatar_roundrect, getContext().getTheme());
            } else {

                backgroundDrawable = getContext().getResources().getDrawable(R.drawable.avatar_rect, getContext().getTheme());

            }
            // mutate lets the tint apply to this drawable alone rather than to state shared with
            // other drawables loaded from the same resource.
            backgroundDrawable.mutate().setTint(shapeColor);
            // The shape is recolored only when this view's own background is a solid color equal
            // to the theme's colorPrimaryDark, compared after the optional ContextUtils
            // adjustment. In that case colorPrimary is applied with SRC_ATOP so the shape stands
            // apart from the background. Any other background keeps the shapeColor tint.
            if ((getBackground() instanceof ColorDrawable)) {
                int colorPrimaryDark = ThemeColorUtils.resolveColor(R.attr.colorPrimaryDark, getResources().getColor(R.color.app_default_color_primary_dark, null), getContext());

                int nightColorMaybe = ((ColorDrawable) getBackground()).getColor();
                if (ContextUtils.needsColorAdjustment(getContext())) {
                    nightColorMaybe = ContextUtils.adjustColor(getContext(), nightColorMaybe);
                }

                if (nightColorMaybe == colorPrimaryDark) {
                    backgroundDrawable.setColorFilter(ThemeColorUtils.resolveColor(R.attr.colorPrimary, getResources().getColor(R.color.app_default_color_primary, null), getContext()), PorterDuff.Mode.SRC_ATOP);
                }
            }

            if (imageTextView != null) {
                imageTextView.setBackground(backgroundDrawable);
            }

            // The image view also gets shapeColor as a flat background, which shows through
            // transparent parts of the drawable inside the clip.
            if (null != imageView) {
                imageView.setBackgroundColor(shapeColor);
            }
        }
    }

    /**
     * In icon mode the label fills the square and the image is centered at iconSize; with
     * imageSize 48 and iconSize 24 the image spans 12 to 36 on both axes.
     */
    @Override
    public final void onLayout(
            boolean changed, int left, int top, int right, int bottom) {
        if (useIcon) {
            if (isChildAttached(imageTextView)) {
                imageTextView.layout(0, 0, imageSize, imageSize);
            }
            if (isChildAttached(imageView)) {
                int offsetX = (imageSize - iconSize) / 2;
                int offsetY = (imageSize - iconSize) / 2;
                imageView.layout(offsetX, offsetY, offsetX + iconSize, offsetY + iconSize);
            }
        } else {
            // Outside icon mode a drawable takes precedence over the label. The label is used only
            // when imageCharacter is non-empty, and an image view without a drawable still fills
            // the square as a fallback.
            if (isChildAttached(imageView) && (null != imageView.getDrawable())) {
                imageView.layout(0, 0, imageSize, imageSize);
            } else if (!TextUtils.isEmpty(imageCharacter) && isChildAttached(imageTextView)) {
                imageTextView.layout(0, 0, imageSize, imageSize);
            } else {
                if (isChildAttached(imageView)) {
                    imageView.layout(0, 0, imageSize, imageSize);
                }
            }
        }

    }

    /**
     * Children are measured at exactly imageSize square, and the label is skipped when it has no
     * text. The view asks for the larger of imageSize and the suggested minimum, and
     * resolveSizeAndState lets the parent's spec decide the final size.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null != imageView) {
            imageView.measure(MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY));
        }

        if (null != imageTextView && !TextUtils.isEmpty(imageCharacter)) {
            imageTextView.measure(MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(resolveSizeAndState(Math.max(imageSize, getSuggestedMinimumWidth()), widthMeasureSpec, MeasureSpec.EXACTLY),
                resolveSizeAndState(Math.max(imageSize, getSuggestedMinimumHeight()), heightMeasureSpec, MeasureSpec.EXACTLY));
    }


    public Paint getBorderPaint() {
        return borderPaint;
    }

    public ViewOutlineProvider getOvalProvider() {
        return OVAL_OUTLINE_PROVIDER;
    }

    public ViewOutlineProvider getRoundRectProvider() {
        return ROUND_RECT_OUTLINE_PROVIDER;
    }

    public CharSequence getImageCharacter() {
        return imageCharacter;
    }

    /**
     * A non-empty value creates or reuses the label and sets its text. Null or empty detaches the
     * label and drops it, so the next value builds a fresh label with the current textColor and
     * size.
     */
    public void setImageCharacter(CharSequence character) {
        if (!TextUtils.isEmpty(character)) {
            ensureTextView();

            imageTextView.setText(character);

            imageCharacter = character;
        } else {
            if (imageTextView != null) {
                if (isChildAttached(imageTextView)) {
                    removeView(imageTextView);
                }
            }
            imageTextView = null;
            imageCharacter = null;
        }
    }

    public int getImageOutlineShape() {
        return imageOutlineShape;
    }

    public void setImageOutlineShape(int imageOutlineShape) {
        // Only a real change of shape reapplies outlines and backgrounds and redraws.
        if (this.imageOutlineShape != imageOutlineShape) {
            this.imageOutlineShape = imageOutlineShape;
            // Update the clip outline and background to match the new shape
            updateOutlineAndBackground();
            this.invalidate();
        }
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        if (this.imageSize != imageSize) {
            // Negative sizes are clamped to 0, and iconSize follows at half rounded down, so 49
            // gives an icon of 24.
            this.imageSize = Math.max(0, imageSize);
            iconSize = this.imageSize / 2;
            if (imageTextView != null) {
                float defaultTextSize = 24.0F;
                imageTextView.setTextSize(this.imageSize * defaultTextSize / (int) getResources().getDimension(R.dimen.avatar_size_dp));

            }
            // The size is measured in onMeasure, so a new size needs a new layout, not only a redraw.
            this.requestLayout();
            this.invalidate();
        }
    }

    /**
     * updateOutlineAndBackground sets the image background only when a label exists or icon mode
     * is on, so it is also set here directly.
     */
    public void setShapeColor(int shapeColor) {
        this.shapeColor = shapeColor;
        updateOutlineAndBackground();
        if (null != imageView)
            imageView.setBackgroundColor(shapeColor);
    }

    /**
     * Only the label color changes here; an already tinted icon keeps its old tint until setImage
     * or setUseIcon tints it again.
     */
    public void setTextColor(int textTint) {
        this.textColor = textTint;
        if (null != imageTextView) {
            imageTextView.setTextColor(textColor);
        }
    }

    /**
     * Only a redraw is needed because the border is stroked in dispatchDraw and does not change
     * the size.
     */
    public void setUseBorder(boolean use) {
        if (useBorder != use) {
            useBorder=use;

            this.invalidate();
        }
    }

    /**
     * Turning icon mode on makes sure the label exists as the backdrop. Turning it off leaves the
     * label attached, and onLayout then shows it only when imageCharacter is non-empty and no
     * drawable is set.
     */
    public void setUseIcon(boolean use) {
        if (this.useIcon != use) {
            this.useIcon = use;

            if (useIcon) {
                ensureTextView();
            }
            updateOutlineAndBackground();
            setDrawableTint(textColor);
            this.invalidate();
        }
    }

    /**
     * This is the only constructor, so sizes, colors and borderPaint must be filled in by the code
     * that creates the view.
     */
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Constant for {@link #getImageOutlineShape()} and {@link #setImageOutlineShape(int)}. The avatar
     * will have an oval outline.
     */
    public static final int OVAL = 1;

    /**
     * Constant for {@link #getImageOutlineShape()} and {@link #setImageOutlineShape(int)}. The avatar
     * will have a rounded rectangle outline.
     */
    public static final int ROUND_RECT = 2;
}
