/*
 * Maps a value to a View visibility constant chosen by case number. Case 0 instead sets the flash
 * icon's visibility directly and returns null.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.view.View
import com.sap.sac.home.HomeViewModel

internal class VisibilityMapper<T>(val caseIndex: Int) : (T) -> Int? {
    override fun invoke(value: T): Int? =
        when (caseIndex) {
            0 -> {
                val isFlashOn = value as Boolean
                QRCodeReaderScreen.flashIcon?.visibility = if (isFlashOn) View.VISIBLE else View.INVISIBLE
                null
            }
            1 -> if (value as Boolean) View.GONE else View.VISIBLE
            // Whitespace-only text counts as blank, so "  " gives GONE.
            2 -> if ((value as String).isBlank()) View.GONE else View.VISIBLE
            else -> if ((value as HomeViewModel.State) == HomeViewModel.State.LOADING) View.VISIBLE else View.GONE
        }
}
