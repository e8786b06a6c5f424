/*
 * Abstract binding base that holds the views of a pager screen: a ConstraintLayout root, a
 * ViewPager2, primary and secondary buttons and a LinearLayout. It only stores the references a
 * subclass hands in and declares no variables.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class MainPagerBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout buttonBar;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final ViewPager2 viewPager;

    public MainPagerBaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull
                                       View root_, @NonNull
                                       ConstraintLayout rootLayout, @NonNull
                                       ViewPager2 viewPager, @NonNull
                                       Button primaryButton, @NonNull
                                       Button secondaryButton, @NonNull
                                       LinearLayout buttonBar) {
        // Zero local field slots, so nothing observable is tracked at this level.
        super(bindingComponent, root_, 0);
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.buttonBar = buttonBar;
    }

}
