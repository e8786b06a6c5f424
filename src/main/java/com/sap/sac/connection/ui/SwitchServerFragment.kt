/*
 * Decides, when this screen opens, whether a link that names a server host can be followed on the
 * current connection. onCreate pulls all dependencies from the app component and gets the view
 * model; onCreateView compares the link's host with the current connection's host and sets one of
 * two view model flags, whose observers turn the flag into navigation or a dialog. Which dialog
 * appears depends on the managed configuration: a set story URL without server switching allowed
 * gives an acknowledge-only dialog, otherwise the user may sign out or cancel. Cancel and OK clear
 * the link data and return to the connection screen, while sign-out resets defaults and opens the
 * story URL options.
 */
package com.sap.sac.connection.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.sap.epm.fpa.R
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.connectionmanager.ConnectionState as ConnectionStore
import com.sap.sac.connectionmanager.ManagedConfiguration
import com.sap.sac.defaults.DefaultFileManager as DefaultSettingsUtils
import com.sap.sac.lifecyclemanager.SACApplication
import app.databinding.SimpleContainerBinding as SwitchServerBinding
import app.di.SacComponent
import app.di.ViewModelFactory
import kotlin.text.Regex
import app.jalmemex.JalmeMex

class SwitchServerFragment : Fragment() {

  private lateinit var binding: SwitchServerBinding
  private lateinit var viewModel: SwitchServerViewModel

  lateinit var managedConfiguration: ManagedConfiguration

  lateinit var viewModelFactory: ViewModelFactory

  lateinit var jalmeMex: JalmeMex

  lateinit var connectionManager: ConnectionManager

  lateinit var defaultSettingsUtils: DefaultSettingsUtils

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Every lateinit field is filled here, so onCreate must run before onCreateView reads them.
    val appComponent = SACApplication.app.getAppComponent() as SacComponent
    managedConfiguration = appComponent.connectionUiProvider.get()
    viewModelFactory = appComponent.viewModelFactoryProvider.get()
    jalmeMex = appComponent.userDataProvider.get()
    connectionManager = appComponent.connectionManagerProvider.get()
    defaultSettingsUtils = appComponent.defaultFileManager()

