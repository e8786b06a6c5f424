package com.sap.sac.discovery

/**
 * Registry for tracking the swipe mode of the list items.
 */

class SwipeModeRegistry {
    private val swipeModeManagers = hashSetOf<SwipeAutoOpener>()

    //Listener through which a manager reports a swipe-mode change; all other registered managers are reset.
    val swipeModeListener = object : SwipeAutoOpener.OnSwipeOpenListener {
        override fun onSwipeModeChanged(swipeModeManager: SwipeAutoOpener) {
            // The copy excludes the manager that reported the change, so only the others have
            // setAutoOpen(true) applied.
            val otherRegistered = ArrayList<SwipeAutoOpener>(swipeModeManagers.filter { it != swipeModeManager })
            otherRegistered.forEach { swipeManager ->
                swipeManager.setAutoOpen(true)
            }
        }
    }
}
