/*
 * Wraps one of two static calls as a one-argument function, with three captured values and the
 * call chosen by kind at construction. Kind 0 forwards to CatalogDetailsActivity.updateFacets with
 * a JSONArray argument, and any other kind forwards to TabSelectionFragment.handleTabSelection
 * with a TabType argument.
 */
package com.sap.sac.catalog.details

import com.sap.sac.settings.TabSelectionFragment
import com.sap.sac.settings.TabType
import app.databinding.CatalogFragmentBinding
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import storage.KeyValueStore

class CatalogDetailsCallback(
    private val first : Any?,
    private val second : Any?,
    private val third : Any?,
    private val kind : Int) : Function1<Any?, Any?> {
    /**
     * Every cast throws ClassCastException when the captured values or the argument do not fit the
     * chosen kind.
     */
    override fun invoke(value: Any?): Any? {
        if (kind == 0) {
            return CatalogDetailsActivity.updateFacets(
                first as CatalogDetailsActivity,
                second as CatalogFragmentBinding,
                third as ArrayList<*>,
                value as JSONArray
            )
        } else {
            return TabSelectionFragment.handleTabSelection(
                first as Ref.ObjectRef<String>,
                second as KeyValueStore,
                third as TabSelectionFragment,
                value as TabType
            )
        }
    }
}
