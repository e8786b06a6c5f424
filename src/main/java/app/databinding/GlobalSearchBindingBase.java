/*
 * Declares the views and view model slot of the global search binding: seven views fixed at
 * construction and a GlobalSearchViewModel field. The concrete subclass sets that field through
 * setViewModel and reads it in executeBindings.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.cloud.mobile.fiori.search.FioriSearchView;
import com.sap.sac.search.GlobalSearchViewModel;

public abstract class GlobalSearchBindingBase
  extends ViewDataBinding
{
  public final TextView globalSearchTitle;
  public final ConstraintLayout headerLayout;
  public final View overlayView;
  public final RecyclerView resultsList;
  public final ConstraintLayout searchFooter;
  public final RecyclerView searchResultsList;
  public final FioriSearchView searchView;
  /**
   * Writing this field directly marks nothing dirty; only setViewModel sets the bit that triggers
   * a rebind.
   */
  public GlobalSearchViewModel mViewModel;
  
  public GlobalSearchBindingBase(DataBindingComponent component, View paramView, TextView textView, ConstraintLayout headerLayout, View overlayView, RecyclerView resultsList, ConstraintLayout searchFooter, RecyclerView searchResultsList, FioriSearchView searchView)
  {
    // Six observable slots are reserved, matching ids 0 to 5 under which the subclass registers
    // its live data.
    super(component, paramView, 6);
    // The textView parameter lands in globalSearchTitle.
    globalSearchTitle = textView;
    this.headerLayout = headerLayout;
    this.overlayView = overlayView;
    this.resultsList = resultsList;
    this.searchFooter = searchFooter;
    this.searchResultsList = searchResultsList;
    this.searchView = searchView;
  }
  
  public abstract void setViewModel(GlobalSearchViewModel paramGlobalSearchViewModel);
  public GlobalSearchViewModel getViewModel() {
      return mViewModel;
  }
}
