/*
 * Common base for discovery list item bindings. It holds the row's text views, tag, animation
 * view, container and swiper layout as final fields, plus the bound item. Each implementation
 * decides in setItem whether setting an item updates views; getItem only returns the stored field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.cloud.mobile.fiori.common.Tag;
import com.sap.sac.discovery.ResourceListItem;
import com.sap.sac.discovery.SACSwiperLayout;

public abstract class DiscoveryItemBinding3 extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;
    public final LottieAnimationView animationView;
    /**
     * Current item, written by the implementations' setItem and read back by getItem and by
     * executeBindings; null until set.
     */
    public ResourceListItem mItem;
    public final ConstraintLayout containerLayout;
    public final TextView fifthText;
    public final TextView firstText;
    public final TextView fourthText;
    public final TextView primaryText;
    public final TextView seventhText;
    public final TextView secondaryText;
    public final TextView secondText;
    public final TextView sixthText;
    public final TextView thirdText;
    public final SACSwiperLayout swiperLayout;
    public final Tag tagView;

    public abstract void setItem(ResourceListItem resourceListItem);
    public ResourceListItem getItem() {
        return mItem;
    }

    public DiscoveryItemBinding3(DataBindingComponent _bindingComponent, View _root, TextView firstText, TextView secondText, Tag tagView, TextView primaryText, TextView secondaryText, ConstraintLayout containerLayout, LottieAnimationView animationView, TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText, TextView seventhText, SACSwiperLayout swiperLayout) {
        // Zero observed local fields: the item is bound as a plain variable, not observed.
        super(_bindingComponent, _root, 0);
        this.firstText = firstText;
        this.secondText = secondText;
        this.tagView = tagView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.containerLayout = containerLayout;
        this.animationView = animationView;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.swiperLayout = swiperLayout;
    }

    /**
     * Inflates the item layout through the library with the default DataBindingComponent; the
     * library picks the concrete binding from the layout id, so callers work through this base
     * type.
     */
    public static DiscoveryItemBinding3 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<DiscoveryItemBinding3>inflateInternal(inflater, 2131558655, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
