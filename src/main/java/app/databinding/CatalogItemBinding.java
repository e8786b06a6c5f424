/*
 * Abstract binding for a catalog list row. It holds the row's icon, text views, swiper layout and
 * loading animation, plus the CatalogListItem shown in it. The static inflate method builds a
 * concrete instance from a fixed layout resource using the data binding library's default
 * component, and subclasses supply setItem.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.sac.catalog.CatalogListItem;
import com.sap.sac.discovery.SACSwiperLayout;

public abstract class CatalogItemBinding extends ViewDataBinding {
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
    public CatalogListItem mItem;

    public abstract void setItem(CatalogListItem catalogListItem);
    public CatalogListItem getItem() {
        return mItem;
    }

    public CatalogItemBinding(DataBindingComponent bindingComponent, View view, ImageView imageView, TextView textView, TextView textView2, SACSwiperLayout sACSwiperLayout, LottieAnimationView lottieAnimationView, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8) {
        // Zero observed local fields, so no observable can request a rebind of this row on its
        // own.
        super(bindingComponent, view, 0);
        this.iconView = imageView;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.swiperLayout = sACSwiperLayout;
        this.loadingView = lottieAnimationView;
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

    /**
     * Delegates to inflateInternal with a fixed layout id and the default DataBindingComponent.
     * attachToRoot decides whether the inflated view is added to root.
     */
    public static CatalogItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<CatalogItemBinding>inflateInternal(inflater, 2131558468, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
