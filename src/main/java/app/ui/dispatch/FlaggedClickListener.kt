/*
 * Routes a click to one of many handlers on a single target, chosen by the integer kind given at
 * construction, so one listener class serves many views. Most handlers also receive the clicked
 * view. The target must have the type its branch casts to, and any kind without a branch is
 * handled as an EULAActivity click. The branches written out here update shared catalog facet
 * state and broadcast the change, clear a form cell, and drive a swipe layout's callbacks and its
 * delayed restore.
 */
package app.ui.dispatch

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.google.android.material.datepicker.MaterialDatePicker
import com.sap.cloud.mobile.fiori.formcell.SimplePropertyFormCell
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderDialogFragment
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderScreen
import com.sap.cloud.mobile.fiori.search.FioriSearchView
import com.sap.sac.apptour.AppTourFragment
import com.sap.sac.catalog.CatalogFragment
import com.sap.sac.catalog.details.CatalogDetailsActivity
import com.sap.sac.ccsl.RegistrationInformationDisplayFragment
import com.sap.sac.connection.ui.BasicAuthFragment
import com.sap.sac.connection.ui.ConnectionFragment
import com.sap.sac.connection.ui.ConnectionUrlFragment
import com.sap.sac.discovery.SACSwiperLayout
import com.sap.sac.eula.EULAActivity
import com.sap.sac.home.HomeResourceListAdapter
import com.sap.sac.home.HomeScreen
import com.sap.sac.lifecyclemanager.SACApplication
import com.sap.sac.story.RemoteDialogFragment
import com.sap.sac.catalog.filters.CatalogFacetCheckBoxItem
import com.sap.sac.catalog.filters.CatalogFilterState

import kotlin.jvm.internal.Ref

class FlaggedClickListener(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            6 -> (target as QRCodeReaderScreen.InvisibleFragment).startGallery()
            12 -> BasicAuthFragment.handleLoginClick(target as BasicAuthFragment, view)
            7 -> QRCodeReaderScreen.a(target as Context)
            11 -> {
                // A checked box stores its filter value under the facet id and marks the facet
                // pending. An unchecked box removes the id from both collections.
                val isChecked = (view as o3.a_2).isChecked
                val facetName = (target as CatalogFacetCheckBoxItem).filterId
                if (isChecked) {
                    CatalogFilterState.facetValues.put(facetName, target.filterValue)
                    CatalogFilterState.pendingFacets.add(facetName)
                } else {
                    CatalogFilterState.facetValues.remove(facetName)

                    //Remove it in case it was present in the pending ids as well
                    CatalogFilterState.pendingFacets.remove(facetName)
                    if (CatalogFilterState.pendingFacets.contains(facetName)) {
                        CatalogFilterState.pendingFacets.remove(facetName)
                    }
                }
                // The INTENT_CATALOG_FACETS intent goes out through u0.a_2 on the application
                // context after every toggle, whether the box was checked or cleared.
                val intent = Intent("INTENT_CATALOG_FACETS")
                u0.a_2.a(SACApplication.AppAccessors.getAppContext()).c(intent)
            }
            3 -> (target as com.sap.cloud.mobile.fiori.formcell.s_2).j()
            19 -> RegistrationInformationDisplayFragment.onContinueClick(
                target as RegistrationInformationDisplayFragment,
                view
            )
            18 -> RemoteDialogFragment.dismissDialogOnClick(target as androidx.appcompat.app.d_2, view)
            9 -> CatalogFragment.onSearchClearClicked(target as CatalogFragment, view)
            0 -> (target as RefreshableView).refresh()
            1 -> FioriSearchView.e(target as FioriSearchView, view)
            2 -> MaterialDatePicker.b(target as MaterialDatePicker, view)
            4 -> {
                val cell = target as SimplePropertyFormCell
                // Clears the text only when getValue_2 is non-empty; TextUtils.isEmpty also counts
                // null as empty.
                if (!TextUtils.isEmpty(cell.getValue_2())) {
                    cell.c.text.clear()
                }
            }
            5 -> QRCodeReaderDialogFragment.b(target as QRCodeReaderDialogFragment, view)
            8 -> AppTourFragment.onSkipClick(target as AppTourFragment, view)
            10 -> CatalogDetailsActivity.onDetailsClick(target as CatalogDetailsActivity, view)
            13 -> ConnectionFragment.reconnectOnClick(target as ConnectionFragment, view)
            14 -> ConnectionUrlFragment.onConnectClicked(target as ConnectionUrlFragment, view)
            17 -> HomeScreen.onNavigateHome(target as HomeScreen, view)
            16 -> (target as HomeResourceListAdapter).resourceHolder.b()
            15 -> {
                val layout = target as SACSwiperLayout
                // A view with no pending duration gets 0. With a listener present, a nonzero
                // duration such as 300 makes the view unclickable. When shouldRestore is set,
                // restore then runs 300 ms later, while 0 posts it without delay.
                val duration = layout.pendingDurations.getOrDefault(view.id, 0L)
                val kotlinDuration = (duration as Number).toLong()
                val isConsumed = Ref.BooleanRef()
                layout.listener?.let {
                    if (kotlinDuration != 0L)
                        view.isClickable = false
                    // The surface and bottom views get their own callbacks. Any other view goes to
                    // onSwipeConsumed, and its answer is later passed to restore.
                    if (layout.surfaceView.id == view.id) {
                        it.onSurfaceSwiped(view)
                    } else if (layout.bottomView.id == view.id) {
                        it.onBottomSwiped(view)
                    } else {
                        isConsumed.element = it.onSwipeConsumed(view)
                    }
                }
                // isConsumed stays false when there is no listener, so restore then receives
                // false.
                if (layout.shouldRestore) layout.handler.postDelayed({
                    layout.restore(isConsumed.element, view)
                }, kotlinDuration)
            }
            else -> EULAActivity.handleClick(target as EULAActivity, view)
        }
    }
}
