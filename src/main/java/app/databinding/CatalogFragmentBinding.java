/*
 * Holds the views of a catalog details screen layout: its containers, three lists, a pager, a
 * toolbar and many text views. It also holds two bindable variables, a catalog list item and a
 * details view model. A generated subclass supplies the setters and the expression logic. Callers
 * set the two variables, and the data-binding runtime then pushes their values into these views.
 * The getters only read back the last stored value.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.sap.sac.catalog.CatalogListItem;
import com.sap.sac.catalog.details.CatalogDetailsViewModel;

public abstract class CatalogFragmentBinding extends ViewDataBinding {
   public final FrameLayout frameLayout;
   public final RecyclerView firstList;
   public final RecyclerView secondList;
   public final RecyclerView thirdList;
   public final ConstraintLayout bodyLayout;
   public final ConstraintLayout footerLayout;
   public final ConstraintLayout headerLayout;
   public final ConstraintLayout rootLayout;
   public final TextView titleView;
   public final TextView subtitleView;
   public final TextView valueView;
   public final TextView labelView;
   public final TextView infoView;
   public final TextView detailView;
   public final TextView statusView;
   public final TextView noteView;
   public final TextView captionView;
   public final TextView extraView;
   public final ViewPager2 pager;
   public final MaterialToolbar toolbar;
   public final TextView hintView;
   public final TextView summaryView;
   public final LinearLayout contentLayout;
   /**
    * Written by the subclass setters just before a rebind is requested. Both stay null until set,
    * and the subclass then falls back to null texts and default visibility.
    */
   public CatalogListItem mCatalogItem;
   public CatalogDetailsViewModel mDetailsItem;

   public CatalogFragmentBinding(DataBindingComponent component, View root, ConstraintLayout rootLayout, FrameLayout frameLayout, ConstraintLayout headerLayout, ConstraintLayout bodyLayout, ConstraintLayout footerLayout, ViewPager2 pager, RecyclerView firstList, RecyclerView secondList, RecyclerView thirdList, TextView titleView, TextView subtitleView, TextView valueView, TextView labelView, TextView infoView, TextView detailView, TextView statusView, TextView noteView, TextView captionView, TextView extraView, TextView hintView, TextView summaryView, MaterialToolbar toolbar, LinearLayout contentLayout) {
      // The 10 passed to the base constructor is the number of local observable slots. The
      // subclass registers one LiveData per slot, under ids 0 through 9.
      super(component, root, 10);
      this.rootLayout = rootLayout;
      this.frameLayout = frameLayout;
      this.headerLayout = headerLayout;
      this.bodyLayout = bodyLayout;
      this.footerLayout = footerLayout;
      this.pager = pager;
      this.firstList = firstList;
      this.secondList = secondList;
      this.thirdList = thirdList;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.valueView = valueView;
      this.labelView = labelView;
      this.infoView = infoView;
      this.detailView = detailView;
      this.statusView = statusView;
      this.noteView = noteView;
      this.captionView = captionView;
      this.extraView = extraView;
      this.hintView = hintView;
      this.summaryView = summaryView;
      this.toolbar = toolbar;
      this.contentLayout = contentLayout;
   }

   /**
    * Abstract so the implementation can also mark its dirty bit and schedule a rebind; assigning
    * mCatalogItem alone would leave the views unchanged.
    */
   public abstract void setCatalogItem(CatalogListItem catalogItem);
   public CatalogListItem getCatalogItem() {
       return mCatalogItem;
   }

   public abstract void setDetailsItem(CatalogDetailsViewModel detailsItem);
   public CatalogDetailsViewModel getDetailsItem() {
       return mDetailsItem;
   }
}
