/*
 * Builds the settings needed to reach the backend from an AppConfig and the running Application: a
 * validated base URL, app ID, package name, device ID and app version. The constructor checks the
 * URL before it sets any field. The installed package's versionName, when present, replaces the
 * configured version. Two configs are equal when all five values match, and hashCode uses the same
 * values.
 */
package com.sap.cloud.mobile.foundation.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.webkit.URLUtil;

import com.sap.cloud.mobile.foundation.model.AppConfig;

import java.util.Objects;

/**
 * The {@code BackendConfig} class contains settings used to access the backend.
 */
public final class BackendConfig {

    /**
     * The back-end URL.
     */
    public final String backendUrl;

    /**
     * The application identifier.
     */
    public final String clientId;

    /**
     * The mobile client application version.
     */
    public String appVersion;

    /**
     * The device identifier.
     */
    public final String deviceId;

    /**
     * The package name of this mobile client application.
     */
    public final String packageName;

    @SuppressLint("HardwareIds")
    public BackendConfig(Application application, AppConfig config) {
        // The URL is checked before any field is set, so no object is ever built with an invalid
        // backend URL. The IllegalArgumentException goes to the caller.
        if (!URLUtil.isValidUrl(config.buildUrl())) {
            throw new IllegalArgumentException("Backend URL is invalid.");
        }
        this.backendUrl = config.buildUrl().replaceAll("/$", ""); // remove trailing /
        this.clientId = config.getAppID();
        this.packageName = application.getPackageName();
        this.appVersion = config.getApplicationVersion();
        // ANDROID_ID is read from Settings.Secure; the lint warning about hardware identifiers is
        // suppressed on the constructor for this read.
        this.deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            PackageManager pm = application.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(application.getPackageName(), 0);
            String version = packageInfo.versionName;
            // A null versionName keeps the configured version. A failed lookup is logged at warn
            // level and also keeps it, so construction does not fail here.
            if (version != null) {
                this.appVersion = version;
            }
        } catch (Exception e) {
            org.slf4j.LoggerFactory.getLogger(BackendConfig.class).warn("failed to get mobile app version: {}", e.getMessage());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        }
        BackendConfig that = (BackendConfig) obj;
        return Objects.equals(backendUrl, that.backendUrl) &&
                Objects.equals(clientId, that.clientId) &&
                Objects.equals(deviceId, that.deviceId) &&
                Objects.equals(appVersion, that.appVersion) &&
                Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendUrl, clientId, deviceId, appVersion, null, packageName);
    }
}
