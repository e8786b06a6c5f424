/*
 * Defines a no-argument lambda returning SharedPreferences that reads ThemeConstants.mode, then
 * throws NullPointerException.
 */
package com.sap.cloud.mobile.foundation.theme

import android.content.SharedPreferences

import kotlin.jvm.internal.Lambda

private class SharedPreferencesLambda : Lambda<SharedPreferences?>(0), Function0<SharedPreferences?> {
    override fun invoke(): SharedPreferences? {
        ThemeConstants.mode
        throw NullPointerException()
    }
}
