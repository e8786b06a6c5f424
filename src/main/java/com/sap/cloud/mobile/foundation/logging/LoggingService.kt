/*
 * Sets up logback logging for an Android app: a rolling file appender under the app's files
 * directory, optional logcat output, and WorkManager jobs that upload log files when the active
 * file rolls over. setApplication stores the application and calls configureLogging.
 * configureLogging reads the current LogPolicy through a delegate, maps its level string to a
 * logback level, and reuses or creates appenders by fixed names on the root logger. The companion,
 * export and reset look up the file appender by that same name, so they depend on configureLogging
 * having run first. On each rollover the rolling policy calls back into internalUpload, which
 * queues one upload request per generated file.
 */
package com.sap.cloud.mobile.foundation.logging

import app.work.LoggingPropertyDelegate
import android.app.Application
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.android.LogcatAppender
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy
import ch.qos.logback.core.util.FileSize
import com.sap.cloud.mobile.foundation.mobileservices.AppState
import com.sap.cloud.mobile.foundation.mobileservices.MobileService
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.settings.policies.LogPolicy
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import org.slf4j.Logger as Logger2

class LoggingService : MobileService() {

    /**
     * The application must be stored before configureLogging runs, because configureLogging builds
     * the log path from application.filesDir.
     */
    override fun setApplication(application: Application) {
        this.application = application
        configureLogging()
    }

    override fun onStateChanged(state: AppState) {
        when (state) {
            is AppState.ClientPolicyRetrieved -> {
                TODO()
            }
            else -> {}
        }
    }

    /**
     * Default policy: at most two archive files of 23 MB each (configureLogging reads the size as
     * megabytes), at WARN level.
     */
    private val policyDelegate =
        LoggingPropertyDelegate(this, LogPolicy(logMaxFileNum = 2, logMaxFileSize = 23, logLevel = "WARN"))

    companion object LogPaths {
        private val logger: Logger2 = LoggerFactory.getLogger(LoggingService::class.java)

        // Returns the parent directory of the appender's active file with a trailing separator;
        // for example, "<filesDir>/log.0.log" gives "<filesDir>/". It throws IllegalStateException
        // when no appender with this name is attached to the root logger.
        fun getLogDirectory(): String {
            val rootLogger = LoggerFactory.getLogger(Logger2.ROOT_LOGGER_NAME) as Logger
            (rootLogger.getAppender(
                "sap_and_sdk_rolling_file_appender"
            ) as RollingFileAppender<ILoggingEvent>?)?.let {
                return "${File(it.file).parent}${File.separator}"
            } ?: run {
                throw IllegalStateException("SAP rolling file appender not initialized.")
            }
        }

        fun createUploadFile(): File {
            // Produces "upload.<current millis>.log" in the log directory, so two calls within the
            // same millisecond return the same name; reset's pattern also matches these files.
            return File("${getLogDirectory()}upload.%i.log".replace("%i", "${System.currentTimeMillis()}"))
        }
    }

    /**
     * Defaults to false, so the logcat appender is created only when the delegate's payload is
     * true.
     */
    private val logToConsoleDelegate = LoggingPropertyDelegate(this, false)

    /**
     * Passed unchanged to internalUpload on every rollover.
     */
    private val logUploadType = LogUploadType.DEFAULT
    private val uploadInProgress = false

