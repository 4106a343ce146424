/*
 * Turns launch-at-login on or off for the packaged app. setEnabled first finds the app's own path.
 * On macOS it then writes or deletes a per-user LaunchAgent plist. On Windows it adds or deletes a
 * value under the current user's Run registry key by running the reg command. When no packaged
 * path is found, including on any other OS, it only logs a warning, and every failure is logged
 * and swallowed, so callers get no result or exception.
 */
package com.jalletia.selnonor.platform

import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.File

private val logger = KotlinLogging.logger {}

object StartupManager {

    fun setEnabled(enabled: Boolean) {
        // The path is resolved even when disabling, so turning startup off from a non-packaged run
        // does nothing and leaves any existing entry in place.
        val appPath = getAppPath()
        if (appPath == null) {
            logger.warn { "Cannot register startup: not running from a packaged app (dev mode?)" }
            return
        }
        logger.info { "Setting launch-at-startup to $enabled (appPath=$appPath)" }
        when (Platform.current) {
            OS.Mac -> if (enabled) enableMac(appPath) else disableMac()
            OS.Windows -> if (enabled) enableWindows(appPath) else disableWindows()
            else -> logger.warn { "Launch at startup is not supported on ${Platform.current}" }
        }
    }

    /**
     * Returns null outside a packaged app: on macOS when java.home is not inside a .app bundle, on
     * Windows when the current command is unknown or does not end in .exe, and on every other OS.
     */
    private fun getAppPath(): String? {
        return when (Platform.current) {
            // java.home lies inside the .app bundle,
            // so we derive the .app bundle path from that.
            OS.Mac -> {
                val javaHome = System.getProperty("java.home") ?: return null
                val idx = javaHome.indexOf(".app/Contents")
                // Cuts at the first match, e.g. java.home /Applications/X.app/Contents/runtime
                // gives /Applications/X.app.
                if (idx < 0) null else javaHome.substring(0, idx + ".app".length)
            }
            // Windows: the exe launcher path is available via ProcessHandle.
            OS.Windows -> ProcessHandle.current().info().command().orElse(null)
                ?.takeIf { it.endsWith(".exe", ignoreCase = true) }
            else -> null
        }
    }

    // ── macOS ───────────────────────────────────────────────────────────────

    private val plistFile: File
        get() = File(System.getProperty("user.home"), "Library/LaunchAgents/$APP_ID.plist")

    /**
     * "&" is replaced first; doing it after "<" or ">" would turn their "&lt;" and "&gt;" into
     * "&amp;lt;" and "&amp;gt;".
     */
    private fun enableMac(appPath: String) {
        // The path is placed inside XML text, so markup characters must be escaped
        val escapedPath = appPath.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        // trimMargin strips each line through its leading |. Running open -a with the bundle path
        // starts the app as an application, and RunAtLoad makes launchd start it when the agent
        // loads at login.
        val plist = """
            |<?xml version="1.0" encoding="UTF-8"?>
            |<!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN"
            |  "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
            |<plist version="1.0">
            |<dict>
            |    <key>Label</key>
            |    <string>$APP_ID</string>
            |    <key>ProgramArguments</key>
            |    <array>
            |        <string>open</string>
            |        <string>-a</string>
            |        <string>$escapedPath</string>
            |    </array>
            |    <key>RunAtLoad</key>
            |    <true/>
            |</dict>
            |</plist>
        """.trimMargin()

        try {
            // mkdirs creates the LaunchAgents folder if it is missing, and writeText replaces any
            // existing plist, so enabling twice still leaves one entry.
            plistFile.parentFile.mkdirs()
            plistFile.writeText(plist)
            logger.info { "LaunchAgent plist written to ${plistFile.absolutePath}" }
        } catch (e: Exception) {
            logger.error(e) { "Failed to write LaunchAgent plist" }
        }
    }

    private fun disableMac() {
        try {
            // With no plist there is nothing to remove, so disabling again simply does nothing.
            if (plistFile.exists()) {
                plistFile.delete()
                logger.info { "LaunchAgent plist removed" }
            }
        } catch (e: Exception) {
            logger.error(e) { "Failed to remove LaunchAgent plist" }
        }
    }

    // ── Windows ─────────────────────────────────────────────────────────────

    private const val REG_KEY = "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Run"
    /**
     * Enable and disable must use this same value name to reach the same entry under the Run key.
     */
    private const val REG_VALUE = "SelnoNor"

    private fun enableWindows(appPath: String) {
        try {
            // Each argument is passed separately, so a path with spaces still reaches reg as a
            // single /d value, and /f overwrites an existing value without prompting.
            val process = ProcessBuilder(
                "reg", "add", REG_KEY,
                "/v", REG_VALUE,
                "/d", appPath,
                "/f",
            ).redirectErrorStream(true).start()
            // waitFor blocks until reg exits, and because stderr is merged into stdout, the one
            // read on failure also captures reg's error text.
            val exit = process.waitFor()
            if (exit == 0) {
                logger.info { "Registry startup entry added" }
            } else {
                val out = process.inputStream.bufferedReader().readText()
                logger.error { "reg add failed (exit $exit): $out" }
            }
        } catch (e: Exception) {
            logger.error(e) { "Failed to add registry startup entry" }
        }
    }

    private fun disableWindows() {
        try {
            val process = ProcessBuilder(
                "reg", "delete", REG_KEY,
                "/v", REG_VALUE,
                "/f",
            ).redirectErrorStream(true).start()
            // A nonzero exit is only a warning here, while in enableWindows it is logged as an
            // error.
            val exit = process.waitFor()
            if (exit == 0) {
                logger.info { "Registry startup entry removed" }
            } else {
                val out = process.inputStream.bufferedReader().readText()
                logger.warn { "reg delete exited $exit: $out" }
            }
        } catch (e: Exception) {
            logger.error(e) { "Failed to remove registry startup entry" }
        }
    }

    /**
     * Serves as both the plist file name and its Label, so enabling and disabling locate the same
     * file.
     */
    private const val APP_ID = "com.example.selnonor"
}
