package com.sap.sac.discovery

/**
 * Registry for tracking the swipe mode of the list items.
 */

class SwipeModeRegistry {
    private val swipeModeManagers = hashSetOf<SwipeAutoOpener>()

    //Listener through which a manager reports a swipe-mode change; all other registered managers are reset.
    /** Registers the lists' auto-openers, so a row opened in one list closes the others' open rows. */
    fun registerSwipeModeManagers(vararg managers: SwipeAutoOpener) {
        managers.forEach {
            swipeModeManagers.add(it)
            it.listener = swipeModeListener
        }
    }

    val swipeModeListener = object : SwipeAutoOpener.OnSwipeOpenListener {
        override fun onOpened(swipeModeManager: SwipeAutoOpener) {
            // The copy excludes the manager that reported the change, so only the others have
            // row they have open closed.
            val otherRegistered = ArrayList<SwipeAutoOpener>(swipeModeManagers.filter { it != swipeModeManager })
            otherRegistered.forEach { swipeManager ->
                swipeManager.close(true)
            }
        }
    }
}
