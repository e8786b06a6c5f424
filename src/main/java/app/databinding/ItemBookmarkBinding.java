package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bookmarks.BookmarkListItem;

/**
 * DataBinding for bookmark list item.
 */
public abstract class ItemBookmarkBinding extends androidx.databinding.ViewDataBinding {
    public static final int BINDING_VERSION;

    static {
        // Because this is assigned in a static block, it is not a compile-time constant and
        // callers do not inline its value.
        BINDING_VERSION = 0;
    }

    /**
     * This field is public and not final, so it stays null until it is assigned, for example
     * through setModel.
     */
    public BookmarkListItem mModel;

    /**
     * Title view
     */
    public final TextView title;

    /**
     * Item view container
     */
    public final ConstraintLayout container;

    /**
     * Constructor. Binds all the root views from the layout.
     *
     * @param bindingComponent  The dataBinding's component
     * @param root              The root view
     * @param title             The title's view
     * @param container         The container's view
     */
    public ItemBookmarkBinding(
            final androidx.databinding.DataBindingComponent bindingComponent,
            final View root,
            final TextView title,
            final ConstraintLayout container) {
        super(bindingComponent, root, 0);
        this.title = title;
        this.container = container;
    }

    public abstract void setModel(BookmarkListItem model);
    public BookmarkListItem getModel() {
        return mModel;
    }

    public static ItemBookmarkBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.ViewDataBinding.<ItemBookmarkBinding>inflateInternal(inflater, 2131558457, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
