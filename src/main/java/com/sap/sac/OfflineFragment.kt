/*
 * Shows the offline screen: it hides the bottom navigation and restores its earlier visibility
 * when the view is destroyed. While shown, Back sends the task to the background instead of
 * leaving the screen. Between onStart and onStop it listens for LifecycleFlags property changes
 * and pops itself off the navigation stack when a boolean flag changes. It also pops at once when
 * SACApplication.passcodeCheckSkipped is set.
 */
package com.sap.sac

import com.sap.epm.fpa.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import com.sap.sac.lifecyclemanager.LifecycleFlags
import app.databinding.MessageBinding as EmptyStateBinding
import app.nav.findNavController
import com.sap.sac.lifecyclemanager.SACApplication

class OfflineFragment : Fragment(){
    lateinit var binding: EmptyStateBinding
    private var networkCallback: Observable.OnPropertyChangedCallback? = null
    private var offlineMenu: Menu?=null
    /**
     * Holds the bottom navigation visibility seen in onCreateView, restored in onDestroyView; it
     * stays GONE when the host is not a HomeActivity.
     */
    private var bottomNavigationVisibility = View.GONE
    /**
     * Enabled from construction; while added, it stops Back from popping this screen.
     */
    var callback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.moveTaskToBack(true)
            }
        }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        offlineMenu = menu
        menuInflater.inflate(R.menu.offline_menu,menu)
        // Only the offline destination item is left visible; the refresh item from the same menu
        // is hidden.
        menu.findItem(R.id.sessionRefresh).isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as HomeActivity).supportActionBar?.setHomeButtonEnabled(false)
        binding = DataBindingUtil.inflate(inflater, R.layout.connection_fragment, container, false, null)
        binding.emptyView.tryAgainBtn.visibility= View.VISIBLE
        // Try again only hides the empty-state container; it starts no reconnect itself.
        binding.emptyView.tryAgainBtn.setOnClickListener {
            binding.emptyView.emptyStateContainer.visibility= View.GONE }
        (activity as? HomeActivity)?.let {
            bottomNavigationVisibility = it.checkBottomNavigationVisibility()
            it.setBottomNavigationVisibility(View.GONE)
        }
        // Added with the activity as lifecycle owner, so it must be removed explicitly in
        // onDestroyView.
        activity?.let { it.onBackPressedDispatcher.addCallback(it, callback) }
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onDestroyView() {
        callback.remove()
        (activity as? HomeActivity)?.setBottomNavigationVisibility(bottomNavigationVisibility)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.offlineMenuDestination -> {
                findNavController().navigate(R.id.offlineMenuDestination, null, null)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        // A new callback is created on each start; any change to an ObservableBoolean pops this
        // screen, whatever its new value or property id.
        networkCallback = object : Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if(sender is ObservableBoolean){
                    findNavController().popBackStack()
                }
            }
        }
        LifecycleFlags.addCallback(networkCallback!!)
        // When the passcode check was skipped, the flag is marked visible and the offline screen
        // leaves immediately.
        if(SACApplication.passcodeCheckSkipped) {
            LifecycleFlags.isVisible = true
            findNavController().popBackStack()
        }
    }

    override fun onStop() {
        // Uses the stored reference, because removal needs the same object that was added.
        networkCallback?.let { LifecycleFlags.removeCallback(it) }
        super.onStop()
    }
}
