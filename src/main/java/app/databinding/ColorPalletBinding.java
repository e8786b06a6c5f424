/*
 * Abstract binding for a colour palette panel that holds a close button, a default-colour button
 * and the palette's layout, each assigned once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ColorPalletBinding extends androidx.databinding.ViewDataBinding {
    public final ImageButton btnClosePalette;
    public final ImageButton defaultColor;
    public final ConstraintLayout palletLayout;

    public ColorPalletBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, ImageButton btnClosePalette, ImageButton defaultColor, ConstraintLayout palletLayout) {
        // No observable local fields are reserved.
        super(bindingComponent, view,  0);
        this.btnClosePalette = btnClosePalette;
        this.defaultColor = defaultColor;
        this.palletLayout = palletLayout;
    }

}
