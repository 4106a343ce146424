/*
 * Holds the app's settings as one immutable serializable value, with a default for every field, so
 * stored data missing some fields still decodes. isConfigured checks whether both path settings
 * are filled in.
 */
package com.jalletia.selnonor.config

import kotlinx.datetime.LocalTime
import kotlinx.serialization.Serializable

@Serializable
data class AppConfig(
    // paths
    val wowInstallPath: String? = null,
    val backupPath: String? = null,

    // backup options
    val backupTimeOfDay: LocalTime = LocalTime(hour = 3, minute = 0),
    val backupHistoryCount: Int = 5,
    val forceBackupWhileRunning: Boolean = false,
    val backupWtf: Boolean = true,
    val backupInterface: Boolean = false,
    val compressionEnabled: Boolean = false,

    // app options
    val notificationsEnabled: Boolean = true,
    val runAtStartup: Boolean = false,

    // ui
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val accentColor: AccentColor = AccentColor.PURPLE,
) {
    /**
     * True only when both paths are non-null and contain a non-whitespace character; for example,
     * backupPath = "  " gives false.
     */
    fun isConfigured(): Boolean =
        !wowInstallPath.isNullOrBlank() && !backupPath.isNullOrBlank()
}
