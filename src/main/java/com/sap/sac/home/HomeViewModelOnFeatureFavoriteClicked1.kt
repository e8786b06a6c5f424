/*
 * Callback storing its index in featureFavoriteIndex; invoke must run on the main thread.
 */
package com.sap.sac.home

class HomeViewModelOnFeatureFavoriteClicked1 (
    private val model: HomeViewModel,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        model.featureFavoriteIndex.value = index
    }
}
