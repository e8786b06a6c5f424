/*
 * Builds log upload files. listFailedUploads finds earlier uploads marked as failed, and
 * mergeLogFiles concatenates log files into one or more output files. writeDeviceHeader then
 * appends a device summary line to the end of each output file.
 */
package com.sap.cloud.mobile.foundation.logging

import android.os.Build
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.text.Regex

object LogFileUtil {

    fun writeDeviceHeader(file: File) {
        OutputStreamWriter(FileOutputStream(file, true), Charset.defaultCharset()).use { writer ->
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.ENGLISH)
            writer.write(
                StringBuilder(220)
                    .append('#').append(sdf.format(Date()))
                    .append("#INFO##com.sap.cloud.mobile.foundation##Device[")
                    .append("${Build.BRAND} ${Build.MANUFACTURER} ${Build.MODEL}".replace("#", "\\u0023"))
                    .append("] Android[")
                    .append("${Build.VERSION.RELEASE} ${Build.VERSION.CODENAME}".replace("#", "\\u0023"))
                    .append("] SAP BTP SDK for Android[")
                    .append("24.12.0 release".replace("#", "\\u0023"))
                    .append("]#\n")
                    .toString()
            )
        }
    }

    /**
     * helper method to list all failed uploads in the log directory
     */
    fun listFailedUploads(): List<File> = File(LoggingService.getLogDirectory())
        .listFiles()
        ?.asSequence()
        ?.filter { it.isFile && it.length() > 0L }
        ?.filter { it.name.matches(Regex("upload\\.[0-9]+\\.log.failed")) }
        ?.sortedWith(Comparator { a, b -> a.lastModified() compareTo b.lastModified() })
        ?.toList()
        ?: listOf()

    /**
     * With merge, each file is copied into upload files from LoggingService and then deleted, and
     * a new upload file starts whenever the next file would push the current one past 65011712
     * bytes (62 × 1024 × 1024). Without merge, everything goes into one export.<millis>.log file
     * and the sources stay. Returns the output files in order, always at least one.
     */
    fun mergeLogFiles(list: ArrayList<File>, merge: Boolean, uploadType: LogUploadType): ArrayList<File> {

        val zipFileList: ArrayList<File> = arrayListOf()
        var zipFile = if (merge) LoggingService.createUploadFile()
                        else File((LoggingService.getLogDirectory() + "export.%i.log").replace("%i", System.currentTimeMillis().toString()))
        zipFileList.add(zipFile)

        var position = 0L
        // MERGE puts earlier failed uploads, oldest first, ahead of the new files, so they are
        // folded in and deleted along with them.
        val combinedLogFileList = if (uploadType == LogUploadType.MERGE) listFailedUploads().plus(list) else list
        combinedLogFileList.forEach { rollFile ->
            if (merge) {
                // roll up the file as per MAX allowed per zip
                if (zipFile.length() + rollFile.length() > 65011712L) {
                    // before rolling up the file write the header
                    writeDeviceHeader(zipFile)


                    zipFile = LoggingService.createUploadFile()
                    zipFileList.add(zipFile)

                    position = 0L
                }
            }

            // write to the roll up file
            FileInputStream(rollFile).channel.use { inChannel ->
                FileOutputStream(zipFile, true).channel.use { outChannel ->
                    position += outChannel.transferFrom(inChannel, position,  inChannel.size())

                }
            }

            if (merge) {
                rollFile.delete()
            }
        }

        // before rolling up the file write the header
        writeDeviceHeader(zipFile)

        return zipFileList
    }
}
