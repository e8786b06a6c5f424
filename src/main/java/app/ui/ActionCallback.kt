/*
 * Adapts four unrelated callbacks to one Function by switching on type and casting target and
 * extra to the objects each case needs. Type 0 removes a DispatchRunnable from a main-thread
 * handler, 1 sets a password error message, 2 updates catalog tags, and anything else binds a
 * profile image.
 */
package app.ui

import android.app.Application
import android.net.Uri
import app.databinding.CatalogFragmentBinding
import app.databinding.ProfileSettingsBinding
import app.functions.Function
import app.scheduling.timeout.DispatchRunnable
import com.sap.epm.fpa.R
import com.sap.sac.apppassword.PasswordSettingViewModel
import com.sap.sac.catalog.details.CatalogDetailsActivity
import com.sap.sac.settings.ServerDetailFragment

class ActionCallback(private val target: Any?, private val type: Int, private val extra: Any?) : Function<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        return when (type) {
            0 -> {
                (target as MainHandlerWrapper).handler.removeCallbacks(extra as DispatchRunnable)
                Unit
            }
            1 -> {
                val checkResult = argument as Boolean
                with(target as PasswordSettingViewModel) {
                    val isError = passcodeValid.d() == true
                    // If passcodeValid holds true, the error text is cleared. Otherwise argument
                    // picks the restrictions message when true and the authentication error when
                    // false.
                    errorText.l(
                        when (isError) {
                            true -> ""

                            else -> when (checkResult) {
                                true -> (extra as Application).getString(R.string.password_restrictions)

                                else -> (extra as Application).getString(R.string.password_auth_error)
                            }
                        }
                    )
                }
                Unit
            }
            2 -> {
                val tags = argument as List<*>?
                CatalogDetailsActivity.updateTags(target as CatalogDetailsActivity, extra as CatalogFragmentBinding, tags)
            }
            else -> {
                // Every type other than 0, 1 or 2 lands here, so argument must be a Uri or null.
                val uri = argument as Uri?
                ServerDetailFragment.bindProfileImage(target as ServerDetailFragment, extra as ProfileSettingsBinding, uri)
            }
        }
    }
}
