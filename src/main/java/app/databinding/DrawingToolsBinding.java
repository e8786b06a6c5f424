package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sap.sac.annotation.SimpleDrawingView;

/**
 * Toolbar and canvas binding that embeds the colour palette binding.
 */
public abstract class DrawingToolsBinding extends androidx.databinding.ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView imageView;
    public final ImageButton undoButton;
    public final ImageButton redoButton;
    public final ImageButton clearButton;
    public final ColorPalletBinding colorPalletBinding;
    public final SimpleDrawingView drawingView;
    public final ConstraintLayout toolbarLayout;

    public DrawingToolsBinding(androidx.databinding.DataBindingComponent e_2Var, View view, ConstraintLayout rootLayout,
                          ImageView imageView, ImageButton penButton, ImageButton eraserButton, ImageButton lassoButton, ColorPalletBinding colorPalleteLayout, SimpleDrawingView canvasView, ConstraintLayout paletteLayout) {
        // 1 observed local field, which is the included palette binding.
        super(e_2Var, view,  1);
        this.rootLayout = rootLayout;
        // Parameters are assigned by position, so penButton becomes undoButton and so on. Callers
        // must pass the buttons in this order.
        this.imageView = imageView;
        this.undoButton = penButton;
        this.redoButton = eraserButton;
        this.clearButton = lassoButton;
        this.colorPalletBinding = colorPalleteLayout;
        this.drawingView = canvasView;
        this.toolbarLayout = paletteLayout;
    }

}
