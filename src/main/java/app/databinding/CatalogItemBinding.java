package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.e_2;
import androidx.databinding.l_2;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.sac.catalog.CatalogListItem;
import com.sap.sac.discovery.SACSwiperLayout;

/**
 * Base binding for a catalog list row: icon, loading animation, swiper and nine text views, plus
 * the bound item.
 */
public abstract class CatalogItemBinding extends l_2 {
    public static final int DEFAULT_VALUE;
    public final TextView badgeView;
    public final TextView detailView;
    public final ImageView iconView;
    public final LottieAnimationView loadingView;
    public final TextView titleView;
    public final TextView tertiaryView;
    public final TextView subtitleView;
    public final TextView secondaryView;
    public final TextView primaryView;
    public final TextView footerView;
    public final SACSwiperLayout swiperLayout;
    public CatalogListItem item;

    /**
     * Subclasses decide how a new item reaches the views.
     */
    public abstract void setItem(CatalogListItem catalogListItem);

    public CatalogItemBinding(e_2 e_2Var, View view, ImageView imageView, TextView textView, TextView textView2, SACSwiperLayout sACSwiperLayout, LottieAnimationView lottieAnimationView, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8) {
        // 0 means this layout observes no live fields.
        super(e_2Var, view, 0);
        this.iconView = imageView;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.swiperLayout = sACSwiperLayout;
        this.loadingView = lottieAnimationView;
        // The three TextView parameters after the animation go to primary, secondary and tertiary
        // in that order; passing views in another order binds the wrong texts.
        this.primaryView = textView3;
        this.secondaryView = textView4;
        this.tertiaryView = textView5;
        this.detailView = textView6;
        this.footerView = textView7;
        this.badgeView = textView8;
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
