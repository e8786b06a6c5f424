/*
 * Keeps the catalog details screen in sync with two inputs. A catalog list item's name,
 * description and hide flag fill the header texts, and a details view model's ten LiveData fields
 * drive texts and visibility elsewhere. Each input or observed field owns one bit in dirtyFlags,
 * and setters and onFieldChange set bits and ask for a rebind. executeBindings then takes the
 * bits, reads only the sources whose bits are set, re-registers the LiveData observers and writes
 * just the affected views. invalidateAll sets the full-rebind bit, which every mask includes, so
 * the first pass after construction fills every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.sap.sac.catalog.CatalogListItem;
import com.sap.sac.catalog.details.CatalogDetailsViewModel;

import app.scheduling.timeout.BindingAdapters;

public final class CatalogFragmentBindingImpl extends CatalogFragmentBinding {
   /**
    * Maps layout view ids to slots 18 to 34 of the bindings array, so mapBindings finds these
    * views by id rather than by binding tag.
    */
   public static final SparseIntArray sViewsWithIds;
   /**
    * Starts with every bit set; the constructor's invalidateAll then replaces it with the single
    * full-rebind bit 0x1000. It is read and changed only while holding the instance monitor.
    */
   public long dirtyFlags = -1L;

   static {
      SparseIntArray views = new SparseIntArray();
      sViewsWithIds = views;
      views.put(2131363007, 18);
      sViewsWithIds.put(2131363047, 19);
      sViewsWithIds.put(2131362422, 20);
      sViewsWithIds.put(2131362146, 21);
      sViewsWithIds.put(2131362992, 22);
      sViewsWithIds.put(2131362733, 23);
      sViewsWithIds.put(2131362975, 24);
      sViewsWithIds.put(2131362446, 25);
      sViewsWithIds.put(2131362147, 26);
      sViewsWithIds.put(2131362148, 27);
      sViewsWithIds.put(2131362974, 28);
      sViewsWithIds.put(2131362086, 29);
      sViewsWithIds.put(2131362734, 30);
      sViewsWithIds.put(2131362962, 31);
      sViewsWithIds.put(2131362149, 32);
      sViewsWithIds.put(2131362153, 33);
      sViewsWithIds.put(2131362730, 34);
   }

   public CatalogFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
      // mapBindings walks the inflated view tree into a 35-slot array. The ids in sViewsWithIds
      // fill slots 18 to 34 and the tagged views fill the lower slots.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 35, null, sViewsWithIds));
   }

   private CatalogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Hands slots to the base fields in the base constructor's parameter order, so each index
      // must match the view type in the layout or the cast throws ClassCastException at inflation.
      super(bindingComponent, root, (ConstraintLayout) bindings[8], (FrameLayout) bindings[33], (ConstraintLayout) bindings[25], (ConstraintLayout) bindings[17], (ConstraintLayout) bindings[1], (ViewPager2) bindings[2], (RecyclerView) bindings[34], (RecyclerView) bindings[23], (RecyclerView) bindings[30], (TextView) bindings[10], (TextView) bindings[15], (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[9], (TextView) bindings[7], (TextView) bindings[6], (TextView) bindings[14], (TextView) bindings[13], (TextView) bindings[16], (TextView) bindings[5], (TextView) bindings[4], (MaterialToolbar) bindings[18], (LinearLayout) bindings[3]);
      ConstraintLayout layout29 = (ConstraintLayout) bindings[29];
      ConstraintLayout layout21 = (ConstraintLayout) bindings[21];
      ConstraintLayout layout26 = (ConstraintLayout) bindings[26];
      ConstraintLayout layout27 = (ConstraintLayout) bindings[27];
      ConstraintLayout layout32 = (ConstraintLayout) bindings[32];
      ConstraintLayout layout20 = (ConstraintLayout) bindings[20];
      TextView text31 = (TextView) bindings[31];
      TextView text28 = (TextView) bindings[28];
      TextView text24 = (TextView) bindings[24];
      TextView text22 = (TextView) bindings[22];
      View divider = (View) bindings[19];
      // Clears the binding tags that mapBindings used to locate the lower slots, so these views
      // carry no leftover tag value.
      this.rootLayout.setTag(null);
      this.bodyLayout.setTag(null);
      this.footerLayout.setTag(null);
      ((AppBarLayout) bindings[0]).setTag(null);
      this.pager.setTag(null);
      this.titleView.setTag(null);
      this.subtitleView.setTag(null);
      this.valueView.setTag(null);
      this.labelView.setTag(null);
      this.infoView.setTag(null);
      this.detailView.setTag(null);
      this.statusView.setTag(null);
      this.noteView.setTag(null);
      this.captionView.setTag(null);
      this.extraView.setTag(null);
      this.hintView.setTag(null);
      this.summaryView.setTag(null);
      this.contentLayout.setTag(null);
      // Tags the root with this binding so the runtime can map the root view back to it.
      this.setRootTag(root);
      // Schedules the first full pass; without it the views would show layout defaults until some
      // variable was set.
      this.invalidateAll();
   }

   // Dirty bits: 0x1-0x200 observed details fields, 0x400 catalog item, 0x800 details item, 0x1000 full rebind.
   @Override
   public final void executeBindings() {
      // Snapshots and zeroes the flags under the lock, so bits set by a setter or LiveData change
      // during this pass survive for the next pass instead of being erased.
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      CatalogListItem catalogItem = this.mCatalogItem;
      CatalogDetailsViewModel detailsItem = this.mDetailsItem;
      String description;
      String name;
      boolean showDetails;
      // 0x1400 is the catalog item bit or full rebind. For example, setCatalogItem with
      // hideDetails true sets 0x400, this branch runs, showDetails becomes false and subtitleView
      // is hidden. A null item gives null texts and showDetails true.
      if ((dirtyFlags & 0x1400L) != 0L) {
         boolean hideDetails;
         if (catalogItem != null) {
            description = catalogItem.getDescription();
            hideDetails = catalogItem.getHideDetails();
            name = catalogItem.getName();
         } else {
            hideDetails = false;
            name = null;
            description = null;
         }
         showDetails = !hideDetails;
      } else {
         // These defaults are never written out, since every setter that uses name, description or
         // showDetails sits under the same 0x1400 test.
         showDetails = false;
         name = null;
         description = null;
      }

      boolean loading;
      String errorMessage;
      String lastUpdatedTime;
      String resourceId;
      int emptyVisibility;
      String detailTitle;
      boolean hasImages;
      String owner;
      boolean accessible;
      boolean refreshing;
      // 0x1bff covers the ten LiveData bits 0x1 to 0x200, the details item bit 0x800 and the
      // full-rebind bit. A change to only the catalog item therefore skips every LiveData read.
      if ((0x1bffL & dirtyFlags) != 0L) {
         // Each field's mask is its own bit plus 0x1800. Swapping the details item or a full
         // rebind re-reads all ten, while a single LiveData change re-reads only that one. For
         // example, isLoading posts a value, onFieldChange sets 0x1, and only this block and the
         // pager and contentLayout visibility run.
         if ((dirtyFlags & 0x1801L) != 0L) {
            MutableLiveData<Boolean> isLoading;
            if (detailsItem != null) {
               isLoading = detailsItem.isLoading;
            } else {
               isLoading = null;
            }
            // Registers under local id 0 whichever LiveData the current details item holds, or
            // null when there is none, so the observer follows the item when setDetailsItem swaps
            // it. The id must match the onFieldChange case that sets bit 0x1.
            this.updateLiveDataRegistration(0, isLoading);
            Boolean value;
            if (isLoading != null) {
               value = isLoading.getValue();
            } else {
               value = null;
            }
            // Both a null LiveData and a LiveData holding no value yet give false.
            if (value != null) {
               loading = value;
            } else {
               loading = false;
            }
         } else {
            loading = false;
         }

         if ((dirtyFlags & 0x1802L) != 0L) {
            MutableLiveData<String> lastUpdated;
            if (detailsItem != null) {
               lastUpdated = detailsItem.lastUpdatedTime;
            } else {
               lastUpdated = null;
            }
            this.updateLiveDataRegistration(1, lastUpdated);
            if (lastUpdated != null) {
               lastUpdatedTime = lastUpdated.getValue();
            } else {
               lastUpdatedTime = null;
            }
         } else {
            lastUpdatedTime = null;
         }

         if ((dirtyFlags & 0x1804L) != 0L) {
            MutableLiveData<String> resource;
            if (detailsItem != null) {
               resource = detailsItem.resourceId;
            } else {
               resource = null;
            }
            this.updateLiveDataRegistration(2, resource);
            if (resource != null) {
               resourceId = resource.getValue();
            } else {
               resourceId = null;
            }
         } else {
            resourceId = null;
         }

         if ((dirtyFlags & 0x1808L) != 0L) {
            MutableLiveData<Boolean> images;
            if (detailsItem != null) {
               images = detailsItem.hasImages;
            } else {
               images = null;
            }
            this.updateLiveDataRegistration(3, images);
            Boolean value;
            if (images != null) {
               value = images.getValue();
            } else {
               value = null;
            }
            if (value != null) {
               hasImages = value;
            } else {
               hasImages = false;
            }
         } else {
            hasImages = false;
         }

         if ((dirtyFlags & 0x1810L) != 0L) {
            MutableLiveData<String> error;
            if (detailsItem != null) {
               error = detailsItem.errorMessage;
            } else {
               error = null;
            }
            this.updateLiveDataRegistration(4, error);
            if (error != null) {
               errorMessage = error.getValue();
            } else {
               errorMessage = null;
            }
         } else {
            errorMessage = null;
         }

         if ((dirtyFlags & 0x1820L) != 0L) {
            MutableLiveData<Boolean> isRefreshing;
            if (detailsItem != null) {
               isRefreshing = detailsItem.isRefreshing;
            } else {
               isRefreshing = null;
            }
            this.updateLiveDataRegistration(5, isRefreshing);
            Boolean value;
            if (isRefreshing != null) {
               value = isRefreshing.getValue();
            } else {
               value = null;
            }
            if (value != null) {
               refreshing = value;
            } else {
               refreshing = false;
            }
         } else {
            refreshing = false;
         }

         if ((dirtyFlags & 0x1840L) != 0L) {
            MutableLiveData<Boolean> isAccessible;
            if (detailsItem != null) {
               isAccessible = detailsItem.isAccessible;
            } else {
               isAccessible = null;
            }
            this.updateLiveDataRegistration(6, isAccessible);
            // safeUnbox turns a null Boolean into false, the same result the explicit null checks
            // in the other blocks produce.
            accessible = ViewDataBinding.safeUnbox(isAccessible != null ? isAccessible.getValue() : null);
         } else {
            accessible = false;
         }

         if ((dirtyFlags & 0x1880L) != 0L) {
            MutableLiveData<String> title;
            if (detailsItem != null) {
               title = detailsItem.title;
            } else {
               title = null;
            }
            this.updateLiveDataRegistration(7, title);
            if (title != null) {
               detailTitle = title.getValue();
            } else {
               detailTitle = null;
            }
         } else {
            detailTitle = null;
         }

         long emptyFlags = dirtyFlags & 0x1900L;
         if (emptyFlags != 0L) {
            MutableLiveData<Boolean> isEmpty;
            if (detailsItem != null) {
               isEmpty = detailsItem.isEmpty;
            } else {
               isEmpty = null;
            }
            this.updateLiveDataRegistration(8, isEmpty);
            boolean empty = ViewDataBinding.safeUnbox(isEmpty != null ? isEmpty.getValue() : null);
            if (emptyFlags != 0L) {
               dirtyFlags |= empty ? 16384L : 8192L;
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so footerLayout shows only while isEmpty is
            // true; on a full rebind with no details item it is hidden.
            if (empty) {
               emptyVisibility = 0;
            } else {
               emptyVisibility = 8;
            }
         } else {
            emptyVisibility = 0;
         }

         if ((dirtyFlags & 0x1a00L) != 0L) {
            MutableLiveData<String> ownerData;
            if (detailsItem != null) {
               ownerData = detailsItem.owner;
            } else {
               ownerData = null;
            }
            this.updateLiveDataRegistration(9, ownerData);
            if (ownerData != null) {
               owner = ownerData.getValue();
            } else {
               owner = null;
            }
         } else {
            owner = null;
         }
      } else {
         accessible = false;
         emptyVisibility = 0;
         resourceId = null;
         owner = null;
         errorMessage = null;
         detailTitle = null;
         hasImages = false;
         refreshing = false;
         loading = false;
         lastUpdatedTime = null;
      }

      // Each view is written only when its own source bits are set, so an unrelated change leaves
      // it untouched.
      if ((dirtyFlags & 0x1808L) != 0L) {
         BindingAdapters.setVisible(this.rootLayout, hasImages);
      }
      if ((dirtyFlags & 0x1840L) != 0L) {
         // bodyLayout and extraView share one source, so they always show or hide together.
         BindingAdapters.setVisible(this.bodyLayout, accessible);
         BindingAdapters.setVisible(this.extraView, accessible);
      }
      if ((dirtyFlags & 0x1900L) != 0L) {
         this.footerLayout.setVisibility(emptyVisibility);
      }
      if ((dirtyFlags & 0x1801L) != 0L) {
         BindingAdapters.setVisible(this.pager, loading);
         BindingAdapters.setVisible(this.contentLayout, loading);
      }
      // titleView and summaryView both show the name. hintView takes its text from the description
      // here, but its visibility comes from isRefreshing below, so the two change independently.
      if ((0x1400L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.titleView, name);
         BindingAdapters.setVisible(this.subtitleView, showDetails);
         TextViewBindingAdapter.setText(this.hintView, description);
         TextViewBindingAdapter.setText(this.summaryView, name);
      }
      if ((dirtyFlags & 0x1810L) != 0L) {
         TextViewBindingAdapter.setText(this.valueView, errorMessage);
      }
      // These two labels depend on no variable, so only a full rebind writes them: each is its
      // resource string with a colon appended.
      if ((0x1000L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.labelView, this.labelView.getResources().getString(2131952274) + ":");
         TextViewBindingAdapter.setText(this.captionView, this.captionView.getResources().getString(2131952025) + ":");
      }
      if ((dirtyFlags & 0x1804L) != 0L) {
         TextViewBindingAdapter.setText(this.infoView, resourceId);
      }
      if ((0x1a00L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.detailView, owner);
      }
      if ((dirtyFlags & 0x1880L) != 0L) {
         TextViewBindingAdapter.setText(this.statusView, detailTitle);
      }
      if ((dirtyFlags & 0x1802L) != 0L) {
         TextViewBindingAdapter.setText(this.noteView, lastUpdatedTime);
      }
      if ((dirtyFlags & 0x1820L) != 0L) {
         BindingAdapters.setVisible(this.hintView, refreshing);
      }
   }

   /**
    * Reports true while any dirty bit is set, that is, until executeBindings has taken every
    * requested change.
    */
   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         long flags = this.dirtyFlags;
         boolean pending = true;
         if (flags == 0L) {
            pending = false;
         }

         return pending;
      }
   }

   /**
    * Overwrites rather than ORs the flags, because the full-rebind bit alone already selects every
    * block in executeBindings.
    */
   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 4096L;
      }

      this.requestRebind();
   }

   /**
    * The runtime calls this when a registered LiveData changes. localFieldId is the slot given to
    * updateLiveDataRegistration and picks the bit 1 << localFieldId. Only fieldId 0, a change of
    * the whole value, counts. Any other field id or slot returns false, so no rebind follows.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = true;
      switch (localFieldId) {
         case 0: {
            LiveData isLoading = (LiveData) object;
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 1L;
               }
            } else {
               changed = false;
            }
            return changed;
         }
         case 1: {
            MutableLiveData lastUpdatedTime = (MutableLiveData) object;
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 2L;
               }
            } else {
               changed = false;
            }
            return changed;
         }
         case 2: {
            LiveData resourceId = (LiveData) object;
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 4L;
               }
            } else {
               changed = false;
            }
            return changed;
         }
         case 3: {
            LiveData hasImages = (LiveData) object;
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 8L;
               }
            } else {
               changed = false;
            }
            return changed;
         }
         case 4: {
            MutableLiveData errorMessage = (MutableLiveData) object;
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 16L;
               }
            } else {
               changed = false;
            }
            return changed;
         }
         case 5: {
            LiveData isRefreshing = (LiveData) object;
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 32L;
               }
            } else {
               changed = false;
            }
            return changed;
         }
         case 6: {
            LiveData isAccessible = (LiveData) object;
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 64L;
               }
            } else {
               changed = false;
            }
            return changed;
         }
         case 7: {
            MutableLiveData title = (MutableLiveData) object;
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 128L;
               }
            } else {
               changed = false;
            }
            return changed;
         }
         case 8: {
            LiveData isEmpty = (LiveData) object;
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 256L;
               }
            } else {
               changed = false;
            }
            return changed;
         }
         case 9: {
            LiveData owner = (LiveData) object;
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 512L;
               }
            } else {
               changed = false;
            }
            return changed;
         }
         default:
            return false;
      }
   }

   /**
    * Stores the item before setting bit 0x400 under the lock, so the pass scheduled by
    * requestRebind reads the new item. Listeners of property id 4, the same id setVariable routes
    * here, are notified in between.
    */
   @Override
   public final void setCatalogItem(com.sap.sac.catalog.CatalogListItem catalogItem) {
      this.mCatalogItem = catalogItem;
      synchronized (this) {
         this.dirtyFlags |= 1024L;
      }

      this.notifyPropertyChanged(4);
      this.requestRebind();
   }

   /**
    * Bit 0x800 makes the next pass re-read all ten LiveData fields and re-register their observers
    * against the new view model.
    */
   @Override
   public final void setDetailsItem(com.sap.sac.catalog.details.CatalogDetailsViewModel detailsItem) {
      this.mDetailsItem = detailsItem;
      synchronized (this) {
         this.dirtyFlags |= 2048L;
      }

      this.notifyPropertyChanged(24);
      this.requestRebind();
   }

    /**
     * Routes the generic variable ids 4 and 24 to the typed setters. Any other id returns false,
     * telling the caller this layout has no such variable. A value of the wrong type throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setCatalogItem((com.sap.sac.catalog.CatalogListItem) variable);
        }
        else if (24 == variableId) {
            setDetailsItem((com.sap.sac.catalog.details.CatalogDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
