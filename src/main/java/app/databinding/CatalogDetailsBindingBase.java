/*
 * Holds the views of a catalog details list item (header, footer, swiper and seven text views) as
 * final fields set once in the constructor. It also holds a view model slot that subclasses fill
 * through the abstract setViewModel and that getViewModel reads back. It reserves no observable
 * slots, so nothing here reacts to live data.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.sac.catalog.details.CatalogDetailsListItem;
import com.sap.sac.discovery.SACSwiperLayout;

public abstract class CatalogDetailsBindingBase
  extends ViewDataBinding
{
  /**
   * Assigned 0 in the static block below and not read anywhere else in this class.
   */
  public static final int DEFAULT_VALUE;
  public final TextView actionText;
  public final ConstraintLayout detailsFooter;
  public final ConstraintLayout detailsHeader;
  public final TextView price;
  public final TextView rating;
  public final ConstraintLayout rootLayout;
  public final TextView status;
  public final TextView subtitle;
  public final SACSwiperLayout swiperLayout;
  public final TextView text;
  public final TextView title;
  /**
   * Stays null until a subclass's setViewModel stores a value; getViewModel returns whatever is
   * here.
   */
  public CatalogDetailsListItem mViewModel;
  
  static
  {
    DEFAULT_VALUE = 0;
  }
  
  public CatalogDetailsBindingBase(DataBindingComponent component, View paramView, ConstraintLayout paramContraintLayout1, ConstraintLayout detailsHeader, ConstraintLayout detailsFooter, SACSwiperLayout swiperLayout, TextView title, TextView subtitle, TextView price, TextView rating, TextView text, TextView status, TextView actionText)
  {
    // The zero is the number of observable slots reserved in ViewDataBinding; none are reserved
    // here.
    super(component, paramView, 0);
    // The first ConstraintLayout argument becomes rootLayout; the remaining views land in the
    // same-named fields.
    rootLayout = paramContraintLayout1;
    this.detailsHeader = detailsHeader;
    this.detailsFooter = detailsFooter;
    this.swiperLayout = swiperLayout;
    this.title = title;
    this.subtitle = subtitle;
    this.price = price;
    this.rating = rating;
    this.text = text;
    this.status = status;
    this.actionText = actionText;
  }
  
  public abstract void setViewModel(CatalogDetailsListItem paramCatalogDetailsListItem);
  public CatalogDetailsListItem getViewModel() {
      return mViewModel;
  }
}
