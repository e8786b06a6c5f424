package com.sap.cloud.mobile.foundation.usage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Deprecated; the worker below ends every run either by asking for a retry or by notifying listeners of an
 * error.
 */
@Deprecated
public final class AppUsageUploader {
    public final static Logger LOGGER = LoggerFactory.getLogger(AppUsageUploader.class);

    /**
     * Shared, unsynchronized list; the worker iterates it while holding the class lock, so other
     * code that changes it should take the same lock.
     */
    final static public ArrayList<UploadListener> listeners = new ArrayList<>();

    final static public NoUploadGuard NOT_UPLOADING = new NoUploadGuard();

    public final static class NoUploadGuard { }

    static public class UploadWorker extends Worker {
        public UploadWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public final ListenableWorker.Result doWork() {
            // Run attempt counts start at zero, so attempts 0, 1 and 2 retry and the fourth run is
            // the first to reach the listeners.
            if (getRunAttemptCount() <= 2) {
                // The first three attempts end by asking WorkManager for a retry.
                return ListenableWorker.Result.retry();
            }
            new IOException("Usage auto-upload failed for three times.");
            // Listeners are notified under the class lock so the list is not walked while it is
            // being changed by code that takes the same lock.
            synchronized (AppUsageUploader.class) {
                if (listeners.size() == 0) {
                    LOGGER.debug("No usage upload listener.");
                } else {
                    LOGGER.debug("Calling upload listeners #onError.");
                    for (UploadListener listener : listeners) {
                        listener.onUploadError();
                    }
                }
            }
            // The returned result is what WorkManager records for this run, after listeners have
            // been told of the error.
            return new ListenableWorker.Result.Failure();
        }
    }

    public interface UploadListener {
        /**
         * The error handler for the auto-upload work.
         *
         * This method will be called whenever the auto-upload job failed to upload recorded usage to server.
         */
        void onUploadError();
    }
}