    /**
     * Configures the root logger level, the rolling file appender and, if enabled, the logcat appender.
     */
    fun configureLogging() {
        logger.info("Configuring logging service, policy is $policy")

        val lc = LoggerFactory.getILoggerFactory() as LoggerContext

        val logPath = "${application.filesDir.absolutePath}${File.separator}log"
        val rootLogger =
            LoggerFactory.getLogger(Logger2.ROOT_LOGGER_NAME) as Logger

        // logback classic has no FATAL level, so FATAL maps to ERROR, and PATH maps to ALL. Any
        // other string, including lowercase "warn", falls back to DEBUG.
        val rootLogLevel = when (policy.logLevel) {
            "ALL" -> ch.qos.logback.classic.Level.ALL
            "INFO" -> ch.qos.logback.classic.Level.INFO
            "FATAL" -> ch.qos.logback.classic.Level.ERROR
            "ERROR" -> ch.qos.logback.classic.Level.ERROR
            "PATH" -> ch.qos.logback.classic.Level.ALL
            "WARN" -> ch.qos.logback.classic.Level.WARN
            "NONE" -> ch.qos.logback.classic.Level.OFF
            else -> ch.qos.logback.classic.Level.DEBUG
        }

        rootLogger.level = rootLogLevel

        val dynamicFileAppender = rootLogger.getAppender(
            "sap_and_sdk_rolling_file_appender"
        )
        val alRollingFileAppender: RollingFileAppender<ILoggingEvent>
        // On later calls the existing appender is stopped, so that its rolling and triggering
        // policies can be replaced, and it is restarted at the end. A new appender is built only
        // when none is attached yet.
        if (dynamicFileAppender != null) {
            dynamicFileAppender.stop()
            alRollingFileAppender = dynamicFileAppender as RollingFileAppender<ILoggingEvent>
        } else {
            alRollingFileAppender = SanitizingFileAppender<ILoggingEvent>(application)
            alRollingFileAppender.name = "sap_and_sdk_rolling_file_appender"
            alRollingFileAppender.isAppend = true
            alRollingFileAppender.context = lc
            // Index 0 is the live file; archives use indices 1 and up through the rolling pattern
            // below.
            alRollingFileAppender.file = "$logPath.0.log"
            //Setup file appendix pattern
            val encoder = ch.qos.logback.core.encoder.LayoutWrappingEncoder<ILoggingEvent>()
            encoder.layout = LogEventFormatter()
            alRollingFileAppender.isImmediateFlush = true
            alRollingFileAppender.encoder = encoder
            rootLogger.addAppender(alRollingFileAppender)
        }

        //Setup file rolling policy
        // On rollover the callback starts an upload when enabled
        val rollingPolicy = SizeLimitedRollingPolicy {
            if (isLogUploadEnabled) {
                internalUpload(logUploadType)
                false
            } else {
                true
            }
        }
        rollingPolicy.fileNamePattern = "$logPath.%i.log"
        rollingPolicy.minIndex = 1
        // The archive count is clamped to the range 2..20; for example, 1 becomes 2, 25 becomes
        // 20, and 5 stays 5.
        rollingPolicy.maxIndex = when {
            policy.logMaxFileNum < 2 -> 2
            policy.logMaxFileNum > 20 -> 20
            else -> policy.logMaxFileNum
        }
        rollingPolicy.context = lc
        // Linking the policy to the appender lets it take the active file name from the appender's
        // file.
        rollingPolicy.setParent(alRollingFileAppender)
        rollingPolicy.start()

        val triggeringPolicy = SizeBasedTriggeringPolicy<ILoggingEvent>()
        var logMaxFileSize: LogPolicy = policy

        // A size of 0 becomes 2 and a size above 60 becomes 60; any other value is kept as is,
        // including negatives. The default of 23 yields "23MB".
        logMaxFileSize = when {
            logMaxFileSize.logMaxFileSize == 0 -> LogPolicy.withMaxFileSize(logMaxFileSize, 2)
            logMaxFileSize.logMaxFileSize > 60 -> LogPolicy.withMaxFileSize(logMaxFileSize, 60)
            else -> logMaxFileSize
        }

        triggeringPolicy.setMaxFileSize(
            FileSize.valueOf(
                logMaxFileSize.logMaxFileSize.toString().plus("MB")
            )
        )
        triggeringPolicy.context = lc
        triggeringPolicy.start()

        // Both policies are attached before start, because a RollingFileAppender needs them in
        // order to start.
        alRollingFileAppender.rollingPolicy = rollingPolicy
        alRollingFileAppender.triggeringPolicy = triggeringPolicy
        alRollingFileAppender.start()

        val logcatAppender = rootLogger.getAppender("sap_and_sdk_logcat_appender")

        // When console logging is on, an existing logcat appender is restarted rather than
        // duplicated. When it is off, an existing appender is stopped but stays attached to the
        // root logger.
        if (logToConsole) {
            if (logcatAppender != null) {
                logcatAppender.stop()
                logcatAppender.start()
            } else {
                val appender = LogcatAppender()
                appender.name = "sap_and_sdk_logcat_appender"
                appender.context = lc

                val patternLayout = ch.qos.logback.classic.encoder.PatternLayoutEncoder()
                patternLayout.context = lc
                // Prints the thread name, the message and the full throwable, followed by a
                // newline.
                patternLayout.pattern = "[%thread] %msg{}%throwable{full}%n"
                patternLayout.start()
                appender.encoder = patternLayout
                appender.start()
                rootLogger.addAppender(appender)
            }
        } else {
            logcatAppender?.let {
                it.stop()
            }
        }
    }

