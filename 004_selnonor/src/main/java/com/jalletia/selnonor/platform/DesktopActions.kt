/*
 * Opens a folder in the system file browser through AWT Desktop, logging any exception instead of
 * throwing it.
 */
package com.jalletia.selnonor.platform

import io.github.oshai.kotlinlogging.KotlinLogging
import java.awt.Desktop
import java.io.File

private val logger = KotlinLogging.logger {}

object DesktopActions {
    fun openFolder(path: File) {
        try {
            Desktop.getDesktop().open(path)
        } catch (e: Exception) {
            logger.error(e) { "Failed to open folder: $path" }
        }
    }
}
