/*
 * Holds the home screen's five views as final fields, plus the HomeViewModel slot that the
 * concrete binding sets through setViewModel and reads while binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.sap.sac.home.FavoritesRecyclerView;
import com.sap.sac.home.HomeViewModel;

public abstract class HomeBindingBase
  extends ViewDataBinding
{
  public final ConstraintLayout container;
  public final FrameLayout contentLayout;
  public final Group emptyGroup;
  public final FavoritesRecyclerView favoritesList;
  public final LottieAnimationView loadingContainer;
  /**
   * Writing this field directly marks nothing dirty; setViewModel does that.
   */
  public HomeViewModel mViewModel;
  
  public HomeBindingBase(DataBindingComponent component, View paramView, FavoritesRecyclerView favoritesList, Group emptyGroup, ConstraintLayout container, LottieAnimationView loadingContainer, FrameLayout contentLayout)
  {
    // Three observable slots are reserved, for the loading, container and content live data
    // registered as ids 0, 1 and 2.
    super(component, paramView, 3);
    this.favoritesList = favoritesList;
    this.emptyGroup = emptyGroup;
    this.container = container;
    this.loadingContainer = loadingContainer;
    this.contentLayout = contentLayout;
  }
  
  public abstract void setViewModel(HomeViewModel paramHomeViewModel);
  public HomeViewModel getViewModel() {
      return mViewModel;
  }
}
