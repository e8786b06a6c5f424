package com.sap.cloud.mobile.foundation.user;

import androidx.activity.result.ActivityResultRegistry;
import androidx.appcompat.widget.p0_2;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lifecycle observer for registering the Result
 */
public final class UserLogoutLifecycleObserver implements DefaultLifecycleObserver {

	public final ActivityResultRegistry activityResultRegistry;
	public final LogoutHandler logoutHandler;

	/**
	 * Construct UserLogoutLifecycleObserver
	 * @param activityResultRegistry instance of {@link ActivityResultRegistry}
	 * @param logoutHandler instance of {@link LogoutHandler}
	 */
	public UserLogoutLifecycleObserver(ActivityResultRegistry activityResultRegistry, LogoutHandler logoutHandler) {
		this.activityResultRegistry = activityResultRegistry;
		this.logoutHandler = logoutHandler;
	}

	@Override
	public final void onCreate(LifecycleOwner lifecycleOwner) {
		// The key must stay the same across re-creation so a pending logout result is delivered to
		// this handler. Registering in onCreate ties it to the owner, which unregisters it when
		// destroyed.
		activityResultRegistry.register("sdk.user.logout.result", lifecycleOwner, logoutHandler, new p0_2());
	}
}
