/*
 * Concrete binding for a listing screen that shows a title and hides its content and bottom
 * layouts while a progress flag is true, driven by a view model's LiveData. setViewModel stores
 * the model and marks bit 0x10. onFieldChange marks 0x1 for the progress LiveData, 0x2 for the
 * title LiveData and 0x4 for the included banner, and invalidateAll sets 0x20. executeBindings
 * copies the mask, re-registers observers on the model's current LiveData and updates only the
 * views whose bits are set, then runs the banner's bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sap.cloud.mobile.fiori.search.FioriSearchView;
import com.sap.sac.discovery.ListingViewModel;

public final class ListingBinding extends ListingFragmentBinding {

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the included banner, so its LiveData observation follows this
        // screen's lifecycle.
        this.offlineBanner.setLifecycleOwner(lifecycleOwner);
    }

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdsMap;
    public long dirtyFlags;

    static {
        androidx.databinding.ViewDataBinding.IncludedLayouts layouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(22);
        includedLayouts = layouts;
        // Registers offline_online_banner as included at root index 1 and stored in slot 5; the
        // view ids below fill slots 6 to 21.
        layouts.setIncludes(1, new String[]{"offline_online_banner"}, new int[]{5}, new int[]{2131558627});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsMap = sparseIntArray;
        sparseIntArray.put(2131362788, 6);
        sparseIntArray.put(2131362486, 7);
        sparseIntArray.put(2131362587, 8);
        sparseIntArray.put(2131362588, 9);
        sparseIntArray.put(2131362589, 10);
        sparseIntArray.put(2131362288, 11);
        sparseIntArray.put(2131362289, 12);
        sparseIntArray.put(2131362290, 13);
        sparseIntArray.put(2131362473, 14);
        sparseIntArray.put(2131362570, 15);
        sparseIntArray.put(2131362189, 16);
        sparseIntArray.put(2131362103, 17);
        sparseIntArray.put(2131362476, 18);
        sparseIntArray.put(2131362306, 19);
        sparseIntArray.put(2131362886, 20);
        sparseIntArray.put(2131362744, 21);
    }

    public ListingBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, ConstraintLayout layout, View dividerView,
            ConstraintLayout layout1, TextView textView, ConstraintLayout layout2, ConstraintLayout layout3,
            FioriSearchView searchView, ConstraintLayout layout4, OfflineBannerBinding offlineBanner,
            RecyclerView recyclerView, FrameLayout frameLayout, ConstraintLayout layout5,
            SwipeRefreshLayout swipeRefreshLayout) {
        super(bindingComponent,
                view, layout, dividerView, layout1, textView, layout2, layout3, searchView, layout4, offlineBanner, recyclerView, frameLayout, layout5, swipeRefreshLayout
        );
    }

    @Override
    public final void setViewModel(ListingViewModel model) {
        mViewModel = model;
        synchronized (this) {
            // Bit 0x10 falls inside both the progress mask 0x31 and the title mask 0x32, so a new
            // model refreshes both.
            dirtyFlags |= 0x10L;
        }
        // The id matches the one setVariable routes here.
        notifyPropertyChanged(24);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean dirtyFlagsChanged = false;
        // Local field ids follow the registrations in executeBindings: 0 is the progress LiveData
        // and 1 is the title LiveData, while case 2 treats the object as the banner.
        switch (localFieldId) {
            case 0: {
                androidx.lifecycle.LiveData<Boolean> progressVisible=(androidx.lifecycle.LiveData<Boolean>) object;

                // Only a change reported with field id 0 marks a bit; the return value tells the
                // library whether a rebind is needed.
                if (fieldId==0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1;
                        dirtyFlagsChanged = true;
                    }
                }
                return dirtyFlagsChanged;
            }
            case 1: {
                androidx.lifecycle.MutableLiveData<String> title = (androidx.lifecycle.MutableLiveData<String>) object;

                if (fieldId==0) {
                    synchronized (this) {
                        dirtyFlags |= 0x2;
                        dirtyFlagsChanged = true;

                    }
                }
                return dirtyFlagsChanged;
            }
            case 2: {

               OfflineBannerBinding offlineBanner = (OfflineBannerBinding) object;

                if (fieldId==0) {
                    synchronized (this) {
                        // Bit 0x4 lies outside both 0x31 and 0x32, so a banner change updates none
                        // of this binding's own views.
                        dirtyFlags |= 0x4;
                        dirtyFlagsChanged = true;
                    }
                }
                return dirtyFlagsChanged;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x20 lies inside both view masks, so after invalidateAll the visibility and the
            // title are both applied again.
            dirtyFlags = 0x20;
        }
        this.offlineBanner.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags!=0) {
                return true;
            }
        }
        // Pending work in the banner counts as pending here, even when this mask is zero.
        if(this.offlineBanner.hasPendingBindings())
            return true;
        return false;

    }

    @Override
    public final void executeBindings() {
        long dirtyFlags=0;
        synchronized (this) {
            // Copying and zeroing the mask under the lock lets changes made during execution set
            // bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title=null;
        int progressVisibility = 0;

        ListingViewModel model = mViewModel;
        // 0x33 is the union of the progress mask 0x31 and the title mask 0x32, so a banner-only
        // change (0x4) skips all model work.
        if ((0x33L & dirtyFlags) != 0) {

            if ((dirtyFlags & 0x31) != 0) {

                    androidx.lifecycle.LiveData<Boolean> progressVisible=null;
                    if (model != null) {
                        progressVisible = model.progressVisible;
                    }
                    // Registering at local field 0 makes changes to this LiveData arrive at
                    // onFieldChange case 0; passing null drops any earlier registration.
                    this.updateLiveDataRegistration(0, progressVisible);


                    // A null LiveData or a null value gives false, so the content is shown
                    // (VISIBLE).
                    boolean progressVisibleBoolean = safeUnbox(progressVisible!=null?progressVisible.getValue():null);
                    if ((dirtyFlags & 0x31L) != 0) {
                        if (progressVisibleBoolean) {
                            dirtyFlags |= 0x80;
                        } else {
                            dirtyFlags |= 0x40;
                        }
                    }
                    // A true value gives 8 (GONE), otherwise 0 (VISIBLE). For example, while
                    // progress shows, both layouts are hidden.
                    progressVisibility = (progressVisibleBoolean) ? 8 : 0;

            }
            // Mask 0x32 covers a title LiveData change (0x2), a new model (0x10) and full
            // invalidation (0x20).
            if ((dirtyFlags & 0x32) != 0) {


                    androidx.lifecycle.MutableLiveData<String> title1=null;
                    if (model != null) {
                        title1 = model.title;
                    }
                    // The same pattern applies on local field 1; a null model or null LiveData
                    // leaves the title null, and the text is set to null.
                    this.updateLiveDataRegistration(1, title1);
                if(title1!=null)
                title=title1.getValue();
                }

        }

        // Both layouts take the same visibility, applied only when a progress, model or
        // full-invalidation bit is set.
        if ((dirtyFlags & 0x31) != 0) {
            this.contentLayout.setVisibility(progressVisibility);
            this.bottomLayout.setVisibility(progressVisibility);
        }

       if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
            }
        // Runs after this binding's own views, whether or not any of its bits were set.
        executeBindingsOn(this.offlineBanner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false.
        if (24 == variableId) {
            setViewModel((ListingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
