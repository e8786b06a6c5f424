package com.sap.cloud.mobile.foundation.authentication;

/**
 * The worker for performing the default OAuth2 flow.
 *
 */
public final class DefaultOAuth2Flow extends BaseTokenRequester {
    /**
     * Constant 0, never read in this class.
     */
    public static final int mode = 0;

    protected DefaultOAuth2Flow() {
        super(null, null, null);
    }
}
