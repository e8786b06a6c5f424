package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.bookmarks.BookmarkListItem;

/**
 * DataBinding for bookmark list item.
 */
public abstract class ItemBookmarkBinding extends androidx.databinding.l_2 {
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
    public BookmarkListItem model;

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
            final androidx.databinding.e_2 bindingComponent,
            final View root,
            final TextView title,
            final ConstraintLayout container) {
        super(bindingComponent, root, 0);
        this.title = title;
        this.container = container;
    }

    public abstract void setModel(BookmarkListItem model);
}
