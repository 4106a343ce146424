package com.jalletia.selnonor.logging

import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeAndTimeBasedRollingPolicy
import ch.qos.logback.core.util.FileSize
import com.jalletia.selnonor.platform.AppDirectories
import java.io.File
import org.slf4j.LoggerFactory

/**
 * Configures Logback programmatically to log to a rolling file in the logs directory.
 *
 * Call [LoggingSetup.init] early in the application lifecycle; repeated calls are ignored.
 *
 * Rolling policy:
 * - New file each day (`selnonor.YYYY-MM-DD.N.log.gz`)
 * - Max 10 MB per file before a new index in the same day is created
 * - At most 30 days of history are kept
 * - Total storage capped at 100 MB across all retained files
 */
object LoggingSetup {

    private var initialized = false

    fun init() {
        if (initialized) return
        // Set before any setup work runs, so if a later step throws, further calls still return
        // early and never retry.
        initialized = true

        val logDir = AppDirectories.logsDir
        val logFile = File(logDir, "selnonor.log")

        // This cast assumes Logback is the SLF4J binding; any other binding makes it throw
        // ClassCastException.
        val ctx = LoggerFactory.getILoggerFactory() as LoggerContext

        val encoder = PatternLayoutEncoder().apply {
            context = ctx
            pattern = "%d{yyyy-MM-dd HH:mm:ss} [%thread] %-5level %logger{36} - %msg%n"
            start()
        }

        // SizeAndTimeBasedRollingPolicy: rolls over by date AND by file-size index.
        val rollingPolicy = SizeAndTimeBasedRollingPolicy<ch.qos.logback.classic.spi.ILoggingEvent>().apply {
            context = ctx
            // The %d date token drives the daily rollover, %i is the per-day index this policy
            // requires for size splits, and the .gz suffix makes Logback compress rolled files.
            fileNamePattern = "${logDir.absolutePath}/selnonor.%d{yyyy-MM-dd}.%i.log.gz"
            setMaxFileSize(FileSize.valueOf("10MB"))
            // Counted in periods of the %d pattern, which here means days.
            maxHistory = 30
            setTotalSizeCap(FileSize.valueOf("100MB"))
        }

        val fileAppender = RollingFileAppender<ch.qos.logback.classic.spi.ILoggingEvent>().apply {
            context = ctx
            name = "FILE"
            file = logFile.absolutePath
            this.encoder = encoder
            this.rollingPolicy = rollingPolicy
        }

        // Bind appender to policy and start
        rollingPolicy.setParent(fileAppender)
        // The policy must know its parent appender before it starts, and the appender is started
        // only once its policy is running.
        rollingPolicy.start()
        fileAppender.start()

        // Attach to ROOT logger
        val root = ctx.getLogger(Logger.ROOT_LOGGER_NAME)
        // Every logger inherits this appender through the root unless its additivity is turned
        // off.
        root.addAppender(fileAppender)

        // Log uncaught exceptions from any thread
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            LoggerFactory.getLogger("UncaughtExceptionHandler")
                .error("Uncaught exception on thread [${thread.name}]", throwable)
        }
    }
}
