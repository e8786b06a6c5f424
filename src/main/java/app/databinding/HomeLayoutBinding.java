/*
 * Abstract home layout binding with the same views and HomeViewModel field as HomeBaseBinding,
 * except that the caller chooses how many local fields are observed. Subclasses implement
 * setViewModel.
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

public abstract class HomeLayoutBinding extends ViewDataBinding {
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

    public HomeLayoutBinding(DataBindingComponent bindingComponent, View view, int i, LottieAnimationView lottieAnimationView, Group group, ConstraintLayout constraintLayout, RecyclerView recyclerView, ConstraintLayout constraintLayout2) {
        // i is passed on as the count of observed local fields, so each subclass decides how many
        // observables it may register.
        super(bindingComponent, view, i);
        this.animationView = lottieAnimationView;
        this.groupView = group;
        this.contentLayout = constraintLayout;
        this.recyclerView = recyclerView;
        this.emptyLayout = constraintLayout2;
    }
}
