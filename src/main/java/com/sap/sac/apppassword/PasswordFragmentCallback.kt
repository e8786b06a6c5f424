/*
 * Packs ten unrelated UI callbacks into one Function1 class: t picks the branch, and that branch
 * casts p1 and receiver to the types it needs. A receiver or argument of the wrong type for the
 * given t throws ClassCastException. Branch 0 returns a string; every other branch forwards p1 to
 * a fragment, a view model or a binding helper and returns Unit.
 */
package com.sap.sac.apppassword

import android.app.Application
import com.sap.sac.catalog.CatalogItem
import com.sap.sac.catalog.CatalogViewModel
import com.sap.sac.catalog.bottomsheet.CatalogBottomSheetFragment
import com.sap.sac.connection.ui.ConnectionFragment
import com.sap.sac.connection.ui.ConnectionUrlFragment
import com.sap.sac.featuremanager.FeatureManagerFragment
import com.sap.sac.settings.ServerDetailFragment
import app.databinding.ProfileSettingsBinding5

/**
 * t and receiver must be passed as a matching pair, because nothing checks them until invoke
 * casts.
 */
class PasswordFragmentCallback(private val t: Int, private val receiver: Any) :
    Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        when (t) {
            0 -> {
                p1 as Boolean
                receiver as Application
                // Returns one of two string resources from the Application, picked by the flag.
                return if (p1) receiver.getString(2131951908) else receiver.getString(
                    2131952279
                )
            }

            1 -> {
                p1 as Boolean
                receiver as DisablePasswordFragment
                receiver.onResetWarningRequested(p1)
                return Unit
            }

            2 -> {
                p1 as Boolean
                receiver as PasswordSettingViewModel
                // True shows the title text; false shows the subtitle only while the confirm
                // field is in error.
                if (p1)
                    receiver.validationMediator.value = receiver.titleText
                else {
                    if (receiver.confirmPasswordError.value == true) {
                        receiver.validationMediator.value = receiver.subtitleText
                    } else {
                        receiver.validationMediator.value = receiver.titleText
                    }
                }
                return Unit
            }

            3 -> {
                p1 as Boolean
                receiver as SetPasswordFragment
                receiver.onNavigateRequested(p1)
                return Unit }

            4 -> {
                p1 as CatalogItem
                receiver as CatalogViewModel
                receiver.lastUpdated.value = p1
                return Unit
            }

            5 -> {
                // The nullable cast lets a null list through to onCatalogListChanged.
                p1 as List<*>?
                receiver as CatalogBottomSheetFragment
                receiver.onCatalogListChanged(p1)
                return Unit
            }

            6 -> {
                p1 as Boolean
                receiver as ConnectionFragment
                receiver.handlePasscodeRoute(p1)
                return Unit
            }

            7 -> {
                p1 as Int
                receiver as ConnectionUrlFragment
                receiver.onServerUrlChanged(p1)
                return Unit
            }

            8 -> {
                p1 as Boolean
                receiver as ProfileSettingsBinding5
                // The binding is passed to a static helper on ServerDetailFragment rather than
                // having a method called on it.
                ServerDetailFragment.updateProfileAlpha(receiver, p1)
                return Unit
            }

            else -> {
                // Every t outside 0–8 lands here, so an unexpected t is treated as the
                // feature-list case.
                p1 as List<*>?
                receiver as FeatureManagerFragment
                receiver.onFeaturesChanged(p1)
                return Unit
            }
        }
    }
}
