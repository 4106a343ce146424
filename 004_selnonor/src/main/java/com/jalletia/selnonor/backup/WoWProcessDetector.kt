/*
 * Reports whether any live process's executable path contains one of a fixed set of lowercase
 * names, by scanning every process handle on each call; any error during the scan yields false.
 */
package com.jalletia.selnonor.backup

import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging

private val logger: KLogger = KotlinLogging.logger {}

/**
 * Detects whether World of Warcraft is currently running.
 */
object WoWProcessDetector {
    private val WOW_PROCESS_NAMES = listOf(
        "world of warcraft",
        "wow.exe",
        "wow-64.exe",
        "wow.app",
    )

    fun isWoWRunning(): Boolean {
        return try {
            val running = ProcessHandle.allProcesses()
                .filter { it.isAlive }
                .anyMatch { handle ->
                    // Match the process command line against known WoW executable names
                    val command = handle.info().command().orElse("").lowercase()
                    // Both sides are lowercase, so matching ignores case, and a process whose
                    // command is unavailable becomes an empty string that never matches.
                    WOW_PROCESS_NAMES.any { command.contains(it) }
                }
            if (running) {
                logger.debug { "WoW process detected as running" }
            }
            running
        } catch (e: Exception) {
            logger.warn(e) { "Failed to check WoW process status" }
            false
        }
    }
}
