/*
 * Wraps a lambda as a named function class. Invoking it passes the item straight to that lambda.
 */
package com.sap.sac.catalog

/**
 * The catalog's handler of a favorite event: FavoriteBroadcastReceiver hands it the changed item.
 */
class EventCallback(private val onEvent: (Any) -> Unit) : (Any) -> Unit {
    override fun invoke(item: Any) {
        onEvent(item)
    }
}
