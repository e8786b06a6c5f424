/*
 * Callback storing its index in recentsFavoriteIndex; invoke must run on the main thread.
 */
package com.sap.sac.home

class HomeViewModelOnRecentsFavoriteClicked1(
    private val model: HomeViewModel,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        model.recentsFavoriteIndex.value = index
    }
}
