/*
 * Concrete web view binding with no variables: invalidateAll sets the mask to 0x1 and requests a
 * rebind, hasPendingBindings reports the mask, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

public final class WebViewBindingImpl extends WebViewBinding {

    public static final SparseIntArray viewIdsMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdsMap = sparseIntArray;
        // Maps four view ids to binding slots 1 to 4.
        sparseIntArray.put(2131362492, 1);
        sparseIntArray.put(2131362776, 2);
        sparseIntArray.put(2131362093, 3);
        sparseIntArray.put(2131362812, 4);
    }

    public long dirtyFlags;

    public WebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, WebView webView) {
        super(bindingComponent,           view,  webView);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With nothing bound, clearing the mask is the whole pass, so hasPendingBindings
            // returns false afterwards.
            this.dirtyFlags = 0;
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;

    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // No variable is stored; every id is reported as set.
        return variableSet;
    }
}
