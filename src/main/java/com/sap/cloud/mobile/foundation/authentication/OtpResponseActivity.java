package com.sap.cloud.mobile.foundation.authentication;

import android.app.Activity;
import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no listener, so it always logs an error and closes as soon as it opens.
 */
public class OtpResponseActivity extends Activity {

    public static final Object listenerLock = new Object();

    public static final Logger log = LoggerFactory.getLogger(OtpResponseActivity.class);

    /**
     * Logs the call, reports that no listener is active and finishes the activity at once.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log.debug("OtpResponseActivity onCreate invoked.");

        // Logging happens under the shared lock, so it is ordered with any other code holding
        // listenerLock.
        synchronized(listenerLock) {
            log.error("OtpResponseActivity onCreate called, but there is no active listener.");
        }

        finish();
    }
}
