/*
 * Drives the profile settings screen: it binds an activity-scoped ProfileSettingsViewModel to the
 * layout and turns the view model's boolean LiveData flags into navigation, log-off and
 * button-state changes. The navigation flags share one pattern: when a flag turns true, its
 * companion handler navigates and sets the flag back to false, so it acts once. The avatar URI
 * feeds the header image, and the log flag sets the save button's alpha. onResume resets the
 * toolbar icon and reapplies the screen-share flag each time the screen returns.
 */
package com.sap.sac.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.sap.epm.fpa.R
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.lifecyclemanager.SACApplication
import com.squareup.picasso.Picasso
import app.databinding.ProfileSettingsBinding3
import app.di.SacComponent
import androidx.appcompat.content.res.AppCompatResources

class ProfileFragment : Fragment()
{
    lateinit var viewModel: ProfileSettingsViewModel
    lateinit var screenShare: ScpSettingsState
    lateinit var binding: ProfileSettingsBinding3

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        (SACApplication.getInstance().sacComponent as SacComponent).let { component ->
            screenShare = component.screenShareProvider.get()
        }

        // Scoped to the activity, so fragments of the same activity that ask for
        // ProfileSettingsViewModel this way share one instance and its flags.
        requireActivity().let {
            viewModel =
                ViewModelProvider(
                    it.viewModelStore,
                    it.defaultViewModelProviderFactory,
                    it.defaultViewModelCreationExtras
                )[ProfileSettingsViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Needed so that onOptionsItemSelected is called for the home arrow enabled above.
        setHasOptionsMenu(true)

        // Observers are tied to the view lifecycle, so a recreated view registers them again and
        // gets each flag's latest value; a flag left true would fire again, which the reset in
        // each handler prevents.
        viewModel.showSupportToggle.observe(viewLifecycleOwner) { onFirstActionChanged(this, it) }
        viewModel.showAccessibilityToggle.observe(viewLifecycleOwner) { onSecondActionChanged(this, it) }
        viewModel.showNotificationToggle.observe(viewLifecycleOwner) { onThirdActionChanged(this, it) }
        viewModel.showSelectFileToggle.observe(viewLifecycleOwner) { onFourthActionChanged(this, it) }
        viewModel.showLogOffDialog.observe(viewLifecycleOwner) { onConnectionChanged(this, it) }
        viewModel.showCopyrightToggle.observe(viewLifecycleOwner) { onFifthActionChanged(this, it) }

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.profile_fragment,
            container,
            false
        )
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // These handlers read the lateinit binding, so they are registered after it is assigned.
        viewModel.avatarUri.observe(viewLifecycleOwner) { uri -> onPhotoUriChanged(this, uri) }
        viewModel.isLogEnabled.observe(viewLifecycleOwner) { changed -> onAlphaChanged(this, changed) }

        return binding.root
    }

    override fun onResume() {
        // Casts the host to ProfileSettingsActivity; hosting this fragment in any other activity
        // throws here.
        requireActivity().let {
            (it as ProfileSettingsActivity).toolbar.navigationIcon =
                AppCompatResources.getDrawable(requireActivity(), R.drawable.toolbar_back_arrow)
        }
        super.onResume()

        // Runs on every resume, so the screen-share setting is applied again after returning from
        // the other screens.
        activity?.let { SACApplication.getInstance().applyScreenShareFlag(it) }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up closes the whole activity rather than popping the navigation back stack.
                activity?.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        fun onFirstActionChanged(fragment: ProfileFragment, it: Boolean) {
            // For example, the support row sets showSupportToggle to true, this navigates to the
            // web view destination and sets the flag to false; the resulting false emission skips
            // the if.
            if (it) {
                fragment.findNavController()
                    .navigate(R.id.action_profileFragment2_to_webView2)
                fragment.viewModel.showSupportToggle.value = false
            }
        }

        @JvmStatic
        fun onSecondActionChanged(fragment: ProfileFragment, it: Boolean) {
            if (it) {
                fragment.findNavController()
                    .navigate(R.id.action_profileFragment2_to_licenceAgreementDisplayFragment)
                fragment.viewModel.showAccessibilityToggle.value = false
            }
        }

        @JvmStatic
        fun onThirdActionChanged(fragment: ProfileFragment, it: Boolean) {
            if (it) {
                fragment.findNavController()
                    .navigate(R.id.action_profileFragment2_to_ccslPrivacyStatementDisplayFragment)
                fragment.viewModel.showNotificationToggle.value = false
            }
        }

        // The footer row (the ICP filing, shown with the privacy statement consent) posts
        // showSelectFileToggle, the log settings row showCopyrightToggle.
        @JvmStatic
        fun onFourthActionChanged(fragment: ProfileFragment, it: Boolean) {
            if (it) {
                fragment.findNavController()
                    .navigate(R.id.action_profileFragment2_to_silniaFragment)
                fragment.viewModel.showSelectFileToggle.value = false
            }
        }

        @JvmStatic
        fun onConnectionChanged(fragment: ProfileFragment, changed: Boolean?) {
            val activity = fragment.activity
            // Only true acts here; null and false are both ignored.
            if (changed == true) {
                val intent = Intent(activity, ConnectionActivity::class.java)
                activity?.startActivity(intent)

                // Posts a message to an event queue; the Runnable is used to execute the message.
                val handler = Handler(Looper.getMainLooper())
                // Causes the Runnable to be added to the message queue, to be run after the specified amount of time elapses
                // The runnable wil be run on the thread to which this handler is attached.
                handler.postDelayed({
                    // finishAffinity closes this activity and those below it in the same task, 200
                    // ms after ConnectionActivity is requested, on the main thread; if the
                    // fragment has no activity, both steps do nothing.
                    activity?.finishAffinity()
                }, 200)
            }
        }

        @JvmStatic
        fun onFifthActionChanged(fragment: ProfileFragment, it: Boolean) {
            if (it) {
                fragment.findNavController()
                    .navigate(R.id.action_profileFragment2_to_logSettingsFragment2)
                fragment.viewModel.showCopyrightToggle.value = false
            }
        }

        @JvmStatic
        fun onPhotoUriChanged(fragment: ProfileFragment, uri: Uri?) {
            // The initials serve as the placeholder while loading and as the fallback on error;
            // the image is circle-cropped and handed to ProfileHeaderTarget for the header view.
            Picasso.get().load(uri)
                .placeholder(fragment.viewModel.getInitials())
                .error(fragment.viewModel.getInitials())
                .transform(CircleCropTransform())
                .into(
                    ProfileHeaderTarget(
                        fragment.binding.profileHeader
                    )
                )
        }

        @JvmStatic
        fun onAlphaChanged(fragment: ProfileFragment, changed: Boolean) {
            // Full opacity when true, half (0.5) when false.
            fragment.binding.saveButton.alpha = if (changed) 1f else 0.5f
        }
    }
}
