package com.sap.cloud.mobile.foundation.logging;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sap.cloud.mobile.foundation.networking.HttpException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Public API Class manages log upload
 * 
 * @deprecated
 */
@Deprecated
public final class Logging
{
	public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(Logging.class);
	
	/**
	 * Observer interface for log uploads
	 */
	public interface UploadListener
	{
		/**
		 * Call back for log upload failure
	 	*/
		void onUploadFailed();
	}
	
	/**
	 * Type of log upload requested
	 */
	public enum UploadType
	{
		DEFAULT,
		LAST,
		MERGE
	}
	
	public static final com.sap.cloud.mobile.foundation.logging.Logging.Lock lock = new com.sap.cloud.mobile.foundation.logging.Logging.Lock();
	
	/**
	 * {@link ArrayList} of {@link UploadListener}
	 */
	public static final ArrayList<UploadListener> listeners = new ArrayList<UploadListener>();
	
	public static final class Lock {}
	
	/**
	 * Worker that auto-uploads a log file
	 */
	public static class UploadWorker extends Worker {
		
		/**
		 * Constructs a worker for auto-upload
		 */
		public UploadWorker(Context context, WorkerParameters params) {
			super(context, params);
		}
		
		@Override
		public final Result doWork()
		{// If the run attempts is over 3 times, return failure
			// The attempt count starts at zero, so this fails on the fourth run, after three
			// retries, and notifies every registered listener first.
			if (getRunAttemptCount() > 2) {
				new IOException("Log auto-upload failed for three times.");
				for (UploadListener listener: listeners) {
					listener.onUploadFailed();
				}
				return new Result.Failure();
			}
			// Get the log file path
			String logFilePath = getInputData().getString("LOG_FILE_PATH");
			new File(logFilePath);
			try {
				if (false) {
					throw (IOException) null;
				}
				throw null;
			} catch (IOException | HttpException e) {
				// Returning Retry hands the work back to WorkManager, which reschedules it with
				// backoff and raises the attempt count checked above.
				logger.error("Failed to auto-upload log: {}", e.getMessage());
				// Put task back on the queue to retry at some later point
				return new Result.Retry();
			}
		}
	}
}
