/*
 * Callback that always throws NullPointerException when invoked.
 */
package com.sap.sac.home

class HomeViewModelOnFavoriteFavoriteClicked1 : () -> Unit {
    override fun invoke() {
        throw NullPointerException()
    }
}
