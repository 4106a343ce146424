/*
 * Starts the desktop backup app. It sets up logging, loads the config, applies the run-at-startup
 * setting, logs any WoW install it finds, starts the backup scheduler and then runs a Compose
 * application with a tray icon. One nullable openScreen value drives the UI. Tray clicks and menu
 * items set it, a window exists only while it is non-null, and closing the window sets it back to
 * null so the app keeps running in the tray.
 */
package com.jalletia.selnonor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.Tray
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberTrayState
import com.jalletia.selnonor.backup.BackupNotifier
import com.jalletia.selnonor.backup.BackupScheduler
import com.jalletia.selnonor.config.ConfigManager
import com.jalletia.selnonor.logging.LoggingSetup
import com.jalletia.selnonor.platform.OS
import com.jalletia.selnonor.platform.Platform
import com.jalletia.selnonor.platform.StartupManager
import com.jalletia.selnonor.platform.WoWLocations
import com.jalletia.selnonor.ui.Screen
import com.jalletia.selnonor.ui.trayIconPainter
import io.github.oshai.kotlinlogging.KotlinLogging
import java.awt.GraphicsEnvironment
import java.awt.Toolkit

private val logger = KotlinLogging.logger {}

fun main() {
    LoggingSetup.init()
    logger.info { "WoW Backup starting" }

    // Must run before the config reads below, which the startup setting and the initial screen
    // depend on.
    ConfigManager.load()
    logger.info { "Config loaded. Configured: ${ConfigManager.isConfigured()}" }

    StartupManager.setEnabled(ConfigManager.config.value.runAtStartup)

    val detectedWoW = WoWLocations.findWoWInstall()
    if (detectedWoW != null) {
        logger.info { "Auto-detected WoW at: $detectedWoW" }
    }

    // Read once before composition, so later config changes do not alter which screen opens first.
    val isConfigured = ConfigManager.isConfigured()

    // Started before the UI exists; the Quit item stops it before exiting the application.
    BackupScheduler.start()

    application {
        // Unconfigured installs open straight into settings; otherwise stay in the tray
        var openScreen by remember {
            mutableStateOf(if (isConfigured) null else Screen.CONFIG)
        }
        val trayState = rememberTrayState()
        // Reassigned on each recomposition, but it is the same remembered tray state each time.
        BackupNotifier.trayState = trayState

        Tray(
            icon = trayIconPainter(),
            state = trayState,
            tooltip = "WoW Backup",
            onAction = { openScreen = Screen.STATUS },
        ) {
            Item("Status") { openScreen = Screen.STATUS }
            Item("Settings") { openScreen = Screen.CONFIG }
            Separator()
            Item("Quit") {
                BackupScheduler.stop()
                exitApplication()
            }
        }

        openScreen?.let { screen ->
            val windowState = remember(screen) {
                WindowState(
                    position = trayAlignedPosition(),
                    size = DpSize(480.dp, 620.dp),
                )
            }
            Window(
                onCloseRequest = { openScreen = null },
                state = windowState,
                title = "WoW Backup",
                icon = trayIconPainter(),
                resizable = true,
            ) {
                App(initialScreen = screen, onNavigate = { openScreen = it })
            }
        }
    }
}

/**
 * Example on Windows with a 1920x1080 screen, a 40 px bottom inset and no right inset: x =
 * 1920-480-0-8 = 1432 and y = 1080-620-40-8 = 412.
 */
private fun trayAlignedPosition(): WindowPosition {
    val ge = GraphicsEnvironment.getLocalGraphicsEnvironment()
    val screenBounds = ge.defaultScreenDevice.defaultConfiguration.bounds
    val insets = Toolkit.getDefaultToolkit()
        .getScreenInsets(ge.defaultScreenDevice.defaultConfiguration)

    // These match the DpSize given in main, so the window's far edges land at the margin.
    val w = 480
    val h = 620
    val margin = 8

    val x = screenBounds.width - w - insets.right - margin
    val y = when (Platform.current) {
        // macOS menu bar is top-right — align just below it
        OS.Mac -> insets.top + margin

        // Windows system tray is bottom-right — align just above it
        OS.Windows -> screenBounds.height - h - insets.bottom - margin

        // Other platforms — assume top-right menu bar like macOS
        else -> insets.top + margin
    }

    // AWT pixel values are used directly as dp, without any scale conversion.
    return WindowPosition.Absolute(x.dp, y.dp)
}
