/*
 * Builds and updates a button's background as a RippleDrawable whose content is an InsetDrawable
 * around a two-layer LayerDrawable, plus a separate mask. updateInternalBackground assembles this
 * tree from the color, stroke, inset and shape fields. getBackgroundDrawable and getRippleLayer
 * navigate back into the tree, so updateShapeAppearance and updateStrokeColor can change the live
 * layers. Until a background is built, those lookups return null and the updates change only the
 * stored fields. updatePadding moves the vertical insets and shifts the button's padding by the
 * same amount.
 */
package ui.button.background;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import ripple.RippleColors;
import shape.ShapeModel;
import shape.ShapeableLayer;
import shape.ShapedDrawable;
import theme.ThemeColorUtils;
import tint.DrawableTinting;

public final class MaterialButtonHelper {
    public ColorStateList backgroundTint;

    public PorterDuff.Mode tintMode;

    public ColorStateList strokeColor;
    public ColorStateList rippleColor;

    public int strokeWidth;
    public int textColor;

    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;

    public int cornerRadius;

    public ShapeModel shapeModel;

    public boolean strokeEnabled;
    /**
     * Chooses the stroke color of layer 0: a theme color attribute when true, transparent when
     * false.
     */
    public boolean useThemeColor = false;
    /**
     * While this is false, updatePadding rebuilds the whole background so that new insets take
     * effect.
     */
    public boolean initialized = false;
    public boolean insetEnabled = false;
    public boolean checkable = true;

    public final MaterialButton button;

    public ShapedDrawable maskDrawable;

    /**
     * Null until updateInternalBackground runs; both layer getters check it first.
     */
    public RippleDrawable rippleDrawable;

    public MaterialButtonHelper(MaterialButton button, ShapeModel shapeAppearanceModel) {
        this.button = button;
        shapeModel = shapeAppearanceModel;
    }

    public final ShapeableLayer getRippleLayer() {
        // The ripple built here has two layers, the content at 0 and the mask at 1, so this
        // returns the mask drawable; a ripple with more than two layers would give index 2
        // instead.
        return rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1 ? rippleDrawable.getNumberOfLayers() > 2
                ? (ShapeableLayer) rippleDrawable.getDrawable(2)
                : (ShapeableLayer) rippleDrawable.getDrawable(1) : null;
    }

