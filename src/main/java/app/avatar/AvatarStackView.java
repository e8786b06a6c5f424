/*
 * Draws a row or pair of overlapping BadgeView avatars, separating each avatar from the one it
 * overlaps with a transparent cut-out border. The avatars list is the shared state: setAvatars,
 * setImageSize and setMaxAvatars all end in setLayoutMode, which rebuilds the child views for the
 * current mode. onMeasure and onLayout then size and place those children. When cut-outs are on
 * and more than one avatar is shown, dispatchDraw does not let the children draw themselves. It
 * paints their content into an offscreen bitmap instead, erases each overlapped outline, and
 * copies the bitmap onto the canvas.
 */
package app.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeColorUtils;

public final class AvatarStackView extends ViewGroup {
    /**
     * Uses the CLEAR transfer mode, so any shape drawn with it turns the pixels under it
     * transparent instead of painting a colour.
     */
    public final Paint clearPaint;
    /**
     * The "+n" avatar for the last slot of mode 1. setLayoutMode creates it only when the list is
     * longer than maxAvatars, and mode 0 removes and drops it.
     */
    public BadgeView extraAvatar;
    public int imageSize;
    /**
     * Size of each avatar when two are shown in mode 0. setImageSize resets it to 0.6 of
     * imageSize, truncated.
     */
    public int imageSizeCompact;
    /**
     * Side of every avatar in mode 1. It is loaded once from a dimension resource and never
     * changes.
     */
    public final int stackedSize;
    /**
     * 0 selects the pair layout, 1 the row layout. Any other value leaves measured size at the
     * suggested minimum, lays out no children, and draws through the default path.
     */
    public int layoutMode;
    public int maxAvatars = 5;
    /**
     * Kept non-empty by the constructor and setAvatars, each of which adds a blank BadgeView when
     * the list is empty.
     */
    public ArrayList<BadgeView> avatars = new ArrayList<>();
    /**
     * When false, dispatchDraw always falls back to ViewGroup drawing, so children draw themselves
     * with no cut-outs.
     */
    public boolean useCutOut = true;

    public AvatarStackView(Context context) {
        super(context, null, 0, 0);
        clearPaint = new Paint();
        // The field initializer has just created an empty list, so this always adds one blank
        // BadgeView as both child and list entry.
        if (this.avatars.size() == 0) {
            BadgeView playerAvatar = new BadgeView(getContext());
            addView(playerAvatar);
            this.avatars.add(playerAvatar);
        }
        this.imageSize = (int) getResources().getDimension(2131166409);
        this.imageSizeCompact = (int) getResources().getDimension(2131166423);
        this.stackedSize = (int) getResources().getDimension(2131166394);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.clearPaint.setAntiAlias(true);
        // ViewGroups skip their own drawing by default; clearing that flag makes the view take the
        // full draw path.
        setWillNotDraw(false);
    }

    /**
     * Returns null only when the list is empty, which the constructor and setAvatars never leave
     * it.
     */
    public final BadgeView getFirstAvatar() {
        if (this.avatars.size() > 0) {
            return this.avatars.get(0);
        } else {
            return null;
        }
    }

