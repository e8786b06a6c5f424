/*
 * Builds the JavaScript that configures and messages an embedded app from a JSON config. toString
 * turns appConfig into a JavaScript object literal by rewriting selected values into arrow
 * functions, and buildCallScript wraps an outgoing message in a call on the configured embedded
 * app object. Both read appConfig, so it must be set first.
 */
package com.sap.sac.story

import app.features.FeatureFlags
import org.json.JSONObject

class EmbedAppConfig {
    enum class NavigationMessageActions {
        LoadAppBuilding, LoadDatapoint, LoadStory
    }

    enum class InboundMessageKey(val wireName: String) {
        ExitFullscreen("exitFullscreen"),
        Navigation("Navigation"),
        CloseFilterPanel("CloseFilterPanel")
    }

    var fallbackConfig: JSONObject? = null
    var appConfig: JSONObject? = null

    override fun toString(): String {
        // Swaps the pair "eventCallback":"cb" for eventCallback:(params)=>{
        // cb(JSON.stringify(params)); }, so the result is no longer JSON; getString throws if the
        // key is absent.
        var embedAppConfig = appConfig?.run {
            toString().replace(
                "\"eventCallback\":\"${
                    getString(
                        "eventCallback"
                    ) ?: ""
                }\"",
                """eventCallback:(params)=>{
                        ${getString("eventCallback") ?: ""}(JSON.stringify(params));
                }""".trimIndent()
            )
        }

        if (FeatureFlags.isEnabled("ANDROID_EMBEDDEDAPP_WIDGET_LANDSCAPE_SUPPORT", "MOBILE_EMBEDDEDAPP_WIDGET_LANDSCAPE_SUPPORT"))
            // Only a literal null value matches; it becomes a function that calls the function
            // named in widgetFullscreenShouldMinimizeContents.
            embedAppConfig = embedAppConfig?.replace(
                "${"\"" + "fullscreenShouldMinimizeContent" + "\":null"}",
                "${
                    "\"" + "fullscreenShouldMinimizeContent" + "\":()=>{return " +
                            (appConfig?.getString("widgetFullscreenShouldMinimizeContents") ?: "") + "(" + ");}"
                }")

        return embedAppConfig ?: ""
    }

    fun buildCallScript(key: InboundMessageKey, obj: JSONObject): String {
        val serializedArgs = obj.toString()

        // The arguments go in as a string, so they are encoded twice, e.g.
        // {"payload":"{\"a\":1}",...}.
        val payloadObj = JSONObject()
        payloadObj.put(
            "payload", serializedArgs
        )
        payloadObj.put(
            "sessionKey", appConfig?.getString("sessionKey") ?: ""
        )
        payloadObj.put(
            "key", key.wireName
        )

        val embeddedApp = appConfig?.getString("embeddedAppObject") ?: ""
        // Falls back to eventCallback when appConfig does not name an update function.
        val eventUpdateFunc = appConfig?.optString("embeddedAppFunctionUpdateMessage", "eventCallback") ?: ""
        return "$embeddedApp.$eventUpdateFunc($payloadObj)"
    }

}
