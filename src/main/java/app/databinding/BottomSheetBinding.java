/*
 * Abstract view binding for a bottom-sheet layout that holds three labels and a swiper layout,
 * with a BottomSheetItem as its bound variable; a concrete subclass supplies the setter and the
 * binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.sac.catalog.bottomsheet.BottomSheetItem;
import com.sap.sac.discovery.SACSwiperLayout;

public abstract class BottomSheetBinding extends ViewDataBinding {

  public static final int NO_INCLUDE_ID;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public final SACSwiperLayout swiperLayout;

  /**
   * Written by a subclass's setViewModel, which also flags a rebind; assigning this field directly
   * does not refresh any view.
   */
  public BottomSheetItem mViewModel;

  static {
    NO_INCLUDE_ID = 0;
  }

  public BottomSheetBinding(DataBindingComponent bindingComponent, View root, SACSwiperLayout swiperLayout, TextView firstLabel, TextView secondLabel, TextView thirdLabel) {
    super(bindingComponent, root, 0);
    this.swiperLayout = swiperLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
  }
  public abstract void setViewModel(BottomSheetItem viewModel);
  public BottomSheetItem getViewModel() {
      return mViewModel;
  }
  }
