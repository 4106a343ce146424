/*
 * Adds a rolling file appender to the logback root logger, so log output also goes to selnonor.log
 * in the app's logs directory. init builds an encoder, a rolling policy and the appender on the
 * shared logger context, then starts each one before attaching it. The policy must know its parent
 * appender before it starts, so setParent comes before rollingPolicy.start.
 */
package com.jalletia.selnonor.logging

import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeAndTimeBasedRollingPolicy
import ch.qos.logback.core.util.FileSize
import com.jalletia.selnonor.platform.AppDirectories
import java.io.File
import org.slf4j.LoggerFactory

object LoggingSetup {
    fun init() {
        val logDir = AppDirectories.logsDir
        val logFile = File(logDir, "selnonor.log")

        // The cast requires logback to be the SLF4J backend; with any other binding it throws
        // ClassCastException.
        val loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext

        val encoder = PatternLayoutEncoder().apply {
            context = loggerContext
            pattern = "%d{yyyy-MM-dd HH:mm:ss} [%thread] %-5level %logger{36} - %msg%n"
            start()
        }

        val rollingPolicy = SizeAndTimeBasedRollingPolicy<ch.qos.logback.classic.spi.ILoggingEvent>().apply {
            context = loggerContext
            // %d rolls the file daily, and %i numbers the pieces within a day once one reaches
            // 10MB; the .gz suffix gzips each rolled file.
            fileNamePattern = "${logDir}/selnonor.%d{yyyy-MM-dd}.%i.log.gz"
            setMaxFileSize(FileSize.valueOf("10MB"))
            // Thirty days of history are kept, with all archives capped at 100MB in total.
            maxHistory = 30
            setTotalSizeCap(FileSize.valueOf("100MB"))
        }

        val appender = RollingFileAppender<ch.qos.logback.classic.spi.ILoggingEvent>().apply {
            context = loggerContext
            name = "FILE"
            file = logFile.absolutePath
            this.encoder = encoder
            this.rollingPolicy = rollingPolicy
            rollingPolicy.setParent(this)
            rollingPolicy.start()
            start()
        }

        val rootLogger = loggerContext.getLogger("ROOT")
        rootLogger.addAppender(appender)
    }
}
