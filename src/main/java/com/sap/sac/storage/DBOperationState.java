/*
 * Enumerates three outcome values for a database operation, including a null-key case.
 */
package com.sap.sac.storage;

public enum DBOperationState {

    Success,

    Failed,

    NotAttemptedAsKeyNull
}
