/*
 * Keeps an editable draft of the app configuration for a settings screen, seeded from the stored
 * config in ConfigManager and exposed as a read-only state flow. Each update method copies the
 * draft with one changed field and clears the saved flag, and some also clear that field's error
 * entry. Errors and warnings are maps keyed by "wowPath", "backupPath" and "folders". Nothing is
 * stored until save() validates the whole draft, except theme and accent, which are written at
 * once.
 */
package com.jalletia.selnonor.ui.config

import androidx.lifecycle.ViewModel
import com.jalletia.selnonor.config.AccentColor
import com.jalletia.selnonor.config.ConfigManager
import com.jalletia.selnonor.config.ThemeMode
import com.jalletia.selnonor.platform.StartupManager
import com.jalletia.selnonor.platform.WoWLocations
import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalTime

internal val logger = KotlinLogging.logger {}

class ConfigViewModel : ViewModel() {
    /**
     * The draft is read from ConfigManager once, at construction; later changes to the stored
     * config don't reach it unless resetToSaved() is called.
     */
    private val _state = MutableStateFlow(ConfigUiState(ConfigManager.config.value))
    val state: StateFlow<ConfigUiState> = _state.asStateFlow()

    fun updateWoWPath(path: String) {
        val dir = File(path)
        // validation is null only when the path doesn't exist, and that null selects the
        // "Directory does not exist." branch below.
        val validation = if (dir.exists()) WoWLocations.validateWoWInstall(dir) else null

        // The validator may return a different directory than the one typed; when it does, the
        // draft stores that resolved path instead of the raw input.
        val resolvedPath = validation?.resolvedDir?.absolutePath ?: path

        // Every branch sets or removes both the "wowPath" error and warning, so messages from a
        // previously entered path never carry over.
        _state.update { current ->
            val newErrors = current.errors.toMutableMap()
            val newWarnings = current.warnings.toMutableMap()

            if (validation == null) {
                newErrors["wowPath"] = "Directory does not exist."
                newWarnings.remove("wowPath")
            } else if (!validation.isValid) {
                newErrors["wowPath"] = validation.error ?: "Not a valid WoW installation."
                newWarnings.remove("wowPath")
            } else {
                newErrors.remove("wowPath")
                if (validation.warnings.isNotEmpty()) {
                    newWarnings["wowPath"] = validation.warnings
                } else {
                    newWarnings.remove("wowPath")
                }
            }

            // The raw validation result, or null for a missing directory, is kept in state
            // alongside the messages derived from it.
            current.copy(
                config = current.config.copy(wowInstallPath = resolvedPath),
                errors = newErrors,
                warnings = newWarnings,
                saved = false,
                validation = validation,
            )
        }

        if (resolvedPath != path) {
            logger.info { "WoW path resolved: $path -> $resolvedPath" }
        }
    }

    fun updateBackupPath(path: String) {
        // The new backup path isn't checked here; only its old error is dropped, and checks happen
        // again in save().
        _state.update { current ->
            current.copy(
                config = current.config.copy(backupPath = path),
                errors = current.errors - "backupPath",
                saved = false,
            )
        }
    }

    fun updateBackupTime(time: LocalTime) {
        _state.update { current ->
            current.copy(
                config = current.config.copy(backupTimeOfDay = time),
                saved = false,
            )
        }
    }

    fun updateBackupHistoryCount(count: Int) {
        _state.update { current ->
            current.copy(
                config = current.config.copy(backupHistoryCount = count.coerceIn(1, 30)),
                saved = false,
            )
        }
    }

    fun updateForceBackup(enabled: Boolean) {
        _state.update { current ->
            current.copy(
                config = current.config.copy(forceBackupWhileRunning = enabled),
                saved = false,
            )
        }
    }

    fun updateBackupWtf(enabled: Boolean) {
        _state.update { current ->
            current.copy(
                config = current.config.copy(backupWtf = enabled),
                errors = current.errors - "folders",
                saved = false,
            )
        }
    }

    fun updateBackupInterface(enabled: Boolean) {
        _state.update { current ->
            current.copy(
                config = current.config.copy(backupInterface = enabled),
                errors = current.errors - "folders",
                saved = false,
            )
        }
    }

