/*
 * Lists feature flags in a RecyclerView and forwards each switch change to
 * FeatureViewModel.toggleFeature. onCreate injects the factory and builds the adapter.
 * onCreateView inflates the layout, gets the view model from the factory and observes its feature
 * list, replacing the adapter's items on every change.
 */
package com.sap.sac.featuremanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.AbstractListBinding
import app.di.ViewModelFactory
import app.features.FeatureListAdapter
import app.features.FeatureModel
import app.features.FeatureViewModel
import app.features.ToggleListener
import com.sap.epm.fpa.R
import com.sap.sac.lifecyclemanager.SACApplication

class FeatureManagerFragment : Fragment() {
    lateinit var binding: AbstractListBinding
    lateinit var viewModelFactory: ViewModelFactory
    private lateinit var featureAdapter: FeatureListAdapter
    lateinit var viewModel: FeatureViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SACApplication.instance.appComponent.inject(this)
        // The listener reads viewModel only when a toggle fires, so toggles work only after
        // onCreateView has assigned it.
        featureAdapter = FeatureListAdapter(ToggleListener { key, enabled ->
            viewModel.toggleFeature(key, enabled)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.featurelist_fragment, container, false
        )

        val recyclerView = binding.recyclerView
        recyclerView.adapter = featureAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        // The view model is scoped to this fragment, so the same instance is reused when only the
        // view is recreated.
        viewModel = ViewModelProvider(this, viewModelFactory)[FeatureViewModel::class.java]

        // With viewLifecycleOwner, observation ends when the view is destroyed.
        viewModel.features.observe(viewLifecycleOwner) { list -> onFeaturesChanged(list) }

        return binding.root
    }

    fun onFeaturesChanged(list: List<*>?) {
        @Suppress("UNCHECKED_CAST")
        featureAdapter.items = (list as List<FeatureModel>?) ?: emptyList()
        featureAdapter.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun onFeatureToggled(fragment: FeatureManagerFragment, key: String, enabled: Boolean) =
            fragment.viewModel.toggleFeature(key, enabled)
    }
}
