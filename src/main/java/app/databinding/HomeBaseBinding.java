/*
 * Abstract binding for a home screen layout. It holds a group, content and empty layouts, a
 * RecyclerView and a loading animation, together with the HomeViewModel they show. Subclasses
 * implement setViewModel and the bindings that react to the view model's data.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.sac.home.HomeViewModel;

public abstract class HomeBaseBinding extends ViewDataBinding {
    public final ConstraintLayout contentLayout;
    public final Group groupView;
    public final LottieAnimationView animationView;
    public final ConstraintLayout emptyLayout;
    public final RecyclerView recyclerView;
    public HomeViewModel mViewModel;

    public abstract void setViewModel(HomeViewModel homeViewModel);
    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    public HomeBaseBinding(DataBindingComponent bindingComponent, View view, Group group, ConstraintLayout constraintLayout, RecyclerView recyclerView, ConstraintLayout constraintLayout2, LottieAnimationView lottieAnimationView) {
        // Reserves three observed local fields. The subclasses shown register three LiveData
        // visibility values under ids 0, 1 and 2.
        super(bindingComponent, view, 3);
        this.groupView = group;
        this.contentLayout = constraintLayout;
        this.recyclerView = recyclerView;
        this.emptyLayout = constraintLayout2;
        this.animationView = lottieAnimationView;
    }
}
