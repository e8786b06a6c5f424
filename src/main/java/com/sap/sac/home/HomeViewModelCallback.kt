/*
 * Adapts HomeViewModel to an (Any) -> Any callback. Kind 1 handles a ResourceListItem, kind 0
 * rebuilds the favorites, and any other value rebuilds the recent items. It always returns Unit.
 */
package com.sap.sac.home

import com.sap.sac.discovery.ResourceListItem

class HomeViewModelCallback(val model: HomeViewModel, val kind: Int) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        when(kind) {
            1 -> {
                // Post to the LiveData only while something observes it.
                if (model.resourceEvent.hasActiveObservers()) {
                    // For kind 1, an argument that is not a ResourceListItem throws
                    // ClassCastException.
                    model.resourceEvent.l(p1 as ResourceListItem)
                } else {
                    model.handleResource(p1 as ResourceListItem)
                }
            }
            0 -> {
                model.favoriteItems.l(model.buildFavoriteItems())
            }
            else -> {
                model.recentItems.l(model.buildRecentItems())
            }
        }
        return Unit
    }
}
