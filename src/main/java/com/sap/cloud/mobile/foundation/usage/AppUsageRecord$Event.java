package com.sap.cloud.mobile.foundation.usage;

/**
 * Application Usage log record event
 * 
 */
@SuppressWarnings({"WeakerAccess"})
 enum AppUsageRecord$Event {
	 /**
     * An application session has started.
     */
   	SESSION_START,

	/**
	 * An application session has ended.
	 */
   	SESSION_END,

	/**
	 * An event has occurred in the application.
	 */
	EVENT,

	/**
	 * An application event has started.
	 */
	EVENT_START,

	/**
	 * An application event has ended.
	 */
	EVENT_END,
}
