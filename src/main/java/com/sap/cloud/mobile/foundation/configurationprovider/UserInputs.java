package com.sap.cloud.mobile.foundation.configurationprovider;

import java.util.HashMap;

/**
 * User Input struct for Configuration Provider
 */
public class UserInputs extends HashMap<Object, ProviderInputs> {
}
