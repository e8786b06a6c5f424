package com.sap.cloud.mobile.foundation.logging

import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy
import ch.qos.logback.core.rolling.RollingFileAppender
import com.sap.cloud.mobile.foundation.common.SDKExceptions
import com.sap.cloud.mobile.foundation.settings.policies.LogPolicy
import org.slf4j.LoggerFactory
import java.io.File
import java.util.Date

/**
 * Returns the file to upload; throws EmptyLogUploadException when there is nothing to send.
 */
internal suspend fun generateLogFileToUpload(uploadType: LogUploadType, logPolicy: LogPolicy): File
{
    // The upload file
    val uploadFile = File(LoggingService.getLogDirectoryPath().plus("upload.%i.log").replace("%i", System.currentTimeMillis().toString()))

    // LAST reuses an existing upload file; every other type rolls the live log and merges the
    // marked roll files.
    when (uploadType) {
        LogUploadType.LAST -> {
            // Delete the upload file and use the last listed file in its place
            uploadFile.delete()
            val rollingFiles = LogUploaderUtil.getUploadFiles()
            // With no earlier upload files there is nothing to resend, so the call fails instead
            // of returning a missing file.
            if (rollingFiles.isEmpty()) throw SDKExceptions.EmptyLogUploadException
            // The last entry in the list is renamed into the new timestamped name.
            File(rollingFiles[rollingFiles.lastIndex]).renameTo(uploadFile)
        }
        else -> {
            // Only DEFAULT discards old upload files; any other non-LAST type keeps them next to
            // the new one.
            if (uploadType == LogUploadType.DEFAULT) {
                // Delete previous upload files
                LogUploaderUtil.getUploadFiles().forEach { File(it).delete() }
            }

            // Get the root logger
            val loggerContext = LoggerFactory.getLogger("ROOT") as Logger

            // Get the rolling file appender
            val rollingFileAppender = loggerContext.getAppender("sap_and_sdk_rolling_file_appender") as RollingFileAppender<ILoggingEvent>

            val latestFile = File(rollingFileAppender.file)
            // A missing or empty current log means there is nothing new to upload; the half-made
            // upload file is removed first.
            if (!latestFile.exists() || latestFile.length() == 0L) {
                uploadFile.delete()
                throw SDKExceptions.EmptyLogUploadException
            }

            // Check if our current log needs to be rolled over

            // Check to ensure there's a file to be rolled over
            var rollingPolicy = rollingFileAppender.rollingPolicy as FixedWindowRollingPolicy
            // These values are read before the rollover; the roll-file slots are numbered from
            // minIndex to maxIndex.
            val maxIndex = rollingPolicy.maxIndex
            val fileNamePattern = rollingPolicy.fileNamePattern
            var limit: Long = 0

            // Find the valid creation time limit
            if (logPolicy.maxAgeDays > 0) limit = Date().time - logPolicy.maxAgeDays * 24L * 60 * 60 * 1000

            // With maxAgeDays = 7 the limit is now minus 604,800,000 ms; when maxAgeDays is 0 or
            // less, the limit is 0 and any non-empty file counts as recent.
            val maxRollingFile = File(fileNamePattern.replace("%i", maxIndex.toString()))
            if (maxRollingFile.exists() && maxRollingFile.length() > 0 && maxRollingFile.lastModified() > limit) {

                // Trigger a file roll if current log file has already filled up all available roll files

                // We need to roll the file ourselves so that there is an empty slot. If we don't the logback APIs will just delete the last roll file (maxIndex)
                // when calling rollover, so we need to free-up maxIndex so that logback doesn't touch it and just drops the current log in indices 1 through maxIndex
                val targetRollFile = fileNamePattern.replace("%i", (maxIndex + 1).toString())

                // Move the max index file to maxIndex+1 to free up maxIndex
                maxRollingFile.renameTo(File(targetRollFile));
            }

            // Roll over the current log file
            rollingFileAppender.rollover()

            // After performing the rollover of the current log, we need to mark all valid roll files to be used for log upload

            rollingPolicy = rollingFileAppender.rollingPolicy as FixedWindowRollingPolicy
            val minIndex = rollingPolicy.minIndex
            // The +1 also covers the extra slot filled by the manual rename above.
            val maxIndexNow = rollingPolicy.maxIndex + 1
            val fileNamePatternNow = rollingPolicy.fileNamePattern
            var limitValidFileDate: Long = 0

            // Find the valid created date
            if (logPolicy.maxAgeDays > 0) limitValidFileDate = Date().time - logPolicy.maxAgeDays * 24L * 60 * 60 * 1000

            var index: Int
            val validMarkedFiles = mutableListOf<String>()

            // Iterate through the list of files and find all files that can be marked to be uploaded,
            // from the highest index down to the lowest one
            index = maxIndexNow
            // Going from the highest index down gives oldest first, so the merge keeps the log in
            // time order.
            while (index >= minIndex) {

                val targetRollFile = fileNamePatternNow.replace("%i", index.toString())
                val rollRawFile = File(targetRollFile)

                // A file modified exactly at the limit counts as expired.
                if (!rollRawFile.exists() || rollRawFile.length() == 0L || rollRawFile.lastModified() <= limitValidFileDate) {
                    // Skip missing, empty or expired roll files
                    index--
                    continue
                }

                // The trailing underscore takes the file out of the policy's name pattern, so
                // later rollovers leave it alone.
                val markedUploadFile = File(targetRollFile + "_")
                // Only files that were really renamed are merged; a failed rename leaves that file
                // out without raising an error.
                if (rollRawFile.renameTo(markedUploadFile)) validMarkedFiles.add(targetRollFile + "_")

                index--
            }

            // Merge all marked files into a single upload.%i.log file
            LogUploaderUtil.mergeLogFiles(validMarkedFiles, uploadFile, uploadType, true)
        }
    }

    // For LAST, the file exists only if the rename succeeded, since the result of renameTo is not
    // checked.
    return uploadFile
}
