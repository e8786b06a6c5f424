/*
 * Binds a message string into an included layout. The outer binding keeps the message, and on each
 * pass hands it to the included ButtonTextBinding through setLabel, then runs that binding too.
 * Three bits in dirtyFlags track the included binding (0x1), the message (0x2) and a full rebind
 * (0x4). Pending state, invalidation and the lifecycle owner are all forwarded to the included
 * binding so the two stay in step.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public final class LoadingIndicatorBinding extends MessageBinding {
   /**
    * Describes one include at root index 0: the layout named loading_indicator_layout goes into
    * binding slot 1, with its layout resource id alongside.
    */
   public static final ViewDataBinding.IncludedLayouts includedLayouts;
   public long dirtyFlags;

   static {
      ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(2);
      includedLayouts = includes;
      includes.setIncludes(0, new String[]{"loading_indicator_layout"}, new int[]{1}, new int[]{2131558545});
   }

   public LoadingIndicatorBinding(DataBindingComponent bindingComponent, View view, ConstraintLayout loadingContainer, ButtonTextBinding loadingIndicator) {
      super(bindingComponent, view, loadingContainer, loadingIndicator);
   }

   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      String message = this.mMessage;
      // Mask 6 means the message changed or a full rebind was asked for; bit 0x1 alone skips
      // setLabel.
      if ((dirtyFlags & 6L) != 0L) {
         this.actionView.setLabel(message);
      }

      // Runs the included binding's own pending work in this same pass, so its views update
      // together with the outer ones.
      executeBindingsOn(this.actionView);
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Pending work in the included binding counts too, since its flags are kept apart from
      // these.
      return this.actionView.hasPendingBindings() || false;
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 4L;
      }

      // The included binding is invalidated separately because its own flags are not touched by
      // the assignment above.
      this.actionView.invalidateAll();
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      if (localFieldId != 0) {
         return false;
      }
      ButtonTextBinding loadingIndicator = (ButtonTextBinding) object;
      // Slot 0 is the included ButtonTextBinding. A whole-value change there sets bit 0x1, so
      // hasPendingBindings reports work without the message being set again.
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            changed = true;
         }
      }
      return changed;
   }

   @Override
   public final void setLifecycleOwner(LifecycleOwner lifecyclerOwner) {
      super.setLifecycleOwner(lifecyclerOwner);
      // Forwards the owner so LiveData used inside the included layout is observed under the same
      // lifecycle.
      this.actionView.setLifecycleOwner(lifecyclerOwner);
   }

   @Override
   public final void setMessage(String message) {
      this.mMessage = message;
      synchronized (this) {
         this.dirtyFlags |= 2L;
      }

      // Notifies property id 18, the id setVariable routes here, before scheduling the rebind that
      // applies bit 0x2.
      this.notifyPropertyChanged(18);
      this.requestRebind();
   }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (18 == variableId) {
            setMessage((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
