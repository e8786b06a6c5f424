package com.sap.cloud.mobile.foundation.common;

/**
 * Reserved for future use.
 */
public final class SpareConstants {

}
