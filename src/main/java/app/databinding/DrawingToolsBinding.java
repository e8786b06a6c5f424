/*
 * Abstract binding for an annotation screen: a container with a snapshot image and a drawing
 * canvas, pencil, eraser and text tool buttons, and an included colour palette binding. All views
 * are final and come from the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sap.sac.annotation.SimpleDrawingView;

public abstract class DrawingToolsBinding extends androidx.databinding.ViewDataBinding {
    public final ConstraintLayout annotateContainer;
    public final ImageView snapshotImage;
    public final ImageButton btnEraser;
    public final ImageButton btnPencil;
    public final ImageButton btnText;
    public final ColorPalletBinding colorPalette;
    public final SimpleDrawingView drawingView;
    public final ConstraintLayout toolsLayout;

    public DrawingToolsBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, ConstraintLayout annotateContainer,
                          ImageView snapshotImage, ImageButton btnEraser, ImageButton btnPencil, ImageButton btnText, ColorPalletBinding colorPalette, SimpleDrawingView drawingView, ConstraintLayout toolsLayout) {
        // Reserves one observable local field, which the implementation's onFieldChange treats as
        // the palette binding in case 0.
        super(bindingComponent, view,  1);
        this.annotateContainer = annotateContainer;
        this.snapshotImage = snapshotImage;
        this.btnEraser = btnEraser;
        this.btnPencil = btnPencil;
        this.btnText = btnText;
        this.colorPalette = colorPalette;
        this.drawingView = drawingView;
        this.toolsLayout = toolsLayout;
    }

}
