/*
 * Abstract data-binding base that holds the views of a banner layout, including a nested
 * OfflineBannerBinding for an included layout, and reserves one observed local field slot that
 * subclasses use for that nested binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class BannerBaseBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout bannerContainer;
    @NonNull
    public final ImageView actionIconView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final FrameLayout footerFrame;
    /**
     * Unlike the other constructor arguments this one carries no non-null annotation.
     * ContentLayoutBinding uses it as local field 0 and forwards pending checks, binding passes
     * and invalidation to it.
     */
    @NonNull
    public final OfflineBannerBinding offlineBanner;

    public BannerBaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull
                                    View root_, @NonNull
                                    FrameLayout bannerContainer, @NonNull
                                    ConstraintLayout contentLayout, @NonNull
                                    ImageView iconView, @NonNull
                                    TextView titleView, OfflineBannerBinding offlineBanner,
                                    @NonNull
                                    ImageView actionIconView, @NonNull
                                    FrameLayout footerFrame) {
        // The count of 1 is the single local slot through which a subclass observes the nested
        // banner binding.
        super(bindingComponent, root_, 1);
        this.bannerContainer = bannerContainer;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.titleView = titleView;
        this.footerFrame = footerFrame;
        this.offlineBanner = offlineBanner;
        this.actionIconView = actionIconView;
    }

}
