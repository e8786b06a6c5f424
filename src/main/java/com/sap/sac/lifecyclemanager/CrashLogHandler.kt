package com.sap.sac.lifecyclemanager

import logging.LoggerProvider

class CrashLogHandler constructor(val application: SACApplication, val defaultHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {

    // When the application meets a Fatal crash, this method will be involked
    override fun uncaughtException(t: Thread?, e: Throwable?) {
        LoggerProvider.sLogger.logException(
            application.javaClass,
            "Fatal, Uncaught exception occurred in thread: ${t?.name}",
            e
        )

        // Logging happens first so the exception is recorded before the default handler runs; a
        // null default handler leaves the crash only logged.
        defaultHandler?.uncaughtException(t, e)
    }
}
