package app.features

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sap.cloud.mobile.fiori.formcell.FormCell
import com.sap.cloud.mobile.fiori.formcell.SwitchFormCell

/**
 * One switch cell a feature: its key as the label, its description as the helper text, checked
 * when the feature is on. A switch the user changes is reported to [listener].
 */
class FeatureListAdapter(val listener: ToggleListener) : RecyclerView.Adapter<FeatureListAdapter.FeatureViewHolder>() {

    var items: List<FeatureModel> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val cell = SwitchFormCell(parent.context, null)
        cell.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return FeatureViewHolder(cell)
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        val feature = items[position]
        holder.cell.apply {
            // The cell reports programmatic changes too, so the listener is set after the value.
            cellValueChangeListener = null
            key = feature.label
            setHelperText(feature.description)
            setValue(feature.checked)
            cellValueChangeListener = object : FormCell.ValueChangeHandler<Boolean>() {
                override fun onValueChanged(value: Boolean) {
                    listener.onToggle(feature.key, value)
                }
            }
        }
    }

    class FeatureViewHolder(val cell: SwitchFormCell) : RecyclerView.ViewHolder(cell)
}
