package com.jalletia.selnonor.platform

import io.github.oshai.kotlinlogging.KotlinLogging
import java.awt.Desktop
import java.io.File
import java.net.URI

private val logger = KotlinLogging.logger {}

/**
 * Cross-platform desktop integration helpers using [java.awt.Desktop].
 */
object DesktopActions {

    /**
     * Opens [path] in the system file explorer (Windows Explorer, Finder, etc.).
     * Failures are logged as errors.
     */
    fun openFolder(path: File) {
        try {
            // getDesktop throws where desktop integration is unsupported; the catch below covers
            // that as well as a missing path.
            Desktop.getDesktop().open(path)
        } catch (e: Exception) {
            logger.error(e) { "Failed to open folder: $path" }
        }
    }

    /**
     * Opens [url] in the default web browser.
     */
    fun openUrl(url: String) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                // A malformed url makes URI throw, which lands in the catch, so callers never see
                // a failure.
                Desktop.getDesktop().browse(URI(url))
            } else {
                logger.warn { "Desktop browsing is not supported on this platform" }
            }
        } catch (e: Exception) {
            logger.error(e) { "Failed to open URL: $url" }
        }
    }
}
