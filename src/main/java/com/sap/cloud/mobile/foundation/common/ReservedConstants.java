package com.sap.cloud.mobile.foundation.common;

/**
 * Reserved for internal use.
 */
public final class ReservedConstants {
}
