/*
 * Binds a BookmarkListItem's bookmark name to the title view inherited from the parent binding.
 * setModel stores the item in the inherited mModel, sets bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the lock and writes
 * the text whenever either bit is present.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.bookmarks.BookmarkListItem;

public final class TitleBinding extends ItemBookmarkBinding  {

  public static final SparseIntArray VIEW_IDS;

  public long pendingFlags;

  @Override
  public final void setModel(BookmarkListItem viewModel) {
    this.mModel = viewModel;
    synchronized(this) {
      pendingFlags |= 0x1L;
    }
    // Id 21 is the one setVariable accepts, so setVariable(21, item) and setModel(item) have the
    // same effect.
    notifyPropertyChanged(21);
    super.requestRebind();
  }
  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    BookmarkListItem viewModel = this.mModel;
    String viewModelBookmarkName = null;

    // Example: invalidateAll with no model gives dirty flags of 0x2, which passes the 0x3 mask, so
    // the title is set to null.
    if ((dirtyFlags & 0x3L) != 0) {



        if (viewModel != null) {
            // read viewModel.bookmarkName
            viewModelBookmarkName = viewModel.getBookmarkName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.title, viewModelBookmarkName);
    }
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Replaces any pending 0x1; 0x2 alone still passes the 0x3 mask.
        pendingFlags = 0x2L;
    }
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  public TitleBinding(DataBindingComponent bindingComponent, View root, TextView titleView, ConstraintLayout constraintLayout) {
    super(bindingComponent, root, titleView, constraintLayout);
  }
  static {
      VIEW_IDS = new SparseIntArray();
      VIEW_IDS.put(2131362010, 2);
  }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setModel((BookmarkListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
