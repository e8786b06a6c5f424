/*
 * Shows the feature list as switch rows bound through SwitchItemBinding. Every row shares one
 * ItemData callback, which forwards the row's feature key and the switch's new state to listener.
 */
package app.features

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SwitchItemBinding
import com.sap.epm.fpa.R
import items.ItemData

/**
 * One switch row (layout feature_item) a feature: its label and state from the [FeatureModel]; a
 * switch the user changes is reported to [listener].
 */
class FeatureListAdapter(val listener: ToggleListener) : RecyclerView.Adapter<FeatureListAdapter.FeatureViewHolder>() {

    /**
     * Assigning a new list does not refresh the rows by itself; the RecyclerView redraws only
     * after a notify call.
     */
    var items: List<FeatureModel> = emptyList()

    private val itemData = ItemData { feature, checked -> listener.onToggle(feature.key, checked) }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val binding: SwitchItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.feature_item, parent, false)
        return FeatureViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.binding.apply {
            // The row reports a checked change of a recycled switch too, so the callback is set
            // only once the row shows this feature (the adapter's callback: inside apply,
            // itemData alone is the binding's).
            setItemData(null)
            setSwitchData(items[position])
            // The bindings are applied now, while no callback is attached, so setting the recycled
            // switch to this feature's state reaches no listener.
            executePendingBindings()
            setItemData(this@FeatureListAdapter.itemData)
        }
    }

    class FeatureViewHolder(val binding: SwitchItemBinding) : RecyclerView.ViewHolder(binding.root)
}
