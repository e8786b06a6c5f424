/*
 * Lists facets as pairs of labels, one row per CatalogFacet: the facet title in the first label
 * and its value keys in the second. facets is untyped and is cast to a list on every count and
 * bind. It must therefore hold a List of CatalogFacet before the RecyclerView asks for items.
 */
package com.sap.sac.catalog.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TextPairBinding
import com.sap.sac.catalog.filters.CatalogFacet

class FacetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var facets: Any? = null

    class FacetViewHolder(val binding: TextPairBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            val viewType = 0
        }
    }

    override fun getItemCount(): Int {

        return (facets as List<*>).size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as FacetViewHolder)) {
            with((facets as List<CatalogFacet>)[position]) {
                binding.firstLabel.text = title
                // Value keys without the surrounding brackets and the non-breaking space padding
                binding.secondLabel.text =
                    values.keys.toString().let {
                        // For keys A and B, toString gives "[A, B]". The substring drops the
                        // brackets to leave "A, B", then pairs of non-breaking spaces are removed
                        // and the result is trimmed.
                        it.substring(1, it.length - 1).replace("\u00A0\u00A0", "")
                    }.trim()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FacetViewHolder.viewType.run {
            TextPairBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
                FacetViewHolder(this)
            }
        }
}
