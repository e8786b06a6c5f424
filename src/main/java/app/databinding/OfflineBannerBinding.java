/*
 * Abstract binding for the offline/online banner: a container and three text views, final and set
 * once from the constructor. The banner-layout and listing bindings hold it as a nested binding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class OfflineBannerBinding extends androidx.databinding.ViewDataBinding {
    public final ConstraintLayout bannerLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView statusView;

    public OfflineBannerBinding(androidx.databinding.DataBindingComponent bindingComponent, View view,
                                 ConstraintLayout bannerLayout, TextView titleView,
                                 TextView subtitleView, TextView statusView) {
        // No observable local fields are reserved.
        super(bindingComponent, view,  0);
        this.bannerLayout = bannerLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.statusView = statusView;
    }

}
