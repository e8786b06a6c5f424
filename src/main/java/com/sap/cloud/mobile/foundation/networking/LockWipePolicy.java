/*
 * Deprecated, empty serializable policy type with no fields or behavior.
 */
package com.sap.cloud.mobile.foundation.networking;

import java.io.Serializable;

@Deprecated
public class LockWipePolicy implements Serializable {
  /**
   * Not implemented yet
   */
}
