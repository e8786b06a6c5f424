package com.sap.cloud.mobile.foundation.telemetry;

/**
 * Telemetry event enumeration.
 * 
 */
public enum TelemetryEvent {

	/**
	 * Represents session based telemetry.
	 */
	SESSION,

	/**
	 * Represents custom telemetry.
	 */
	CUSTOM
}
