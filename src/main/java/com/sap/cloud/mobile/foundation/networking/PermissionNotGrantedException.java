/*
 * Checked exception with no fields or constructors of its own.
 */
package com.sap.cloud.mobile.foundation.networking;

public class PermissionNotGrantedException extends Exception {
}
