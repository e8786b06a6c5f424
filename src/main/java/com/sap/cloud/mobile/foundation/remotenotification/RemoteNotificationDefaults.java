/*
 * Declares an empty final class with no members or behaviour.
 */
package com.sap.cloud.mobile.foundation.remotenotification;

public final class RemoteNotificationDefaults {}
