/*
 * Shows the server and profile details screen inside the profile settings activity and reacts to
 * state in the ProfileSettingsViewModel that the activity shares with it. onCreate injects the
 * usage tracker, fetches the shared view model and logs the screen opening. onCreateView binds the
 * layout and connects three LiveData streams to companion helpers. These helpers open the
 * connection screen on log-off, load the avatar and dim the log settings row.
 */
package com.sap.sac.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.sap.sac.connection.ConnectionActivity
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.usagetracking.manager.UsageTrackingManager
import com.squareup.picasso.Picasso
import app.databinding.ProfileSettingsBinding5
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServerDetailFragment : Fragment() {

    @Inject
    lateinit var usageTrackingManager: UsageTrackingManager
    private lateinit var viewModel: ProfileSettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SACApplication.getInstance().getAppComponent().inject(this)
        // This returns the activity-scoped instance, so the fragment sees the same state the
        // activity and its toolbar bind to.
        viewModel = activityViewModels<ProfileSettingsViewModel>().value
        CoroutineScope(Dispatchers.IO).launch {
            usageTrackingManager.trackAction(
                "Open Server Details",
                "Profile Screen"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: ProfileSettingsBinding5 = DataBindingUtil.inflate(
            inflater,
            2131558659, container, false
        )
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Observers are tied to the view lifecycle, so they are removed when the view is destroyed
        // and registered again by each new onCreateView.
        viewModel.showLogOffDialog.observe(viewLifecycleOwner) {
            openConnectionScreen(this, it)
        }
        viewModel.avatarUri.observe(viewLifecycleOwner) {
            bindProfileImage(this, binding, it)
        }
        viewModel.isLogEnabled.observe(viewLifecycleOwner) {
            updateProfileAlpha(binding, it)
        }

        return binding.root
    }

    companion object {
        // Opens the connection screen and closes the current task shortly after
        @JvmStatic
        fun openConnectionScreen(fragment: ServerDetailFragment, loggingOff: Boolean){
            // A false value does nothing, so only a true emission leads away from the screen.
            if(loggingOff){
                val intent = Intent(fragment.activity, ConnectionActivity::class.java)
                fragment.activity?.startActivity(intent)
                // The finish runs 200 ms after startActivity on the main looper. If the fragment
                // has lost its activity by then, the null-safe call skips the finish.
                Handler(Looper.getMainLooper()).postDelayed({
                    fragment.activity?.finishAffinity()
                }, 200)
            }
        }
        @JvmStatic
        fun updateProfileAlpha(binding: ProfileSettingsBinding5, isLogEnabled: Boolean){
            // Disabled logging shows the log settings item at half opacity rather than hiding it.
            // The log settings item is the row holding the binding's statusView.
            (binding.statusView.parent as View).setAlpha(if(isLogEnabled) 1f else 0.5f)
        }
        /**
         * The view model's initials drawable serves as both placeholder and error image, so a
         * failed load still shows initials. The loaded image is cropped to a circle and passed to
         * ProfileHeaderTarget for the header view.
         */
        private fun bindProfileImage(fragment: ServerDetailFragment, binding: ProfileSettingsBinding5, imageUri: Uri?) {
            Picasso.get().load(imageUri)
                .placeholder(fragment.viewModel.getInitials())
                .error(fragment.viewModel.getInitials())
                .transform(CircleCropTransform())
                .into(ProfileHeaderTarget(binding.profileHeader))
        }
    }
}
