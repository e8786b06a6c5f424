/*
 * Routes a single-argument callback to one of several handlers, chosen by the integer kind fixed
 * at construction, so one class can act as the function value for many screens. Each call casts
 * the stored target and the incoming value to the types its branch expects, then either forwards
 * them to a static handler or writes LiveData directly.
 */
package com.sap.sac.apppassword

import android.app.Application
import com.sap.epm.fpa.R
import com.sap.sac.catalog.bottomsheet.BottomSheetItem
import com.sap.sac.catalog.bottomsheet.CatalogBottomSheetFragment
import com.sap.sac.catalog.filters.CatalogFacet
import com.sap.sac.catalog.filters.CatalogFilterActivity
import com.sap.sac.connection.ui.BasicAuthFragment
import com.sap.sac.defaults.DefaultFileFragment
import com.sap.sac.discovery.ListingViewModel
import com.sap.sac.discovery.ResourceListItem
import com.sap.sac.home.FavAdapter
import com.sap.sac.home.HomeScreen
import com.sap.sac.settings.ServerDetailFragment

/**
 * The kind picks the branch and target is its receiver; if target or value does not have the type
 * a branch casts to, the call throws ClassCastException.
 */
class ConsumerDispatcher(val kind: Int, val target: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (this.kind) {
            0 -> return DisablePasswordFragment.onResetRequested(this.target as DisablePasswordFragment, value as Boolean)
            1 -> {
                val checked = value as Boolean
                val viewModel = this.target as PasswordSettingViewModel
                // A password error outranks the checked flag: error true gives titleText even when
                // checked is true, and only no error with checked true gives subtitleText; a null
                // error value counts as no error.
                if (viewModel.passwordError.value == true) {
                    viewModel.validationMediator.setValue(viewModel.titleText)
                } else if (checked) {
                    viewModel.validationMediator.setValue(viewModel.subtitleText)
                } else {
                    viewModel.validationMediator.setValue(viewModel.titleText)
                }
                return Unit
            }
            2 -> return CatalogBottomSheetFragment.onBottomSheetItemChanged(this.target as CatalogBottomSheetFragment?, value as BottomSheetItem?)
            3 -> return CatalogFilterActivity.onFacetItemClicked(this.target as CatalogFilterActivity?, value as CatalogFacet?)
            4 -> return BasicAuthFragment.onLoadingStateChanged(this.target as BasicAuthFragment?, value as Int?)
            5 -> return DefaultFileFragment.onDefaultFileStateChanged(this.target as DefaultFileFragment?, value as Boolean?)
            6 -> {
                (this.target as ListingViewModel).selectedFile.setValue(value as ResourceListItem)
                return Unit
            }
            7 -> return HomeScreen.setFavoriteItems(this.target as FavAdapter?, value as List<*>?)
            // On tablets the incoming number is returned unchanged, including null; on other
            // devices the constant 8 is returned whatever was passed.
            8 -> {
                val number = value as Int?
                return if (!(this.target as Application).resources.getBoolean(R.bool.isTablet)) 8 else number
            }
            9 -> return ServerDetailFragment.openConnectionScreen(this.target as ServerDetailFragment?, value as Boolean?)
            else -> return if (value === this.target) "(this Collection)" else value.toString()
        }
    }
}