    // Scoped to this fragment, so the same view model and its flags survive view recreation.
    viewModel = ViewModelProvider(
      this,
      viewModelFactory
    )[SwitchServerViewModel::class.java]
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_switch_server, container, false)

    // Without an opened link no host check is done; the binding root is still returned.
    if(!jalmeMex.isLinkOpened) {
      navigateToConnectionFragment()
    } else {
      // Sent each time the view is created with an opened link, before the host check.
      LocalBroadcastManager.getInstance(SACApplication.appContext).sendBroadcast(Intent("UNIVERSAL_LINK_CLICKED"))

      val uvm = viewModel.jalmeMex

      // A handled link skips the comparison, but the observers below are still attached, so flag
      // values already set still take effect.
      if (!uvm.isHandled) {
        // Scheme and host of the current server URL
        val regex = "^[^:]+:\\/\\/[^/?#]+"
        val pat = Regex(regex)

        val currentUrl : String = ConnectionStore.currentConnection().url()

        var urlForCompare : String = currentUrl
        // Without a match the whole URL is used for the comparison.
        val match = pat.find(currentUrl)
        if (match != null) {
          urlForCompare = match.value
        }

        if (uvm.isLinkOpened && currentUrl.isNotEmpty() ) {
          if(!uvm.serverHost.isNullOrBlank() && uvm.serverHost != urlForCompare.split("//")[1]) {
            // Show user a dialog that we are on the different server.
            // They can sign out and sign into new story server.
            viewModel.showServerPopup.value = true
          }
          else {
            viewModel.navigateAway.value = true
          }
        } else {
          // An empty current URL, or no opened link, also navigates away.
          viewModel.navigateAway.value = true
        }
      }

      // Observing delivers the current value at once, so a flag set above acts as soon as the view
      // lifecycle is started.
      viewModel.navigateAway.observe(viewLifecycleOwner, {
        if (it == true) {
          navigateToConnectionFragment()
        }
      })

      viewModel.showServerPopup?.observe(viewLifecycleOwner, {
        if (it == true) {
          // A managed story URL with switching not allowed gets only the informational dialog.
          if(managedConfiguration.storyUrl.isNotEmpty() && !jalmeMex.allowsServerSwitch) {
            mdmServerURLPopup()
          }
          else {
            differentServerUrlPopUp()
          }
        }
      })
    }
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    activity?.let {
      SACApplication.app.setCurrentActivity(it)
    }
  }

  /**
   * A popup to show when user opens a new server url while already be on a server.
   * They will be asked to sign out first, before they can move to new server.
   */
  private fun differentServerUrlPopUp() {
    val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogs)
    builder.setTitle(getString(R.string.different_server))
    builder.setMessage(getString(R.string.different_server_message))

    builder.setPositiveButton(getString(R.string.sign_out)) { dialog, which ->
      onDifferentServerConfirm(dialog, which)
    }

    builder.setNegativeButton(getString(R.string.cancel_server)) { dialog, which ->
      onDifferentServerCancel(dialog, which)
    }
    val dialog: AlertDialog = builder.create()
    dialog.show()
    // Back press and outside touches do not close the dialog, so one of the two buttons has to be
    // chosen.
    dialog.setCancelable(false)
  }

  private fun onDifferentServerCancel(di: DialogInterface, i:Int) {
    val vm = viewModel
    // Reset first so the observer does not show the dialog again when the view is recreated.
    vm.showServerPopup.value = false
    vm.jalmeMex.clear()
    // Clears the link both in the view model and in the stored story holder.
    vm.sacDefaultSettings.storyUrlHolder.jalmeMex = null
    navigateToConnectionFragment()
    di.dismiss()
  }

  private fun onDifferentServerConfirm(di: DialogInterface, i:Int) {
    val vm = viewModel
    vm.showServerPopup.value = false
    val intent = Intent("NEW_SERVER_UNIVERSAL_LINK")
    LocalBroadcastManager.getInstance(SACApplication.appContext).sendBroadcast(intent)
    // The flag is reset and the broadcast sent before signing out and resetting defaults;
    // navigation comes last.
    connectionManager.signOut()
    defaultSettingsUtils.resetValues()
    navigateToConnectionURLFragment()
  }

  /**
   * Shown instead of the server switch popup when a story URL is set in the managed configuration.
   */
  private fun mdmServerURLPopup() {
    val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogs)
    builder.setTitle(getString(R.string.mdm_server_markup_title))
    builder.setMessage(getString(R.string.mdm_server_markup_message))
    // Like the other dialog, only the button can close it.
    builder.setCancelable(false)
    builder.setPositiveButton(getString(R.string.ok)
    ) { dialog, which -> onMdmPopupOk(dialog, which) }
    val dialog: AlertDialog = builder.create()
    dialog.show()
  }

  /**
   * Same steps as cancelling the server switch.
   */
  private fun onMdmPopupOk(di: DialogInterface, i:Int) {
    val vm = viewModel
    vm.showServerPopup.value = false
    vm.jalmeMex.clear()
    vm.sacDefaultSettings.storyUrlHolder.jalmeMex = null
    navigateToConnectionFragment()
    di.dismiss()
  }

  private fun navigateToConnectionFragment() {
    // Non-inclusive popUpTo removes entries above the connection screen from the back stack, so
    // back does not return here.
    val navOptions: NavOptions = NavOptions.Builder()
      .setPopUpTo(R.id.connectionFragment, false)
      .build()
    findNavController().navigate(R.id.connectionFragment, null, navOptions)
  }

  private fun navigateToConnectionURLFragment() {
    findNavController()
      .navigate(
        R.id.storyUrlOptionsFragment,
        Bundle().apply {
          // The "Error" key is present but holds null.
          putString("Error", null)
        }
      )
  }
}
