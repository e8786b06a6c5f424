package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;
import androidx.databinding.l_2;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.cloud.mobile.fiori.common.Tag;
import com.sap.sac.discovery.ResourceListItem;
import com.sap.sac.discovery.SACSwiperLayout;

/**
 * Base binding for the discovery list row; subclasses decide which views and which item fields are
 * actually bound.
 */
public abstract class DiscoveryItemBinding3 extends l_2 {
    public static final int DEFAULT_FLAGS = 0;
    public final LottieAnimationView animationView;
    public ResourceListItem item;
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

    /**
     * Each subclass decides whether setting the item schedules a rebind or only stores the
     * reference.
     */
    public abstract void setItem(ResourceListItem resourceListItem);

    public DiscoveryItemBinding3(e_2 _bindingComponent, View _root, TextView firstText, TextView secondText, Tag tagView, TextView primaryText, TextView secondaryText, ConstraintLayout containerLayout, LottieAnimationView animationView, TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText, TextView seventhText, SACSwiperLayout swiperLayout) {
        // The third argument is the count of observed local fields; this row observes none, so 0
        // is passed.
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
}
