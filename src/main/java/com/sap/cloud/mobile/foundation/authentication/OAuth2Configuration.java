package com.sap.cloud.mobile.foundation.authentication;

import java.io.Serializable;

/**
 * This class represents the details necessary for performing OAuth2 authentication.
 */
@Deprecated
public class OAuth2Configuration implements Serializable {}
