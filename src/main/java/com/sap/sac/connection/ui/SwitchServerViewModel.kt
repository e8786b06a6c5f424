/*
 * Holds the two flags the fragment observes, both starting false so nothing happens until the
 * fragment sets one, and exposes the link data and story holder for clearing.
 */
package com.sap.sac.connection.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sap.sac.defaults.SelectedStoryHolder
import app.jalmemex.JalmeMex

class SwitchServerViewModel(
    application: Application,
    val jalmeMex: JalmeMex,
    val sacDefaultSettings: SelectedStoryHolder
) : AndroidViewModel(application) {

    val showServerPopup = MutableLiveData<Boolean>()
    val navigateAway = MutableLiveData<Boolean>()

    init {
        showServerPopup.value = false
        navigateAway.value = false
    }
}
