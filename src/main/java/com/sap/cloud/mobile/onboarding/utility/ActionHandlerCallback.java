/*
 * Marker with no methods; tasks cast their callback to the type they need.
 */
package com.sap.cloud.mobile.onboarding.utility;

public interface ActionHandlerCallback {}
