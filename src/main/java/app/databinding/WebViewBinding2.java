/*
 * Binds a layout that has a web view and two buttons but no binding expressions. The constructor
 * maps the view tree and passes the two buttons and the web view to the WebActionBinding base.
 * With nothing observed and nothing written, the remaining methods only keep the pending-state
 * bookkeeping: invalidateAll sets one bit and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class WebViewBinding2 extends WebActionBinding {
   /**
    * Maps seven layout view ids to slots 1 to 7; slot 0 is the root, located by its binding tag.
    */
   public static final SparseIntArray sViewsWithIds;
   public long dirtyFlags = -1L;

   static {
      SparseIntArray views = new SparseIntArray();
      sViewsWithIds = views;
      views.put(2131362492, 1);
      sViewsWithIds.put(2131362776, 2);
      sViewsWithIds.put(2131362093, 3);
      sViewsWithIds.put(2131362812, 4);
      sViewsWithIds.put(2131362015, 5);
      sViewsWithIds.put(2131362044, 6);
      sViewsWithIds.put(2131362042, 7);
   }

   public WebViewBinding2(DataBindingComponent bindingComponent, View root) {
      // 8 is the slot count: the root plus the seven id-mapped views.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
   }

   private WebViewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, (Button) bindings[7], (Button) bindings[6], (WebView) bindings[3]);
      ConstraintLayout container = (ConstraintLayout) bindings[5];
      ImageView image = (ImageView) bindings[1];
      ScrollView scroll = (ScrollView) bindings[2];
      View divider = (View) bindings[4];
      ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
      // The root's lookup tag is cleared, then the root is tagged with this binding so the runtime
      // can find it from the view.
      rootLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   /**
    * Only clears the bit set by invalidateAll, which turns hasPendingBindings false after the
    * first pass.
    */
   @Override
   public final void executeBindings() {
      synchronized (this) {
         this.dirtyFlags = 0L;
      }
   }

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

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No LiveData or observable is ever registered here, so every change notification is
      // reported as ignored.
      return false;
   }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
