/*
 * Nested holders give each report kind one upload URL, reached for logs as
 * reportingSettings.logs.uploadSettings.serviceUrl, and all values are fixed at construction.
 */
package com.sap.cloud.mobile.foundation.common

/**
 * The configuration parameters that [SettingsProvider] provides: where the SDK reports crashes,
 * logs, usage and telemetry to.
 */
class SettingsParameters(val reportingSettings: ReportingSettings) {

    class ReportingSettings(
        val crashes: ReportSettings,
        val logs: ReportSettings,
        val usage: ReportSettings,
        val telemetry: ReportSettings,
    )

    class ReportSettings(val uploadSettings: UploadSettings)

    class UploadSettings(val serviceUrl: String)
}
