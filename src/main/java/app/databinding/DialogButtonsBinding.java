/*
 * Declares typed handles for a dialog layout with a message and positive and negative buttons,
 * which a subclass supplies through the constructor. Passing 0 to the base constructor reserves no
 * local field slots, so no observable source can be registered for change tracking.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DialogButtonsBinding extends ViewDataBinding {
    
    
    public final android.widget.TextView messageView;
    
    public final android.widget.Button negativeButton;
    
    public final android.widget.Button positiveButton;
    
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public DialogButtonsBinding(DataBindingComponent component, View root
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.Button positiveButton
        , android.widget.Button negativeButton
        , android.widget.TextView messageView
    ) {
        super(component, root, 0);
        this.rootLayout = rootLayout;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.messageView = messageView;
    }
    
}
