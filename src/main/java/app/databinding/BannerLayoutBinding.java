/*
 * Abstract binding that holds the views of a layout with an included banner: an image, the nested
 * banner binding and a container, each set once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BannerLayoutBinding extends androidx.databinding.ViewDataBinding {
    public final ImageView imageView;
    public final OfflineBannerBinding bannerBinding;
    public final ConstraintLayout containerLayout;


    public BannerLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, ImageView imageView,
                       OfflineBannerBinding banner, ConstraintLayout containerLayout) {
        // Reserves one observable local field, which the implementation's onFieldChange treats as
        // the included banner in case 0.
        super(bindingComponent, view,  1);
        this.imageView = imageView;
        this.bannerBinding = banner;
        this.containerLayout = containerLayout;
    }

}
