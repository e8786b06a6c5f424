package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Colour palette binding, included by the drawing tools layout.
 */
public abstract class ColorPalletBinding extends androidx.databinding.ViewDataBinding {
    public final ImageButton firstButton;
    public final ImageButton secondButton;
    public final ConstraintLayout paletteLayout;

    public ColorPalletBinding(androidx.databinding.DataBindingComponent e_2Var, View view, ImageButton firstButton, ImageButton secondButton, ConstraintLayout paletteLayout) {
        // 0 observed local fields.
        super(e_2Var, view,  0);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.paletteLayout = paletteLayout;
    }

}