    // Layer 0 of the inset layer list holds the selected drawable, layer 1 the unselected one.
    public final ShapedDrawable getBackgroundDrawable(boolean selected) {
        // Assumes layer 0 is an InsetDrawable over a LayerDrawable, as updateInternalBackground
        // builds it; any other structure fails the casts.
        return rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0 ? (ShapedDrawable) ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(
                0)).getDrawable()).getDrawable(!selected ? 1 : 0) : null;
    }

    public final void updateShapeAppearance(ShapeModel shapeAppearance) {
        // The model is stored first, so a later rebuild uses it even when no layers exist yet.
        shapeModel = shapeAppearance;
        if (getBackgroundDrawable(false) != null) {
            getBackgroundDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }
        if (getBackgroundDrawable(true) != null) {
            getBackgroundDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }
        if (getRippleLayer() != null) {
            getRippleLayer().setShapeAppearanceModel(shapeAppearance);
        }
    }

    public final void updatePadding(int top, int bottom) {
        View view = this.button;
        int paddingStart = view.getPaddingStart();
        int paddingTop = view.getPaddingTop();
        int paddingEnd = view.getPaddingEnd();
        int paddingBottom = view.getPaddingBottom();
        int oldTop = insetTop;
        int oldBottom = insetBottom;
        // The insets are stored before any rebuild, so the new InsetDrawable uses them.
        insetBottom = bottom;
        insetTop = top;
        if (!initialized) {
            updateInternalBackground();
        }
        // Padding was read before the insets changed and is shifted by the inset difference.
        // Example: top padding 20, old insetTop 6 and new top 10 give 20 + 10 - 6 = 24.
        view.setPaddingRelative(paddingStart, paddingTop + top - oldTop, paddingEnd, paddingBottom + bottom - oldBottom);
    }

    public final void updateInternalBackground() {
        // Replaces any previous background. Every field is read at call time, so colors, stroke,
        // insets and shape must be set before calling.
        ShapedDrawable unselectedDrawable = new ShapedDrawable(shapeModel);
        unselectedDrawable.initialize(this.button.getContext());
        DrawableTinting.Impl.setTintList(unselectedDrawable, this.backgroundTint);
        PorterDuff.Mode tintMode = this.tintMode;
        if (tintMode != null) {
            DrawableTinting.Impl.setTintMode(unselectedDrawable, tintMode);
        }
        float f = this.strokeWidth;
        ColorStateList colorStateList = this.strokeColor;
        // The stroke width is written straight into the drawable's state, so invalidateSelf is
        // needed to redraw it.
        unselectedDrawable.state.strokeWidth = f;
        unselectedDrawable.invalidateSelf();
        unselectedDrawable.setStrokeColor(colorStateList);
        ShapedDrawable selectedDrawable = new ShapedDrawable(this.shapeModel);
        // Tint 0 is a fully transparent color, so this layer draws only its stroke.
        selectedDrawable.setTint(0);
        float f2 = this.strokeWidth;
        // Stroke takes a color resolved from a theme attribute, or stays transparent.
        int themeStrokeColor = this.useThemeColor ?
                ThemeColorUtils.getColorAttr(this.button, 2130968918) :
                0;
        selectedDrawable.state.strokeWidth = f2;
        selectedDrawable.invalidateSelf();
        selectedDrawable.setStrokeColor(ColorStateList.valueOf(themeStrokeColor));
        maskDrawable = new ShapedDrawable(this.shapeModel);
        DrawableTinting.Impl.setTint(this.maskDrawable, -1);
        ColorStateList rippleColor = RippleColors.forRipple(this.rippleColor);
        // This order fixes the indices getBackgroundDrawable relies on: the stroke-only drawable
        // at 0, the tinted one at 1.
        Drawable[] drawables = {selectedDrawable, unselectedDrawable};
        LayerDrawable itemBackground = new LayerDrawable(drawables);
        InsetDrawable unselectedBg = new InsetDrawable(itemBackground, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        this.rippleDrawable = new RippleDrawable(rippleColor, unselectedBg, this.maskDrawable);
        this.button.setInternalBackground(this.rippleDrawable);
        // Fetches layer 1, the tinted layer, and gives it the text color and the button's current
        // drawable state so it shows the matching state at once.
        ShapedDrawable materialShapeDrawable = getBackgroundDrawable(false);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setTextColor(this.textColor);
            materialShapeDrawable.setState(button.getDrawableState());
        }
    }

    /**
     * Reapplies the stroke width and colors to both live layers. Layer 0 is updated only when
     * layer 1 exists, and nothing changes before a background is built.
     */
    public final void updateStrokeColor() {
        ShapedDrawable materialShapeDrawable = getBackgroundDrawable(false);
        ShapedDrawable primaryContainerDrawable = getBackgroundDrawable(true);
        if (materialShapeDrawable != null) {
            float f = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            materialShapeDrawable.state.strokeWidth = f;
            materialShapeDrawable.invalidateSelf();
            materialShapeDrawable.setStrokeColor(colorStateList);
            if (primaryContainerDrawable != null) {
                float f2 = strokeWidth;
                int themeStrokeColor = this.useThemeColor ?
                        ThemeColorUtils.getColorAttr(this.button, 2130968918) :
                        0;
                primaryContainerDrawable.state.strokeWidth = f2;
                primaryContainerDrawable.invalidateSelf();
                primaryContainerDrawable.setStrokeColor(ColorStateList.valueOf(themeStrokeColor));
            }
        }
    }
}
