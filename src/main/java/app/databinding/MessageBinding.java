package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Message layout binding that includes a button row binding.
 */
public abstract class MessageBinding extends androidx.databinding.l_2 {

    public final ConstraintLayout containerLayout;
    public final ButtonTextBinding actionView;
    public String message;
    public abstract void setMessage(String message);


    public MessageBinding(androidx.databinding.e_2 e_2Var, View view,
                              ConstraintLayout containerLayout, ButtonTextBinding actionView) {
        // 1 observed local field, which is the included action view binding.
        super(e_2Var, view,  1);
        this.containerLayout = containerLayout;
        this.actionView = actionView;
    }

}
