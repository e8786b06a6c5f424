package com.sap.cloud.mobile.foundation.logging;

/**
 * Type of log upload requested
 */
public enum LogUploadType {
	/**
	 * Constants keep the same names and order as Logging.UploadType, so code mapping one to the
	 * other by name or ordinal stays aligned.
	 */
	DEFAULT,
	LAST,
	MERGE
}