    fun updateCompression(enabled: Boolean) {
        _state.update { current ->
            current.copy(
                config = current.config.copy(compressionEnabled = enabled),
                saved = false,
            )
        }
    }

    fun updateNotifications(enabled: Boolean) {
        _state.update { current ->
            current.copy(
                config = current.config.copy(notificationsEnabled = enabled),
                saved = false,
            )
        }
    }

    fun updateRunAtStartup(enabled: Boolean) {
        _state.update { current ->
            current.copy(
                config = current.config.copy(runAtStartup = enabled),
                saved = false,
            )
        }
    }

    fun updateThemeMode(mode: ThemeMode) {
        _state.update { current ->
            current.copy(config = current.config.copy(themeMode = mode))
        }
        // Theme and accent are saved immediately, without validation and without touching the
        // saved flag. Only that field is written onto the stored config, so pending edits in
        // other fields stay in the draft.
        ConfigManager.save(ConfigManager.config.value.copy(themeMode = mode))
    }

    fun updateAccentColor(color: AccentColor) {
        _state.update { current ->
            current.copy(config = current.config.copy(accentColor = color))
        }
        ConfigManager.save(ConfigManager.config.value.copy(accentColor = color))
    }

    fun detectWoWLocation() {
        // A found location goes through updateWoWPath, so it gets the same resolving, validation
        // and messages as a typed path.
        val detected = WoWLocations.findWoWInstall()
        if (detected != null) {
            val detectedPath = detected.absolutePath
            updateWoWPath(detectedPath)
            logger.info { "Auto-detected WoW at: $detected" }
        } else {
            // When nothing is found, only the error is set; the current path, warnings and saved
            // flag are left as they were.
            _state.update { current ->
                current.copy(
                    errors = current.errors + ("wowPath" to
                        "Could not find WoW in default locations."),
                )
            }
        }
    }

    fun save(): Boolean {
        // Validation always runs on the full draft before anything is written, so an invalid draft
        // never reaches ConfigManager or StartupManager.
        val errors = validate()
        if (errors.isNotEmpty()) {
            // The whole errors map is replaced, so any error validate() doesn't reproduce, such as
            // the auto-detect message, disappears here.
            _state.update { it.copy(errors = errors, saved = false) }
            return false
        }

        ConfigManager.save(_state.value.config)
        // Startup registration follows the saved draft's flag, and runs only after the config
        // itself has been stored.
        StartupManager.setEnabled(_state.value.config.runAtStartup)
        _state.update { it.copy(errors = emptyMap(), saved = true) }
        logger.info { "Configuration saved" }
        return true
    }

    fun resetToSaved() {
        // Builds a fresh state from the stored config, dropping every unsaved edit along with the
        // current errors and warnings.
        _state.value = ConfigUiState(ConfigManager.config.value)
    }

    private fun validate(): Map<String, String> {
        // Checks the draft with the same keys the update methods clear, so each inline clear lines
        // up with a rule here.
        val config = _state.value.config
        val errors = mutableMapOf<String, String>()

        // WoW path
        val wowPath = config.wowInstallPath
        if (wowPath.isNullOrBlank()) {
            errors["wowPath"] = "WoW install location is required."
        } else {
            val dir = File(wowPath)
            if (!dir.exists()) {
                errors["wowPath"] = "Directory does not exist."
            } else {
                // The install is validated again against the file system at save time; validation
                // warnings don't block saving, only isValid does.
                val validation = WoWLocations.validateWoWInstall(dir)
                if (!validation.isValid) {
                    errors["wowPath"] = validation.error ?: "Not a valid WoW installation."
                }
            }
        }

        // Backup path
        val backupPath = config.backupPath
        if (backupPath.isNullOrBlank()) {
            errors["backupPath"] = "Backup destination is required."
        } else {
            val dir = File(backupPath)
            // The checks run in order and stop at the first failure, so each field gets one
            // message at most.
            if (!dir.exists()) {
                errors["backupPath"] = "Directory does not exist."
            } else if (!dir.isDirectory) {
                errors["backupPath"] = "Not a directory."
            } else if (!dir.canWrite()) {
                errors["backupPath"] = "Directory is not writable."
            }
        }

        // Folder selection
        if (!config.backupWtf && !config.backupInterface) {
            errors["folders"] = "At least one folder must be selected for backup."
        }

        return errors
    }
}
