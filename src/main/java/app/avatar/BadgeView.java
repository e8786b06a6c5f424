/*
 * Wraps one AvatarView and an optional badge image in an imageSize square, placing the badge at
 * the bottom corner on the end side (bottom-left in right-to-left layouts). The constructor builds
 * and styles the inner avatar. Most setters forward to the avatar while keeping their own copies
 * of the shape, size, border and icon flags for drawing. When cut-out drawing is on and a badge
 * drawable is set, dispatchDraw skips normal child drawing. Instead it renders the avatar content
 * into an offscreen bitmap, clips it to the shape, clears a ring around the badge position, draws
 * the badge there and copies the result to the canvas.
 */
package app.avatar;

import com.sap.epm.fpa.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import theme.ThemeColorUtils;

/**
 * View for rendering the Badge icon on top of an Avatar Photo
 */
public final class BadgeView extends ViewGroup {

    /**
     * Copy of the inner avatar's icon mode, set together with it by setUseIcon and read when
     * composing the cut-out bitmap.
     */
    public boolean useIcon;

    /**
     * Defaults to 0, a plain square for clipBitmapToShape, until setImageOutlineShape sets it
     * together with the inner avatar's shape.
     */
    public int imageOutlineShape;
    public int badgeSize;
    public int imageSize;

    public boolean useBorder;
    /**
     * When false, onLayout skips placing the badge and dispatchDraw falls back to normal child
     * drawing.
     */
    public boolean badgeVisible = true;
    public boolean useBadgeCutOut = true;

    /**
     * The constructor gives this paint the CLEAR transfer mode, so shapes drawn with it erase
     * pixels to transparent and open the gap around the badge.
     */
    public final Paint cutOutPaint = new Paint();

    public @Nullable AvatarView avatarView;
    public @Nullable AppCompatImageView badgeImageView;


    public void setBadge(int drawableResID) {
        setBadge(AppCompatResources.getDrawable(getContext(), drawableResID));
    }



    /**
     * Only a Context is taken, so no XML attributes are read. avatarView has no field initializer
     * and is null here, so a new inner avatar is always built. It is round-rect with no border or
     * icon mode, sized from avatar_size_dp with a half-size icon, and gets theme-resolved shape
     * and text colors plus a stroke paint for its border.
     */
    public BadgeView(Context context) {
        super(context, null, 0, 0);
        if (avatarView == null) {

            AvatarView newAvatarView = new AvatarView(getContext(), null, 0, 0);

            newAvatarView.useBorder = false;
            newAvatarView.useIcon = false;
            newAvatarView.imageOutlineShape = AvatarView.ROUND_RECT;
            // No label exists and icon mode is off at this point, so updateOutlineAndBackground
            // inside this call only sets the round-rect clip on the image view.
            newAvatarView.ensureImageView();
            newAvatarView.imageSize = (int) newAvatarView.getResources().getDimension(R.dimen.avatar_size_dp);
            newAvatarView.iconSize = newAvatarView.imageSize / 2;
            // Default shape and text colors
            newAvatarView.shapeColor = ThemeColorUtils.resolveColor(2130969902, newAvatarView.getResources().getColor(2131100722, null), newAvatarView.getContext());
            newAvatarView.textColor = ThemeColorUtils.resolveColor(2130969961, newAvatarView.getResources().getColor(2131100700, null), newAvatarView.getContext());
            // The border thickness is truncated to whole pixels before it becomes the stroke
            // width.
            newAvatarView.scale = (int) newAvatarView.getResources().getDimension(R.dimen.outline_border_thickness_dp);
            newAvatarView.borderPaint = new Paint();
            newAvatarView.borderPaint.setStyle(Paint.Style.STROKE);
            newAvatarView.borderPaint.setAntiAlias(true);
            newAvatarView.borderPaint.setStrokeWidth(newAvatarView.scale);
            newAvatarView.borderPaint.setColor(ThemeColorUtils.resolveColor(R.attr.appColorOutline, newAvatarView.getResources().getColor(R.color.app_default_color_outline, null), newAvatarView.getContext()));
            // Clears the not-drawing flag that a ViewGroup carries by default.
            newAvatarView.setWillNotDraw(false);

            avatarView = newAvatarView;
        }

        if (!isChildAttached(avatarView)) {
            addView(avatarView);
        }



        // The wrapper's own sizes come from resources; imageSize matches the inner avatar's
        // starting size, and badge_size_dp sets the badge edge.
        imageSize = (int) getResources().getDimension(R.dimen.avatar_size_dp);
        badgeSize = (int) getResources().getDimension(R.dimen.badge_size_dp);

        cutOutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cutOutPaint.setAntiAlias(true);

        setWillNotDraw(false);
    }

