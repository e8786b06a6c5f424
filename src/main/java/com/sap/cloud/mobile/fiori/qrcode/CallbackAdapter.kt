/*
 * Turns a case number and a target object into a one-argument function. invoke casts the incoming
 * value and the target to the types that case expects, then forwards the value to one method or
 * property of the target. Cases that only set state return null or Unit; the others return the
 * target method's result cast to R. A target or value of the wrong type for its case fails with
 * ClassCastException when invoked.
 */
package com.sap.cloud.mobile.fiori.qrcode

import com.sap.sac.apppassword.AppPasswordFragment
import com.sap.sac.apppassword.ChangePasswordFragment
import com.sap.sac.apppassword.PasswordSettingViewModel
import com.sap.sac.catalog.details.CatalogDetailsActivity
import com.sap.sac.catalog.details.CatalogDetailsListItem
import com.sap.sac.connection.ui.ConnectionUrlFragment
import com.sap.sac.discovery.InfoScreenActivity
import com.sap.sac.discovery.ListingViewModel
import com.sap.sac.discovery.ResourceItem
import com.sap.sac.home.HomeViewModel
import com.sap.sac.search.GlobalSearchViewModel

internal class CallbackAdapter<T, R>(val caseIndex: Int, val target: Any) : (T) -> R? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: T): R? =
        when (caseIndex) {
            // Case 0 reports a read result with no barcode as an empty string rather than skipping
            // the listener call.
            0 -> {
                val barcode = (value as BarcodeReadResult).barcode
                (target as QRCodeReaderScreen.BarcodeReadListener).onBarcodeRead(
                    if (barcode == null) "" else barcode.data.text
                )
                null
            }
            1 -> (target as AppPasswordFragment).handleResetDialogChanged(value as Boolean) as R
            2 -> (target as ChangePasswordFragment).showResetWarningDialog(value as Boolean) as R
            3 -> {
                // The Boolean value tells whether the two passcodes mismatch.
                val mismatch = value as Boolean
                (target as PasswordSettingViewModel).run {
                    // An empty-new-passcode error takes priority over a mismatch; with neither,
                    // the status text is cleared.
                    if (newPasscodeError.value == true) {
                        statusText.value = passcodeEmptyMessage
                    } else if (mismatch) {
                        statusText.value = passcodeMismatchMessage
                    } else {
                        statusText.value = ""
                    }
                }
                // The unchecked cast only satisfies the R return type; callers get Unit.
                Unit as R
            }
            4 -> (target as CatalogDetailsActivity).handleDetailsResult(value as CatalogDetailsListItem) as R
            5 -> (target as ConnectionUrlFragment).navigateToBasicAuth(value as Boolean) as R
            6 -> (target as InfoScreenActivity).onBookmarksLoaded(value as List<*>) as R
            // Case 7 ignores the value and only clears the loading flag.
            7 -> {
                (target as ListingViewModel).isLoading.value = false
                Unit as R
            }
            // Case 8 ignores the value and republishes a fresh snapshot as uiState.
            8 -> (target as HomeViewModel).run {
                uiState.value = getSnapshot()
            } as R
            9 -> {
                (target as GlobalSearchViewModel).resourceItem.value = value as ResourceItem
                Unit as R
            }
            // Looks up a regex match group by its index
            else -> (target as MatchGroupCollection)[value as Int] as R
        }
}
