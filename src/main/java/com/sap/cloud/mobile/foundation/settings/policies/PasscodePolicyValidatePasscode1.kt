/*
 * A string function that returns its argument unchanged, applying no transformation.
 */
package com.sap.cloud.mobile.foundation.settings.policies

internal class PasscodePolicyValidatePasscode1 : Function1<String, String> {
    override fun invoke(p: String): String = p
}
