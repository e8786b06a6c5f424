package com.sap.cloud.mobile.foundation.logging

import org.slf4j.LoggerFactory
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy
import ch.qos.logback.core.rolling.RollingFileAppender
import com.sap.cloud.mobile.foundation.common.EmptyLogUploadException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object LogUploadUtil {

    /** Generate logs files for upload
     * @return log files to upload
     */
    @Throws(EmptyLogUploadException::class)
    suspend fun generateLogsToUpload(type: LogUploadType): List<File> = withContext(Dispatchers.IO) {
        // check if any failed uploads to be retried when retry requested
        if (type == LogUploadType.LAST) {
            // Retry path: the newest failed upload, ordered by modification time, is renamed to a
            // fresh upload file; older failures stay on disk for later runs.
            val uploadFile = LoggingService.createUploadFile()

            val retry = LogFileUtil.listFailedUploads()
            if (retry.isEmpty()) {
                // no backlogged upload to retry
                throw EmptyLogUploadException
            }
            val source = retry[retry.lastIndex]
            source.renameTo(uploadFile)
            return@withContext listOf(uploadFile)
        }

        // if default mode, clean up any failed uploads
        if (type == LogUploadType.DEFAULT) {
            // A default upload discards the backlog of failed uploads before collecting new logs.
            LogFileUtil.listFailedUploads().forEach { it.delete() }
        }

        // locate the rolling file appender of the root logger
        val logger = LoggerFactory.getLogger("ROOT") as Logger
        val appender = logger.getAppender("sap_and_sdk_rolling_file_appender") as RollingFileAppender<ILoggingEvent>
        val logFile = File(appender.file)

        // if last log file is empty, no need to upload nor roll over
        if (!logFile.exists() || logFile.length() == 0L) {
            // nothing to upload
            throw EmptyLogUploadException
        }

        // make sure last log file is available for upload
        val rollPolicy = appender.rollingPolicy as FixedWindowRollingPolicy
        val maxIndex = rollPolicy.maxIndex
        val lastFile = File(rollPolicy.fileNamePattern.replace("%i", maxIndex.toString()))
        // Rollover would drop the file at maxIndex, so any content there is first moved to
        // maxIndex + 1 to be collected below; e.g. with maxIndex 5, log.5 becomes log.6.
        if (lastFile.exists() && lastFile.length() > 0L) {
            // any unuploaded content in last file to be uploaded as well
            lastFile.renameTo(File(rollPolicy.fileNamePattern.replace("%i", "${maxIndex + 1}")))
        }

        // roll over the rolling file
        appender.rollover()

        // retrieve file index and pattern after rollover
        val rolledPolicy = appender.rollingPolicy as FixedWindowRollingPolicy
        val minIndex = rolledPolicy.minIndex
        val upperIndex = rolledPolicy.maxIndex + 1
        val fileNamePattern = rolledPolicy.fileNamePattern

        // generate upload files from rolling files
        val files = arrayListOf<File>()
        // Scans from highest to lowest index, so older logs come first in the merged output.
        var index = upperIndex
        while (index >= minIndex) {
            val logPath = fileNamePattern.replace("%i", "${index}")
            val highestIndexLog = File(logPath)
            if (highestIndexLog.exists() && highestIndexLog.length() > 0L) {
                // rename before adding to the upload list
                val renamedLogFile = File("${logPath}_")
                if (highestIndexLog.renameTo(renamedLogFile)) {
                    files.add(renamedLogFile)
                }
            }
            index--
        }


        // merge the collected files into upload files
        val merge = true
        LogFileUtil.mergeLogFiles(files, merge, type)
    }
}
