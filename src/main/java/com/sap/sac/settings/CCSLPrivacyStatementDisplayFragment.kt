/*
 * Shows a privacy statement page: the view inflates a layout holding a web view, fills it with
 * HTML joined from two string resources and sets the screen title.
 */
package com.sap.sac.settings

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.sap.epm.fpa.R
import app.databinding.WebViewBinding

class CCSLPrivacyStatementDisplayFragment: Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<WebViewBinding>(
            inflater,
            R.layout.ccsl_privacy_policy, container, false)
        val resources: Resources = getResources()
        splitHtml(binding, resources)
        getActivity()?.setTitle(R.string.privacy_statement)
        binding.setLifecycleOwner(getViewLifecycleOwner())
        return binding.getRoot()
    }

    private fun splitHtml(
        binding: WebViewBinding,
        resources: Resources
    ) {
        val builder = StringBuilder()
        // The two ids are raw resource integers, read in list order and appended with nothing
        // between them, so the second string continues the first as one HTML document.
        for (resource in listOf(2131951804, 2131951807))
            builder.append(resources.getString(resource))
        binding.webView.loadData(builder.toString(), "text/html", "UTF-8")
    }

}
