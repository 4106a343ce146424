/*
 * Resolves per-OS locations for the app's data, logs and config file. appDataDir is computed once,
 * on first access, and created if missing. logsDir sits under it. configFile is rebuilt on each
 * read and never created here.
 */
package com.jalletia.selnonor.platform

import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.File

private val logger = KotlinLogging.logger {}

object AppDirectories {
    private const val APP_NAME = "SelnoNor"

    val appDataDir: File by lazy {
        val dir = resolveAppDataDir()
        if (!dir.exists()) {
            dir.mkdirs()
            logger.info { "Created app data directory: $dir" }
        }
        dir
    }

    val logsDir: File by lazy {
        File(appDataDir, "logs").also { it.mkdirs() }
    }

    val configFile: File
        get() = File(appDataDir, "config.json")

    /**
     * On Windows, an unset APPDATA falls back to AppData/Roaming under home. On Linux, an unset
     * XDG_CONFIG_HOME falls back to ~/.config. Any other system gets a hidden dot folder in home.
     */
    private fun resolveAppDataDir(): File {
        val home = System.getProperty("user.home")
        return when (Platform.current) {
            OS.Mac -> File(home, "Library/Application Support/$APP_NAME")
            OS.Windows -> {
                val appData =
                    System.getenv("APPDATA") ?: "${home}/AppData/Roaming"
                File(appData, APP_NAME)
            }

            OS.Linux -> {
                val xdg = System.getenv("XDG_CONFIG_HOME") ?: "${home}/.config"
                File(xdg, APP_NAME)
            }

            OS.Other -> File(home, ".$APP_NAME")
        }
    }
}
