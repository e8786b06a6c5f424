package com.sap.sac.settings

import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.sap.epm.fpa.R
import app.databinding.DialogButtonsBinding

class LicenceAgreementDisplayFragment: Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<DialogButtonsBinding>(
            inflater,
            R.layout.activity_eula, container, false)
        // The dialog layout is reused only to show text, so its buttons are hidden (rootLayout
        // is the binding's name for the buttons' layout).
        binding.rootLayout.setVisibility(View.GONE)
        val resources : Resources = getResources()
        // Legacy mode keeps the block spacing of the licence HTML when it is shown as styled text.
        val html = Html.fromHtml(resources.getString(R.string.scp_content), Html.FROM_HTML_MODE_LEGACY)
        binding.messageView.setText(html)
        getActivity()?.setTitle(R.string.open_source_licenses)
        binding.setLifecycleOwner(getViewLifecycleOwner())
        return binding.getRoot()
    }
}
