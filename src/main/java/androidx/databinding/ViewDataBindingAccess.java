/*
 * Public static pass-throughs to ViewDataBinding's protected binding steps. Sitting in the same
 * package is what lets them reach those members.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * The app's mapper (com.sap.sac.DataBinderMapperImpl) builds some bindings in place, doing what
 * their constructors would: it maps the views, links the included bindings and tags the root.
 * These steps are protected in ViewDataBinding, so they are handed on from here.
 */
public final class ViewDataBindingAccess {
    /**
     * Private so the class stays a holder of static methods only.
     */
    private ViewDataBindingAccess() {
    }

    /**
     * Returns the array that the mapper indexes by slot, so numBindings must be larger than the
     * highest slot in viewsWithIds.
     */
    public static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(bindingComponent, root, numBindings, includes, viewsWithIds);
    }

    public static void setContainedBinding(ViewDataBinding binding, ViewDataBinding included) {
        binding.setContainedBinding(included);
    }

    public static void setRootTag(ViewDataBinding binding, View root) {
        binding.setRootTag(root);
    }
}
