package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;

import adapters.TextViewAdapters;
import app.bookmarks.BookmarkListItem;

/**
 * Binds a bookmark's name into titleView. Bit 0x1 means the view model was set, and 0x2 means a
 * full rebind.
 */
public final class TitleBinding extends AbstractTitleBinding  {

  public static final SparseIntArray VIEW_IDS;

  public long pendingFlags;

  @Override
  public final void setViewModel(BookmarkListItem viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Setting the view model marks only bit 0x1. i() checks 0x3, so this or a full rebind both
      // refresh the text.
      pendingFlags |= 0x1L;
    }
    g(21);
    super.w();
  }
  @Override
  public final void i() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    BookmarkListItem viewModel = this.viewModel;
    String viewModelBookmarkName = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null view model writes a null name to titleView.
        if (viewModel != null) {
            // read viewModel.bookmarkName
            viewModelBookmarkName = viewModel.bookmarkName;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewAdapters.setText(this.titleView, viewModelBookmarkName);
    }
  }
  @Override
  public final boolean l() {
    synchronized(this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void m() {
    synchronized(this) {
        // 0x2 alone triggers the 0x3 mask in i().
        pendingFlags = 0x2L;
    }
    super.w();
  }

  @Override
  public final boolean r(int localFieldId, int fieldId, Object object) {
    // Nothing is observed, so no field change is ever handled.
    return false;
  }

  public TitleBinding(e_2 bindingComponent, View root, TextView titleView, ConstraintLayout constraintLayout) {
    super(bindingComponent, root, titleView, constraintLayout);
  }
  static {
      VIEW_IDS = new SparseIntArray();
      VIEW_IDS.put(2131362010, 2);
  }
}