    /**
     * Runs on the IO dispatcher and returns the first file produced by LogFileUtil.mergeLogFiles,
     * wrapped in Success. The casts require the named appender to exist and to carry a
     * FixedWindowRollingPolicy, which configureLogging sets up.
     */
    private suspend fun export(): ServiceResult<File> {
        return withContext(Dispatchers.IO) {
            val rootLogger =
                LoggerFactory.getLogger(Logger2.ROOT_LOGGER_NAME) as Logger
            val rollingFileAppender =
                rootLogger.getAppender("sap_and_sdk_rolling_file_appender") as RollingFileAppender<ILoggingEvent>
            val rollingPolicy = rollingFileAppender.rollingPolicy as FixedWindowRollingPolicy
            val maxFiles = rollingPolicy.maxIndex
            val filePattern = rollingPolicy.fileNamePattern
            val archivedFiles = ArrayList<File>()

            // The inclusive range covers the live file at index 0 plus archives 1..maxIndex; with
            // maxIndex 2 it checks log.0, log.1 and log.2. Missing or empty files are skipped.
            for (i in 0..maxFiles) {
                val file = File(filePattern.replace("%i", i.toString()))
                if (file.exists() && file.length() > 0) archivedFiles.add(file)
            }

            LogFileUtil.mergeLogFiles(
                archivedFiles, false, LogUploadType.DEFAULT
            ).first()
        }.let {
            ServiceResult.Success(it)
        }
    }

    /**
     * Method to create and enqueue log upload requests.
     * @param type Type of log upload.
     */
    private fun internalUpload(type: LogUploadType?) {
        // The enabled flag is checked again inside the coroutine because the policy is read anew
        // on each access. If generating the files throws, the error is logged and no request is
        // queued for that rollover.
        MainScope().launch {
            if (!isLogUploadEnabled) {
                logger.info("Log upload is not enabled for the given application.")
                return@launch
            }

            val filesToUpload = try {
                val uploadType = type ?: LogUploadType.DEFAULT
                LogUploadUtil.generateLogsToUpload(uploadType)
            } catch (e: Exception) {
                logger.error("Failed to run log auto upload: ${e.message}.")
                return@launch
            }

            for (logFile in filesToUpload) {
                // Each file gets its own one-time request tagged "tag.log.upload.worker". The
                // request needs a non-roaming network, carries the file's absolute path and a
                // silent flag as input, and retries with exponential backoff starting at 30
                // seconds.
                val workRequest =
                    OneTimeWorkRequestBuilder<LogUploadWorker>().addTag("tag.log.upload.worker")
                        .setConstraints(
                            Constraints(
                                requiredNetworkType = NetworkType.NOT_ROAMING,
                                requiresBatteryNotLow = false,
                                requiresCharging = false,
                                requiresDeviceIdle = false,
                                requiresStorageNotLow = false
                            )
                        )
                        .setInputData(
                            workDataOf(
                                "input.log.upload.worker.file.name" to logFile.absolutePath,
                                "input.log.upload.worker.silent" to true
                            )
                        )
                        .setBackoffCriteria(
                            BackoffPolicy.EXPONENTIAL,
                            30000L,
                            TimeUnit.MILLISECONDS
                        ).build()

                // Each request is enqueued on its own, without chaining, so the upload jobs run
                // independently.
                WorkManager.getInstance(application)
                    .enqueue(listOf(workRequest))
            }
        }
    }

    /**
     * Deletes the local log files and restarts the rolling file appender.
     */
    override suspend fun reset() {
        // If the appender was never attached, reset does nothing.
        val rootLogger = LoggerFactory.getLogger(Logger2.ROOT_LOGGER_NAME) as Logger
        val rollingFileAppender = rootLogger.getAppender(
            "sap_and_sdk_rolling_file_appender"
        ) as RollingFileAppender<ILoggingEvent>?

        rollingFileAppender?.let {
            val fixedWindowRollingPolicy = it.rollingPolicy as FixedWindowRollingPolicy
            val fileName = File(fixedWindowRollingPolicy.activeFileName)
            val folderPath = fileName.parentFile
            //Stop appender so that all files system will be free
            it.stop()
            // Deletes only files named log.N.log, upload.N.log or export.N.log, plus any suffix
            // after .log, such as log.0.log.tmp. Other files in the folder are kept. A null
            // listing skips deletion.
            folderPath?.listFiles()?.forEach { file ->
                if (file.name.matches(Regex("(log|upload|export)\\.[0-9]+\\.log.*"))) file.delete()
            }
            // The policies are restarted before the appender, which needs them running in order to
            // start again.
            it.rollingPolicy.start()
            it.triggeringPolicy.start()
            it.start()
        }
    }

    private suspend fun upload() {
        TODO()
    }

    /**
     * Read through the delegate on each access, so configureLogging and the upload checks see the
     * payload as it is at call time.
     */
    val policy: LogPolicy
        get() = policyDelegate.payload

    /**
     * To control if the services log records should go to the console.
     */
    private val logToConsole: Boolean
        get() = logToConsoleDelegate.payload

    /**
     * Whether log upload is enabled in the current policy.
     */
    private val isLogUploadEnabled: Boolean
        get() = policy.logEnabled
}