    /**
     * Both children get exact square specs: the avatar at imageSize and the badge at badgeSize.
     * The badge sits inside the avatar square, so it does not enlarge the wrapper.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isChildAttached(avatarView)) {
            avatarView.measure(MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY));
        }

        if (isChildAttached(badgeImageView)) {
            badgeImageView.measure(MeasureSpec.makeMeasureSpec(badgeSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(badgeSize, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(resolveSizeAndState(Math.max(imageSize, getSuggestedMinimumWidth()), widthMeasureSpec, MeasureSpec.EXACTLY),
                resolveSizeAndState(Math.max(imageSize, getSuggestedMinimumHeight()), heightMeasureSpec, MeasureSpec.EXACTLY));
    }

    /**
     * The avatar fills the square from the origin, and the badge sits flush with the bottom edge.
     * With imageSize 48 and badgeSize 16 the badge spans 32 to 48 horizontally in left-to-right
     * layouts and 0 to 16 in right-to-left ones.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        if (isChildAttached(avatarView)) {
            avatarView.layout(0, 0, imageSize, imageSize);
        }

        if (isChildAttached(badgeImageView) && badgeVisible) {
            if (isRtl) {
                badgeImageView.layout(0, imageSize - badgeSize, badgeSize, imageSize);
            } else {
                badgeImageView.layout(imageSize - badgeSize, imageSize - badgeSize, imageSize, imageSize);
            }
        }
    }
    /**
     * Renders a drawable at the given size into a new ARGB_8888 bitmap; the bounds set here remain
     * on the passed drawable afterwards.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * Paints an opaque mask in the outline shape into a new bitmap, then draws the source with
     * SRC_IN so only source pixels inside the mask survive. The mask edge is iconSize for the
     * centered icon and imageSize otherwise, and the border is stroked only for full-size content
     * when useBorder is set.
     */
    public final Bitmap clipBitmapToShape(Bitmap source, int width, int height, boolean isCharDrawable) {
        // Create a new Bitmap for the clipped shape
        Bitmap clippedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clippedBitmap);

        // Paint for drawing the clip mask
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // With imageSize 48 and the default half-size icon, a character-drawable mask is 24 wide
        // and a full mask is 48 wide.
        int width1 = (int) (isCharDrawable ? avatarView.getIconSize() : imageSize);

        // Draw the mask based on the outline shape
        if (imageOutlineShape == AvatarView.OVAL) {
            // Draw a circular mask
            canvas.drawCircle(width1 / 2, width1 / 2, width1 / 2f - 0.5f, paint);
        } else if (imageOutlineShape == AvatarView.ROUND_RECT) {
            // Draw a rounded rectangle mask
            float cornerRadius = getResources().getDimension(R.dimen.corner_radius_dp);
            canvas.drawRoundRect(0.5f, 0.5f, width1 - 0.5f, width1 - 0.5f, cornerRadius, cornerRadius, paint);
        } else {
            // Draw a rectangular mask
            canvas.drawRect(0, 0, width1, width1, paint);
        }

        // Apply the mask to the original bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);

        // The border paint is rebuilt on each call from the same resources the constructor uses
        // for the inner avatar's borderPaint.
        if (useBorder && !isCharDrawable) {
            int scale = (int) (getResources().getDimension(R.dimen.outline_border_thickness_dp));
            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(scale);
            int borderColor = ThemeColorUtils.resolveColor(R.attr.appColorOutline, getResources().getColor(R.color.app_default_color_outline, null), getContext());
            borderPaint.setColor(borderColor);
            if (imageOutlineShape == AvatarView.OVAL) {
                // Draw a circular border
                canvas.drawCircle(imageSize / 2, imageSize / 2, imageSize / 2f - 0.5f, borderPaint);
            } else if (imageOutlineShape == AvatarView.ROUND_RECT) {
                // Draw a rounded rectangle border
                float cornerRadius = getResources().getDimension(R.dimen.corner_radius_dp);
                canvas.drawRoundRect(0.5f, 0.5f, imageSize - 0.5f, imageSize - 0.5f, cornerRadius, cornerRadius, borderPaint);
            } else {
                canvas.drawRect(0, 0, imageSize, imageSize, borderPaint);
            }
        }

