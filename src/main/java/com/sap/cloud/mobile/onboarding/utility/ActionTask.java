/*
 * Work split in two: execute runs on the task fragment's worker thread, then handleResult runs on
 * the UI thread.
 */
package com.sap.cloud.mobile.onboarding.utility;

public interface ActionTask {
    void handleResult();
    void execute() throws InterruptedException;
}
