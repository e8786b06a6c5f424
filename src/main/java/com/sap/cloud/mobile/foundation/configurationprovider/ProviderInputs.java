package com.sap.cloud.mobile.foundation.configurationprovider;

import java.util.HashMap;

/**
 * Input struct for Configuration Provider
 */
public class ProviderInputs extends HashMap<String, Object> {

}
