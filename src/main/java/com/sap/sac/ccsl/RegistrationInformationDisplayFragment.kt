/*
 * Fragment that shows a registration title and a filing number, sets the host activity's title,
 * and opens a fixed web address in a browser when the number is tapped.
 */
package com.sap.sac.ccsl

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.sap.epm.fpa.R
import com.sap.sac.lifecyclemanager.SACApplication
import app.databinding.SectionHeaderBinding

class RegistrationInformationDisplayFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: SectionHeaderBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.ccsl_app_filing, container, false
        )

        binding.titleView.text = getString(R.string.registration_info) +' '+ getString(R.string.beian)
        binding.subtitleView.text = StringBuilder().append(APP_FILING_NUMBER)
        val actionBarTitle = activity
        // activity is null while the fragment is detached, and the safe call then skips setting
        // the title.
        actionBarTitle?.setTitle(R.string.beian)
        binding.lifecycleOwner = viewLifecycleOwner

        binding.subtitleView.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn"))
            // The intent is started only when some installed app resolves it, which avoids an
            // ActivityNotFoundException on devices where nothing handles ACTION_VIEW.
            if (browserIntent.resolveActivity(SACApplication.getAppContext().packageManager) != null) {
                startActivity(browserIntent)
            }
        }
        return binding.root
    }

    private val APP_FILING_NUMBER = "<APP_FILING_NUMBER>"

}