    /**
     * Scans only the avatars the current mode can show: the first two in mode 0, or the first
     * maxAvatars otherwise. Returns true as soon as one has an image drawable or an image text
     * view.
     */
    public final boolean hasAvatarImages() {
        int count = (this.layoutMode == 0) ? 2 : this.maxAvatars;

        for (int i = 0; i < this.avatars.size() && i < count; i++) {
            BadgeView avatar = this.avatars.get(i);
            if ((avatar.getImage() != null) || (avatar.getImageTextView() != null)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Draws the avatars into an offscreen bitmap, clearing the outline of each following avatar
     * so that overlapping avatars are separated by a cut-out border.
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The offscreen bitmap is needed because CLEAR only erases pixels of avatars already
        // painted into that bitmap. Applied to the real canvas, it would also erase whatever the
        // parent drew underneath. Note that in both cut-out paths super.dispatchDraw is not
        // called, so child views are never drawn directly, and only the three content cases below
        // appear.
        if (this.useCutOut) {
            float shift;
            boolean pseudoRTL = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            BadgeView firstAvatar;
            BadgeView secondAvatar;
            float left;
            float right;
            float top;
            float bottom;
            float cornerRadius;
            float center;
            float radius;
            Bitmap myBitmap;

            switch (this.layoutMode) {
                case 0:
                    // Mode 0: the bitmap is imageSize square. The first avatar sits at one top
                    // corner and the second at the diagonally opposite bottom corner.
                    myBitmap = Bitmap.createBitmap(this.imageSize, this.imageSize, Bitmap.Config.ARGB_8888);
                    Canvas myCanvas = new Canvas(myBitmap);
                    float iconCutoutPad = getResources().getDimension(2131166389);
                    // Example with imageSize 40, imageSizeCompact 24 and pad 2: left = 28 (the
                    // second avatar's centre), right = 14, top = 42, bottom = 14 (cut radius: half
                    // the avatar plus the pad).
                    center = (float) this.imageSize;
                    radius = (float) this.imageSizeCompact / 2;
                    left = center - radius;
                    right = ((float) (this.imageSize - this.imageSizeCompact)) - iconCutoutPad;
                    top = center + iconCutoutPad;
                    bottom = radius + iconCutoutPad;
                    cornerRadius = getResources().getDimension(2131166408);
                    // With only one avatar there is nothing to cut out, so the child draws itself
                    // normally.
                    if (this.avatars.size() <= 1) {
                        super.dispatchDraw(canvas);
                        return;
                    }
                    firstAvatar = this.avatars.get(0);
                    secondAvatar = this.avatars.get(1);
                    // Each avatar is painted by the first matching case: icon over text view,
                    // plain image, or non-empty character in a text view. If none matches, nothing
                    // is painted for it. In the icon case, the text view's drawing cache is the
                    // background and the icon is centred on it.
                    if (firstAvatar.getUseIcon() && (firstAvatar.getImageTextView() != null) && (firstAvatar.getImage() != null)) {
                        View textView = firstAvatar.getImageTextView();
                        textView.setDrawingCacheEnabled(true);
                        textView.buildDrawingCache();
                        Bitmap mIcn = textView.getDrawingCache();
                        Bitmap roundedMIcn = firstAvatar.clipBitmapToShape(mIcn, this.imageSizeCompact, this.imageSizeCompact, false);
                        if (pseudoRTL) {
                            myCanvas.drawBitmap(roundedMIcn, right + iconCutoutPad, 0, null);
                        } else {
                            myCanvas.drawBitmap(roundedMIcn, 0, 0, null);
                        }

                        BadgeView iconView = firstAvatar;
                        int iconSize = iconView.getAvatarImage().getIconSize();
                        Bitmap iconBitmap = BadgeView.drawableToBitmap(iconView.getImage(), iconSize, iconSize);
                        iconBitmap = iconView.clipBitmapToShape(iconBitmap, iconSize, iconSize, true);

                        // Centres the icon inside the avatar, e.g. imageSizeCompact 24 and icon
                        // size 16 give an inset of 4.
                        float middle = (float) (this.imageSizeCompact - iconSize) / 2;
                        if (pseudoRTL) {
                            myCanvas.drawBitmap(iconBitmap, right + iconCutoutPad + middle, middle, null);
                        } else {
                            myCanvas.drawBitmap(iconBitmap, middle, middle, null);
                        }
                    } else if (firstAvatar.getImage() != null) {
                        BadgeView iconView = firstAvatar;
                        Bitmap bitmap = BadgeView.drawableToBitmap(iconView.getImage(), this.imageSizeCompact, this.imageSizeCompact);
                        bitmap = iconView.clipBitmapToShape(bitmap, this.imageSizeCompact, this.imageSizeCompact, false);
                        if (pseudoRTL) {
                            myCanvas.drawBitmap(bitmap, right + iconCutoutPad, 0, null);
                        } else {
                            myCanvas.drawBitmap(bitmap, 0, 0, null);
                        }
                    } else if ((!TextUtils.isEmpty(firstAvatar.getImageCharacter())) && (firstAvatar.getImageTextView() != null)) {
                        View textView = firstAvatar.getImageTextView();
                        textView.setDrawingCacheEnabled(true);
                        textView.buildDrawingCache();
                        Bitmap mIcn = textView.getDrawingCache();
                        Bitmap roundedMIcn = firstAvatar.clipBitmapToShape(mIcn, this.imageSizeCompact, this.imageSizeCompact, false);
                        if (pseudoRTL) {
                            myCanvas.drawBitmap(roundedMIcn, right + iconCutoutPad, 0, null);
                        } else {
                            myCanvas.drawBitmap(roundedMIcn, 0, 0, null);
                        }
                    }

                    // Clear the second avatar's outline out of the first one.
                    Paint paint = this.clearPaint;
                    // The erased shape follows the second avatar's outline: 1 gives a circle, 2 a
                    // rounded rectangle, anything else a plain rectangle. In each case it is the
                    // second avatar's area grown by iconCutoutPad. With the example numbers, the
                    // LTR rectangle spans 14 to 42 on both axes, and the circle is centred at (28,
                    // 28) with radius 14.
                    switch (secondAvatar.getImageOutlineShape()) {
                        case 1:
                            if (pseudoRTL) {
                                myCanvas.drawCircle(((float) this.imageSizeCompact) / 2, left, bottom, paint);
                            } else {
                                myCanvas.drawCircle(left, left, bottom, paint);
                            }
                            break;
                        case 2:
                            if (pseudoRTL) {
                                myCanvas.drawRoundRect(-iconCutoutPad, right, ((float) this.imageSizeCompact) + iconCutoutPad, top, cornerRadius, cornerRadius, paint);
                            } else {
                                myCanvas.drawRoundRect(right, right, top, top, cornerRadius, cornerRadius, paint);
                            }
                            break;
                        default:
                            if (pseudoRTL) {
                                myCanvas.drawRect(-iconCutoutPad, right, ((float) this.imageSizeCompact) + iconCutoutPad, top, paint);
                            } else {
                                myCanvas.drawRect(right, right, top, top, paint);
                            }
                            break;
                    }

                    // The second avatar is painted after the erase, so its own pixels stay intact
                    // and only the first avatar loses the border ring. In RTL it sits at the
                    // bottom-left instead of the bottom-right.
                    if (secondAvatar.getUseIcon() && (secondAvatar.getImageTextView() != null) && (secondAvatar.getImage() != null)) {
                        View textView = secondAvatar.getImageTextView();
                        textView.setDrawingCacheEnabled(true);
                        textView.buildDrawingCache();
                        Bitmap mIcn = textView.getDrawingCache();
                        Bitmap roundedMIcn = secondAvatar.clipBitmapToShape(mIcn, this.imageSizeCompact, this.imageSizeCompact, false);
                        if (pseudoRTL) {
                            myCanvas.drawBitmap(roundedMIcn, 0, right + iconCutoutPad, null);
                        } else {
                            myCanvas.drawBitmap(roundedMIcn, right + iconCutoutPad, right + iconCutoutPad, null);
                        }

                        BadgeView iconView = secondAvatar;
                        int iconSize = iconView.getAvatarImage().getIconSize();
                        Bitmap iconBitmap = BadgeView.drawableToBitmap(iconView.getImage(), iconSize, iconSize);
                        iconBitmap = iconView.clipBitmapToShape(iconBitmap, iconSize, iconSize, true);

                        float middle = (float) (this.imageSizeCompact - iconSize) / 2;
                        if (pseudoRTL) {
                            myCanvas.drawBitmap(iconBitmap, middle, right + iconCutoutPad + middle, null);
                        } else {
                            myCanvas.drawBitmap(iconBitmap, right + iconCutoutPad + middle, right + iconCutoutPad + middle, null);
                        }
                    } else if (secondAvatar.getImage() != null) {
                        BadgeView iconView = secondAvatar;
                        Bitmap bitmap = BadgeView.drawableToBitmap(iconView.getImage(), this.imageSizeCompact, this.imageSizeCompact);
                        bitmap = iconView.clipBitmapToShape(bitmap, this.imageSizeCompact, this.imageSizeCompact, false);
                        if (pseudoRTL) {
                            myCanvas.drawBitmap(bitmap, 0, right + iconCutoutPad, null);
                        } else {
                            myCanvas.drawBitmap(bitmap, right + iconCutoutPad, right + iconCutoutPad, null);
                        }
                    } else if ((!TextUtils.isEmpty(secondAvatar.getImageCharacter())) && (secondAvatar.getImageTextView() != null)) {
                        View textView = secondAvatar.getImageTextView();
                        textView.setDrawingCacheEnabled(true);
                        textView.buildDrawingCache();
                        Bitmap mIcn = textView.getDrawingCache();
                        Bitmap roundedMIcn = secondAvatar.clipBitmapToShape(mIcn, this.imageSizeCompact, this.imageSizeCompact, false);
                        if (pseudoRTL) {
                            myCanvas.drawBitmap(roundedMIcn, 0, right + iconCutoutPad, null);
                        } else {
                            myCanvas.drawBitmap(roundedMIcn, right + iconCutoutPad, right + iconCutoutPad, null);
                        }
                    }

                    // Copies the composed pair onto the view's canvas at its origin.
                    canvas.drawBitmap(myBitmap, 0, 0, null);
                    break;
                case 1:
                    // A single avatar, or a limit of one or fewer, needs no cut-outs, so the
                    // children draw themselves.
                    if (this.avatars.size() <= 1 || this.maxAvatars <= 1) {
                        super.dispatchDraw(canvas);
                        return;
                    }
                    // Mode 1: one bitmap as wide as the measured view and stackedSize high. Each
                    // slot is painted left to right, or right to left in RTL.
                    myBitmap = Bitmap.createBitmap(getMeasuredWidth(), this.stackedSize, Bitmap.Config.ARGB_8888);
                    myCanvas = new Canvas(myBitmap);
                    float stackCutoutPad = getResources().getDimension(2131166389);
                    // Before the loop: shift is the slot's left edge minus the pad, and center is
                    // the slot's centre. The erase box runs from shift to right horizontally and
                    // from -pad to stackedSize + pad vertically. bottom is the circle radius.
                    left = 0 - stackCutoutPad;
                    right = (float) this.stackedSize / 2;
                    top = (float) this.stackedSize + stackCutoutPad;
                    bottom = right + stackCutoutPad;
                    cornerRadius = getResources().getDimension(2131166408);
                    float stackOffset = getResources().getDimension(2131166395);
                    // In RTL the first slot is placed at the right end of the measured width.
                    // radius is reused here only to hold that width.
                    if (pseudoRTL) {
                        shift = getMeasuredWidth() - this.stackedSize - stackCutoutPad;
                        radius = (float) getMeasuredWidth();
                        center = radius - ((float) this.stackedSize / 2);
                        right = radius + stackCutoutPad;
                    } else {
                        shift = left;
                        center = right;
                        right = top;
                    }
                    // Every slot first erases its padded outline, which carves a border out of the
                    // previous avatar where they overlap. It then paints its own content. Example
                    // with stackedSize 32, overlap 8 and pad 2: slot 1 starts at x = 24, erases
                    // from 22 to 58, and so trims avatar 0 (0 to 32) from x = 22 onward.
                    for (int i = 0; i < this.avatars.size() && i < this.maxAvatars; i++) {
                        BadgeView cutoutAvatar = this.avatars.get(i);
                        // The erased shape comes from the list avatar at this index, even when the
                        // slot shows the extra avatar.
                        switch (cutoutAvatar.getImageOutlineShape()) {
                            case 1:
                                myCanvas.drawCircle(center, (float) this.stackedSize / 2, bottom, this.clearPaint);
                                break;
                            case 2:
                                myCanvas.drawRoundRect(shift, left, right, top, cornerRadius, cornerRadius, this.clearPaint);
                                break;
                            default:
                                myCanvas.drawRect(shift, left, right, top, this.clearPaint);
                                break;
                        }

                        // With more avatars than maxAvatars, the last slot shows the "+n" avatar's
                        // text instead of its list avatar. If extraAvatar is null, the slot stays
                        // erased but empty.
                        if (i == this.maxAvatars - 1 && this.avatars.size() > this.maxAvatars) {
                            if (this.extraAvatar != null) {
                                View textView = this.extraAvatar.getImageTextView();
                                textView.setDrawingCacheEnabled(true);
                                textView.buildDrawingCache();
                                Bitmap mIcn = textView.getDrawingCache();
                                Bitmap roundedMIcn = this.extraAvatar.clipBitmapToShape(mIcn, this.stackedSize, this.stackedSize, false);
                                myCanvas.drawBitmap(roundedMIcn, shift + stackCutoutPad, left + stackCutoutPad, null);
                            }
                        } else if (cutoutAvatar.getUseIcon() && (cutoutAvatar.getImageTextView() != null) && (cutoutAvatar.getImage() != null)) {
                            View textView = cutoutAvatar.getImageTextView();
                            textView.setDrawingCacheEnabled(true);
                            textView.buildDrawingCache();
                            Bitmap mIcn = textView.getDrawingCache();
                            Bitmap roundedMIcn = cutoutAvatar.clipBitmapToShape(mIcn, this.stackedSize, this.stackedSize, false);
                            myCanvas.drawBitmap(roundedMIcn, shift + stackCutoutPad, left + stackCutoutPad, null);

                            BadgeView iconView = cutoutAvatar;
                            int iconSize = iconView.getAvatarImage().getIconSize();
                            Bitmap iconBitmap = BadgeView.drawableToBitmap(iconView.getImage(), iconSize, iconSize);
                            iconBitmap = iconView.clipBitmapToShape(iconBitmap, iconSize, iconSize, true);
                            float middle = (float) (this.stackedSize - iconSize) / 2;
                            myCanvas.drawBitmap(iconBitmap, (shift + stackCutoutPad) + middle, (left + stackCutoutPad) + middle, null);
                        } else if (cutoutAvatar.getImage() != null) {
                            BadgeView iconView = cutoutAvatar;
                            Bitmap bitmap = BadgeView.drawableToBitmap(iconView.getImage(), this.stackedSize, this.stackedSize);
                            bitmap = iconView.clipBitmapToShape(bitmap, this.stackedSize, this.stackedSize, false);
                            myCanvas.drawBitmap(bitmap, shift + stackCutoutPad, 0, null);
                        } else if ((!TextUtils.isEmpty(cutoutAvatar.getImageCharacter())) && (cutoutAvatar.getImageTextView() != null)) {
                            View textView = cutoutAvatar.getImageTextView();
                            textView.setDrawingCacheEnabled(true);
                            textView.buildDrawingCache();
                            Bitmap mIcn = textView.getDrawingCache();
                            Bitmap roundedMIcn = cutoutAvatar.clipBitmapToShape(mIcn, this.stackedSize, this.stackedSize, false);
                            myCanvas.drawBitmap(roundedMIcn, shift + stackCutoutPad, left + stackCutoutPad, null);
                        }

                        // Moves every slot coordinate by one avatar minus the overlap dimension,
                        // towards the left in RTL.
                        if (pseudoRTL) {
                            shift -= ((float) this.stackedSize) - stackOffset;
                            right -= ((float) this.stackedSize) - stackOffset;
                            center -= ((float) this.stackedSize) - stackOffset;
                        } else {
                            shift += ((float) this.stackedSize) - stackOffset;
                            right += ((float) this.stackedSize) - stackOffset;
                            center += ((float) this.stackedSize) - stackOffset;
                        }
                    }

                    canvas.drawBitmap(myBitmap, 0, 0, null);
                    break;
                default:
                    super.dispatchDraw(canvas);
                    break;
            }
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public BadgeView getExtraAvatar() {
        return this.extraAvatar;
    }

    public int getImageSize() {
        return this.imageSize;
    }

    /**
     * Places the children that setLayoutMode added; indexes past the visible ones are never laid
     * out.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int end;
        int textOffset;
        int avatarOffset;
        boolean pseudoRTL = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        switch (this.layoutMode) {
            case 0:
                // A lone avatar fills the whole imageSize square; otherwise up to two compact
                // avatars are stepped diagonally.
                if (this.avatars.size() == 1) {
                    ((BadgeView) this.avatars.get(0)).layout(0, 0, this.imageSize, this.imageSize);
                } else {
                    if (pseudoRTL) {
                        end = this.imageSize;
                        avatarOffset = 0;
                        for (int i = 0; (i < this.avatars.size() && i < 2); i++) {
                            ((BadgeView) this.avatars.get(i)).layout(end - this.imageSizeCompact, avatarOffset, end, this.imageSizeCompact + avatarOffset);
                            // The step is imageSize × 0.39999998F truncated by the int cast;
                            // imageSize 40 gives 15, since the product falls just under 16. In RTL
                            // the first avatar is at the top-right and the second steps left and
                            // down.
                            end -= (int) (((float) this.imageSize) * 0.39999998F);
                            avatarOffset += (int) (((float) this.imageSize) * 0.39999998F);
                        }
                    } else {
                        textOffset = 0;
                        end = 0;
                        for (int i = 0; (i < this.avatars.size() && i < 2); i++) {
                            ((BadgeView) this.avatars.get(i)).layout(end, textOffset, end + this.imageSizeCompact, this.imageSizeCompact + textOffset);
                            end += (int) (((float) this.imageSize) * 0.39999998F);
                            textOffset += (int) (((float) this.imageSize) * 0.39999998F);
                        }
                    }
                }
                break;

            case 1:
                // The last visible slot shows the extra avatar when there are more avatars than fit.
                int avatarWidth = this.stackedSize;
                // Starts at the full unoverlapped row width. In RTL, slots are placed from that
                // end backwards, shrinking it by one step per slot.
                int layoutWidth = Math.min(this.avatars.size(), this.maxAvatars) * avatarWidth;
                int leftTop = 0;
                for (int i = 0; i < this.avatars.size(); i++) {
                    if (i >= this.maxAvatars) {
                        break;
                    }
                    // Same rule as setLayoutMode and dispatchDraw: the last slot holds the extra
                    // avatar only when the list is longer than maxAvatars.
                    if (i == this.maxAvatars - 1 && this.avatars.size() > this.maxAvatars) {
                        if (this.extraAvatar != null) {
                            if (pseudoRTL) {
                                this.extraAvatar.layout(layoutWidth - this.stackedSize, 0, layoutWidth, this.stackedSize);
                            } else {
                                this.extraAvatar.layout(leftTop, 0, leftTop + this.stackedSize, this.stackedSize);
                            }
                        }
                    } else {
                        BadgeView avatarView = this.avatars.get(i);
                        if (pseudoRTL) {
                            avatarView.layout(layoutWidth - avatarWidth, 0, layoutWidth, avatarWidth);
                        } else {
                            avatarView.layout(leftTop, 0, leftTop + avatarWidth, avatarWidth);
                        }
                    }
                    // Each slot steps by stackedSize minus the overlap dimension, so neighbours
                    // overlap by that dimension.
                    leftTop += avatarWidth - ((int) getResources().getDimension(2131166395));
                    layoutWidth -= avatarWidth - ((int) getResources().getDimension(2131166395));
                }
                break;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int reqSize;
        int reqWidth = 0;
        int reqHeight = 0;
        int widthSize = 0;
        int heightSize = 0;

        switch (this.layoutMode) {
            case 0:
                // Mode 0 always asks for an imageSize square, and measures the first two avatars
                // exactly at imageSize.
                reqWidth = imageSize;
                reqHeight = imageSize;

                for (int i = 0; i < this.avatars.size() && i < 2; i++) {
                    BadgeView v = this.avatars.get(i);
                    reqSize = this.imageSize;
                    reqSize = MeasureSpec.makeMeasureSpec(reqSize, MeasureSpec.EXACTLY);
                    v.measure(reqSize, reqSize);
                }
                break;

            case 1:
                if (this.avatars != null && this.avatars.size() > 0) {
                    // Width counts shown avatars at full stackedSize with no overlap subtracted,
                    // e.g. 7 avatars, a limit of 5 and stackedSize 32 give 160. An empty list
                    // leaves the request at 0 × 0.
                    reqWidth = Math.min(this.avatars.size(), this.maxAvatars) * this.stackedSize;
                    reqHeight = this.stackedSize;
                    for (int i = 0; i < this.avatars.size() && i < this.maxAvatars; i++) {
                        BadgeView v = this.avatars.get(i);
                        reqSize = this.stackedSize;
                        reqSize = MeasureSpec.makeMeasureSpec(reqSize, MeasureSpec.EXACTLY);
                        v.measure(reqSize, reqSize);
                    }
                }
                // The extra avatar is measured whenever it exists, even though it is only added as
                // a child in mode 1.
                if (this.extraAvatar != null) {
                    reqSize = this.stackedSize;
                    reqSize = MeasureSpec.makeMeasureSpec(reqSize, MeasureSpec.EXACTLY);
                    extraAvatar.measure(reqSize, reqSize);
                }
                break;
        }

        widthSize = reqWidth;
        heightSize = reqHeight;
        // The request is raised to the suggested minimum, then resolved against the parent's spec,
        // which may clip or override it.
        setMeasuredDimension(
                resolveSizeAndState(Math.max(widthSize, getSuggestedMinimumWidth()), widthMeasureSpec, MeasureSpec.EXACTLY),
                resolveSizeAndState(Math.max(heightSize, getSuggestedMinimumHeight()), heightMeasureSpec, MeasureSpec.EXACTLY));
    }

    /**
     * Copies the given list, so later changes to the caller's list are not seen. null clears the
     * current list instead.
     */
    public void setAvatars(List<BadgeView> avatars) {
        if (avatars != null) {
            this.avatars = new ArrayList<>(avatars);
        } else {
            this.avatars.clear();
        }

        // An empty or null input leaves one blank placeholder avatar, so the view always has
        // something to measure and show.
        if (this.avatars.size() == 0) {
            BadgeView playerAvatar = new BadgeView(getContext());
            addView(playerAvatar);
            this.avatars.add(playerAvatar);
        }

        // Rebuilds the child views and per-avatar sizes for the new list in the current mode.
        setLayoutMode(layoutMode);
    }

    public void setImageSize(int size) {
        if (this.imageSize != size) {
            this.imageSize = size;
            // Example: size 40 gives a compact size of 24 for each avatar of a pair.
            this.imageSizeCompact = (int) ((float) size * 0.6F);

            setLayoutMode(this.layoutMode);
        }
    }

    /**
     * Mode 0 shows up to two overlapping avatars; mode 1 shows a row of up to maxAvatars avatars,
     * the last one replaced by a "+n" avatar when there are more.
     */
    @Override
    public void setLayoutMode(int mode) {
        // This overrides ViewGroup.setLayoutMode without calling super, so mode is only this
        // view's own 0/1 selector. Unknown modes store the value but leave the children as they
        // are.
        this.layoutMode = mode;
        switch (mode) {
            case 0:
                // The "+n" avatar has no place in mode 0, so it is detached and dropped. Mode 1
                // creates a new one when needed.
                if (this.extraAvatar != null) {
                    if (this.extraAvatar.getParent() == this) {
                        removeView(this.extraAvatar);
                    }
                    this.extraAvatar = null;
                }

                // Children are rebuilt from scratch, so only the avatars the mode shows remain
                // attached.
                removeAllViews();
                for (int i = 0; i < this.avatars.size() && i < 2; i++) {
                    BadgeView v = this.avatars.get(i);
                    // A lone avatar keeps full size and its badge; in a pair both shrink to the
                    // compact size and hide their badges. invalidate is called only when the badge
                    // flag actually changes.
                    v.setImageSize(this.avatars.size() == 1 ? this.imageSize : this.imageSizeCompact);
                    boolean badgeVisible = this.avatars.size() == 1;
                    if (v.badgeVisible != badgeVisible) {
                        v.badgeVisible = badgeVisible;
                        v.invalidate();
                    }

                    if (v.getParent() == this) {
                        removeView(v);
                    }

                    addView(v);
                }
                break;

            case 1:
                removeAllViews();
                for (int i = 0; i < this.avatars.size(); i++) {
                    // Avatars beyond maxAvatars are not attached at all. A maxAvatars of 0 or less
                    // leaves the view with no children.
                    if (i >= this.maxAvatars) {
                        break;
                    }
                    // The extra avatar is created once, tinted with a theme colour with a fixed
                    // colour resource as fallback, and reused on later rebuilds.
                    if (i == this.maxAvatars - 1 && this.avatars.size() > this.maxAvatars) {
                        if (this.extraAvatar == null) {
                            this.extraAvatar = new BadgeView(getContext());
                            this.extraAvatar.setShapeColor(ThemeColorUtils.resolveColor(2130969959, getResources().getColor(2131100760, null), getContext()));
                        }
                        if (this.extraAvatar == null || extraAvatar.getParent() != this)
                            addView(this.extraAvatar);

                        // The count includes the avatar whose slot it replaces, e.g. 7 avatars and
                        // a limit of 5 give "+3". With a limit of 1 and 3 avatars it shows "+3".
                        String nrString = Integer.toString(this.avatars.size() - this.maxAvatars + 1);
                        this.extraAvatar.setImageCharacter("+" + nrString);
                        this.extraAvatar.setImageSize(this.stackedSize);
                    } else {
                        BadgeView v = this.avatars.get(i);
                        v.setImageSize(this.stackedSize);
                        if (v.badgeVisible) {
                            v.badgeVisible = false;
                            v.invalidate();
                        }
                        if (v.getParent() == this) {
                            removeView(v);
                        }
                        addView(v);
                    }
                }
                break;
        }
    }

    public void setMaxAvatars(int maxAvatars) {
        // Only a real change triggers a rebuild of the children.
        if (this.maxAvatars != maxAvatars) {
            this.maxAvatars = maxAvatars;
            setLayoutMode(this.layoutMode);
        }
    }

    public void setUseCutOut(boolean useCutOut) {
        // Only a real change triggers a redraw. The next dispatchDraw then picks the bitmap path
        // or the plain child path.
        if (this.useCutOut != useCutOut) {
            this.useCutOut = useCutOut;
            invalidate();
        }
    }
}
