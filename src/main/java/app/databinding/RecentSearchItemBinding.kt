/*
 * Binds one recent-search row. The label text goes into titleView, and a click on the root layout
 * hands that label to the bound SearchItemClickListener. setLabel, setItem and invalidateAll set
 * flags 1, 2 and 4 in mDirtyFlags, and executeBindings clears them and updates only the affected
 * views.
 */
package app.databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.settings.ClickListener
import com.sap.sac.search.SearchItemClickListener

class RecentSearchItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<out Any?>
) : AbstractTitleBinding(
    bindingComponent,
    root,
    bindings[1] as TextView
), ClickListener.Listener {
    /**
     * The value starts at -1, so the binding counts as pending until init's invalidateAll replaces
     * it with 4.
     */
    var mDirtyFlags = -1L
    val rootLayout: ConstraintLayout
    val rootClick: ClickListener

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null)
    )

    init {
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.setTag(null)
        titleView.setTag(null)
        setRootTag(root)
        // onClick ignores the id, so the 1 passed here is never checked.
        rootClick = ClickListener(this, 1)
        invalidateAll()
    }

    override fun setItem(item: SearchItemClickListener?) {
        this.mItem = item
        synchronized(this) {
            // Flag 2 triggers no view update, because onClick reads mItem at click time.
            mDirtyFlags = mDirtyFlags or 2L
        }
        notifyPropertyChanged(10)
        super.requestRebind()
    }

    override fun setLabel(label: String?) {
        this.mLabel = label
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        notifyPropertyChanged(20)
        super.requestRebind()
    }

    /**
     * Hands the row's label to the bound search handler; nothing happens while no handler is set.
     */
    override fun onClick(view: View?, id: Int) {
        val recent = mLabel
        val model = mItem
        if (model != null) {
            model.onRecentSearchClicked(recent)
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val abstractTitleModel = mLabel
        // Mask 5 covers a new label (1) and a full refresh (4). A null label is passed to setText
        // as it is.
        val labelFlags = 5L and dirtyFlags
        if (dirtyFlags and 4L != 0L) {
            // The click listener is attached only on a full refresh.
            rootLayout.setOnClickListener(rootClick)
        }
        if (labelFlags != 0L) {
            TextViewBindingAdapter.setText(titleView, abstractTitleModel)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // No observable fields are registered, so there is never a change to handle.
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // Ids 10 and 20 match the ids sent by notifyPropertyChanged in setItem and setLabel, and
        // any other id returns false.
        if (10 == variableId) {
            setItem(variable as SearchItemClickListener?)
        } else if (20 == variableId) {
            setLabel(variable as String?)
        } else {
            variableSet = false
        }
        return variableSet
    }
}
