package com.jalletia.selnonor.backup

import androidx.compose.ui.window.Notification
import androidx.compose.ui.window.TrayState
import com.jalletia.selnonor.config.AppConfig
import com.jalletia.selnonor.config.ConfigManager
import io.github.oshai.kotlinlogging.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Fire native OS notifications at backup lifecycle points via the
 * tray icon's [TrayState].
 *
 * All public functions are gated on [AppConfig.notificationsEnabled].
 * When the flag is false, calls are no-ops — even
 * notifyBackupFailed is silenced.
 *
 * Notifications go through the tray icon's [TrayState] — no AWT Robot
 * or platform-specific dispatcher is used.
 */
object BackupNotifier {
    /** Tray state used to send notifications; nothing is sent while it is null. */
    var trayState: TrayState? = null

    fun notifyBackupStarted() {
        send("Backup in progress...", Notification.Type.None)
    }

    fun notifyBackupComplete(fileCount: Int, sizeMb: String) {
        send("Backup complete ($fileCount files, $sizeMb)", Notification.Type.None)
    }

    fun notifyBackupFailed(reason: String) {
        send("Backup failed: $reason", Notification.Type.Error)
    }

    fun notifyBackupSkipped(reason: String) {
        send("Backup skipped — $reason", Notification.Type.Warning)
    }

    private fun send(message: String, type: Notification.Type) {
        // The config is read on every call, so toggling notifications takes effect on the next
        // send.
        if (!ConfigManager.config.value.notificationsEnabled) {
            logger.debug { "Notification suppressed (disabled): $message" }
            return
        }
        // Messages sent before trayState is assigned are dropped after logging, not queued for
        // later.
        val tray = trayState ?: run {
            logger.warn { "Cannot send notification, TrayState not set: $message" }
            return
        }
        logger.info { "Notification: $message" }
        tray.sendNotification(Notification("WoW Backup", message, type))
    }
}
