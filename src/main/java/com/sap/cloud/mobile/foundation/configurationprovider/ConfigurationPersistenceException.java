/*
 * Checked exception with no fields or constructors of its own.
 */
package com.sap.cloud.mobile.foundation.configurationprovider;

public class ConfigurationPersistenceException extends Exception {
}
