/*
 * Abstract binding base holding one title TextView, a click-listener item and a label string;
 * subclasses implement both setters, and the getters return the stored fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sap.sac.search.SearchItemClickListener;

public abstract  class AbstractTitleBinding extends ViewDataBinding {
    public final TextView titleView;

    public SearchItemClickListener mItem;

    public  String mLabel;

    public static final int DEFAULT_INDEX = 0;


        public AbstractTitleBinding(DataBindingComponent bindingComponent,
                               View rootView, TextView titleView) {
            // Passes zero local fields, so this base registers no observable fields.
            super(bindingComponent, rootView, 0);
            this.titleView = titleView;
        }

    abstract public void setLabel(String value);
    public String getLabel() {
        return mLabel;
    }

    abstract public void setItem(SearchItemClickListener value);
    public SearchItemClickListener getItem() {
        return mItem;
    }

    public static AbstractTitleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates through the library's internal helper with the fixed numeric id, the given
        // parent and attach flag, and the process-wide default binding component.
        return ViewDataBinding.<AbstractTitleBinding>inflateInternal(inflater, 2131558653, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