        return clippedBitmap;
    }

    public Drawable getImage() {
        // The inner avatar is non-null once the constructor has run, so the forwarding methods can
        // call it directly.
        return avatarView.getImage();
    }

    public CharSequence getImageCharacter() {
        return avatarView.getImageCharacter();
    }

    public int getImageOutlineShape() {
        return imageOutlineShape;
    }

    /**
     * Returns the inner avatar's size, which its own setter clamps at 0.
     */
    public int getImageSize() {
        return avatarView != null ? avatarView.getImageSize() : 0;
    }
    public boolean getUseIcon(){
        return useIcon;
    }
    /**
     * No redraw is requested here, so the change shows on the next draw.
     */
    public void setUseBadgeCutOut(boolean cutOut){
        useBadgeCutOut=cutOut;
    }
    public Drawable getBadge() {
        if (null != badgeImageView) {
            return badgeImageView.getDrawable();
        } else {
            return null;
        }
    }


    public void setImage(Drawable image) {
        avatarView.setImage(image);
    }

    public void setImage(int drawableResID) {
        setImage(AppCompatResources.getDrawable(getContext(), drawableResID));
    }



    /**
     * A non-null drawable creates the badge view once and attaches it. Null clears and detaches it
     * but keeps the instance for reuse. addView and removeView request a new layout on their own.
     */
    public void setBadge(Drawable drawable) {
        if (drawable != null) {
            if (null == badgeImageView) {
                /*
                 * Add BadgeView if not existed
                 * */
                badgeImageView = new AppCompatImageView(getContext());
            }

            if (!isChildAttached(badgeImageView)) {
                addView(badgeImageView);
            }

            badgeImageView.setImageDrawable(drawable);
        } else {
            if (null != badgeImageView) {
                badgeImageView.setImageDrawable(null);
                if (isChildAttached(badgeImageView)) {
                    removeView(badgeImageView);
                }
            }
        }
    }


    /**
     * Negative sizes are clamped to 0, and only a redraw is requested.
     */
    public void setBadgeSize(int size) {
        if (badgeSize != size) {
            this.badgeSize = Math.max(0, size);
            invalidate();
        }
    }

    public void setImageCharacter(CharSequence character) {
        avatarView.setImageCharacter(character);
    }

    /**
     * Keeps the shape here for clipping and border drawing in dispatchDraw, and forwards it so the
     * inner avatar's outline matches.
     */
    public void setImageOutlineShape(int imageOutlineShape) {
        this.imageOutlineShape = imageOutlineShape;
        avatarView.setImageOutlineShape(imageOutlineShape);
    }

    /**
     * The copy kept here is not clamped, and it sizes the offscreen bitmap in dispatchDraw, so it
     * must be above 0 while the cut-out is drawn.
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
        avatarView.setImageSize(imageSize);
    }

    public void setShapeColor(int shapeColor) {
        avatarView.setShapeColor(shapeColor);
    }

    public void setTextColor(int textTint) {
        avatarView.setTextColor(textTint);
    }

    public void setUseBorder(boolean useBorder) {
        this.useBorder = useBorder;
        avatarView.setUseBorder(useBorder);
    }



    public void setUseIcon(boolean useIcon) {
        this.useIcon = useIcon;
        avatarView.setUseIcon(useIcon);
    }

    public final boolean isChildAttached(@Nullable View child) {
        return child != null && child.getParent() == this;
    }

    public ImageView getBadgeView() {
        return badgeImageView;
    }

    public ImageView getImageView() {
        return avatarView.getImageView();
    }

    public TextView getImageTextView() {
        return avatarView.getImageTextView();
    }

    public AvatarView getAvatarImage() {
        return avatarView;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The cut-out path runs only when cut-out and badge visibility are both on and a badge
        // drawable exists; in every other case the children draw normally.
        if (useBadgeCutOut && badgeVisible) {
            if (badgeImageView != null && avatarView != null && badgeImageView.getDrawable() != null) {
                boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
                // A fresh imageSize square bitmap is allocated on every draw of the cut-out path.
                Bitmap combinedBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);

                Canvas combinedCanvas = new Canvas(combinedBitmap);

                // Draw the avatar content onto the combined bitmap
                // Get the character drawable bitmap from the source text view
                if (useIcon && avatarView.getImageTextView() != null && avatarView.getImage() != null) {
                    // In icon mode with both a label and a drawable, the label's drawing cache
                    // supplies the full-size shaped backdrop. The drawable is then drawn
                    // separately at iconSize, clipped and centered; with imageSize 48 and iconSize
                    // 24 it lands at 12,12.
                    View relativeLayout = avatarView.getImageTextView();

                    // The drawing cache captures the label as currently laid out, including its
                    // shaped background.
                    relativeLayout.setDrawingCacheEnabled(true);
                    relativeLayout.buildDrawingCache();

                    Bitmap relativeLayoutBitmap = relativeLayout.getDrawingCache();
                    Bitmap newRelativeLayout = clipBitmapToShape(relativeLayoutBitmap, imageSize, imageSize, false);
                    combinedCanvas.drawBitmap(newRelativeLayout, 0, 0, null);

                    int characterWidth = avatarView.getIconSize();
                    Drawable imageView = avatarView.getImage();
                    Bitmap imageViewBitmap = drawableToBitmap(imageView, characterWidth, characterWidth);
                    Bitmap newImageView = clipBitmapToShape(imageViewBitmap, characterWidth, characterWidth, true);
                    float characterLeft = (imageSize - characterWidth) / 2f;
                    float characterTop = (imageSize - characterWidth) / 2f;
                    combinedCanvas.drawBitmap(newImageView, characterLeft, characterTop, null);

                }
                else if (avatarView.getImage() != null) {
                    // Draw the image directly
                    Drawable imageView = avatarView.getImage();
                    // Without icon mode a drawable takes precedence over the label, matching the
                    // order AvatarView uses in onLayout.
                    Bitmap imageViewBitmap = drawableToBitmap(imageView, imageSize, imageSize);
                    Bitmap newImageView = clipBitmapToShape(imageViewBitmap, imageSize, imageSize, false);
                    combinedCanvas.drawBitmap(newImageView, 0, 0, null);
                }
                else if (!TextUtils.isEmpty(avatarView.getImageCharacter()) && avatarView.getImageTextView() != null) {
                    // Draw the character text view
                    View relativeLayout = avatarView.getImageTextView();

                    // The same capture as in icon mode, used when only a non-empty label is
                    // present.
                    relativeLayout.setDrawingCacheEnabled(true);
                    relativeLayout.buildDrawingCache();

                    Bitmap relativeLayoutBitmap = relativeLayout.getDrawingCache();
                    Bitmap newRelativeLayout = clipBitmapToShape(relativeLayoutBitmap, imageSize, imageSize, false);
                    combinedCanvas.drawBitmap(newRelativeLayout, 0, 0, null);
                }

                // Draw the cutout on the combined bitmap
                int scale = (int) (getResources().getDimension(R.dimen.outline_border_thickness_dp));
                // The cleared circle's radius is half the badge size plus the border thickness,
                // leaving a transparent ring of that thickness between badge and avatar. With
                // badgeSize 16, thickness 2 and imageSize 48, the radius is 10 and the circle is
                // centered at 40,40.
                float cutoutRadius = badgeSize / 2f;
                float badgeX = isRtl ? cutoutRadius : (imageSize - cutoutRadius); // Adjust for RTL
                float badgeY = imageSize - cutoutRadius;
                combinedCanvas.drawCircle(badgeX, badgeY, cutoutRadius + scale, cutOutPaint);

                // Draw the badge image onto the combined bitmap
                Drawable badgeImage = badgeImageView.getDrawable();
                // The badge is drawn after the clear, at the same corner onLayout uses, so it
                // fills the hole except for the ring.
                Bitmap badgeBitmap = drawableToBitmap(badgeImage, badgeSize, badgeSize);

                float offsetX = isRtl ? 0 : imageSize - badgeSize;
                float offsetY = imageSize - badgeSize;
                combinedCanvas.drawBitmap(badgeBitmap, offsetX, offsetY, null);

                // On this path the avatar and badge views are not drawn as children; the composed
                // bitmap replaces them.
                canvas.drawBitmap(combinedBitmap, 0, 0, null);

            } else {
                super.dispatchDraw(canvas);
            }
        } else {
            super.dispatchDraw(canvas);
        }

    }
}
