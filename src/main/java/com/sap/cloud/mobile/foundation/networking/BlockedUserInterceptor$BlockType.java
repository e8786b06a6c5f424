package com.sap.cloud.mobile.foundation.networking;

/**
 * The type of the block that can happen.
 */

public enum BlockedUserInterceptor$BlockType {
	/**
	 * The block that has not been specified
	 */
	UNDEFINED_BLOCK,
	/**
	 * Block is for initial app onboarding
	 */
	REGISTRATION_BLOCKED,
	/**
	 * Block is for user traffic. This does not affect initial app onboarding.
	 */
	TRAFFIC_BLOCKED,
	/**
	 * Block is for both initial app onboarding and user traffic.
	 */
	TRAFFIC_AND_REGISTRATION_BLOCKED,

	/**
	 * Block is for both initial app onboarding, and user traffic and asks for secure storage wipe when the traffic blocked.
	 */
	REGISTRATION_WIPED;

}
