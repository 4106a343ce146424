/*
 * Builds the status screen's state by merging several long-lived flows into one StatusUiState and
 * running one update check. Each collector launched in init copies only its own fields into _state
 * through update, so the collectors do not undo each other's changes. The one exception is
 * totalBackups, which is recounted both when the backup path changes and when a new backup result
 * arrives. The action methods read the current snapshot of the state, so openBackupFolder and
 * openRelease do nothing until a path or update info has been stored.
 */
package com.jalletia.selnonor.ui.status

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalletia.selnonor.backup.BackupHistory
import com.jalletia.selnonor.backup.BackupResult
import com.jalletia.selnonor.backup.BackupScheduler
import com.jalletia.selnonor.config.ConfigManager
import com.jalletia.selnonor.platform.DesktopActions
import com.jalletia.selnonor.update.UpdateChecker
import com.jalletia.selnonor.update.UpdateService
import java.io.File
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime

/**
 * Follows the config, the scheduler and the backup folder, and checks once for a newer release.
 */
class StatusViewModel(
    private val updateService: UpdateService = UpdateChecker(),
) : ViewModel() {
    private val _state = MutableStateFlow(StatusUiState())
    val state: StateFlow<StatusUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            ConfigManager.config.collect { config ->
                _state.update {
                    // This runs again on every config emission, so these two flags always follow
                    // the latest saved config.
                    it.copy(isConfigured = config.isConfigured(), forceBackupEnabled = config.forceBackupWhileRunning)
                }
            }
        }
        viewModelScope.launch {
            ConfigManager.config.collect(BackupPathCollector { path ->
                _state.update { it.copy(backupPath = path, totalBackups = countBackups(path)) }
            })
        }
        viewModelScope.launch {
            BackupScheduler.state.collect { scheduler ->
                _state.update {
                    it.copy(
                        lastBackupTime = scheduler.lastBackupTime?.let(::format),
                        nextBackupTime = scheduler.nextBackupTime?.let(::format),
                        isWoWRunning = scheduler.isWoWRunning,
                        isBackupRunning = scheduler.isRunning,
                        backupProgress = scheduler.currentProgress,
                    )
                }
            }
        }
        viewModelScope.launch {
            BackupScheduler.state.collect(LastBackupResultCollector { result ->
                _state.update {
                    it.copy(
                        lastBackupSuccess = result?.let { r -> r is BackupResult.Success },
                        lastBackupStatus = result?.let(::describe),
                        totalBackups = countBackups(it.backupPath),
                    )
                }
            })
        }
        viewModelScope.launch {
            // This runs once per ViewModel, with no retry. If the check yields null, updateInfo
            // stays null and openRelease does nothing.
            val update = updateService.checkForUpdate()
            _state.update { it.copy(updateInfo = update) }
        }
    }

    fun backupNow() = BackupScheduler.runNow()

    fun openBackupFolder() {
        _state.value.backupPath?.let { DesktopActions.openFolder(File(it)) }
    }

    fun openRelease() {
        _state.value.updateInfo?.let { DesktopActions.openUrl(it.releaseUrl) }
    }

    /**
     * A null or blank path gives 0 without touching the file system, so a state with no path yet
     * shows zero backups.
     */
    private fun countBackups(path: String?): Int =
        if (path.isNullOrBlank()) 0 else BackupHistory.countBackups(File(path))

    /**
     * Example: 12 files, 3_145_728 bytes and 2500 ms give "Backed up 12 files, 3.0 MB in 2.5 s".
     * String.format uses the default locale, so the decimal mark can be a comma.
     */
    private fun describe(result: BackupResult): String = when (result) {
        is BackupResult.Success ->
            "Backed up %d files, %.1f MB in %.1f s".format(result.fileCount, result.sizeBytes / 1_048_576.0, result.durationMs / 1000.0)
        is BackupResult.Failure -> result.reason
    }

    /**
     * Example: 2024-05-10T03:00:42 becomes "2024-05-10 03:00", because the pattern drops seconds.
     */
    private fun format(time: LocalDateTime): String = time.toJavaLocalDateTime().format(TIME_FORMAT)

    private companion object {
        val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    }
}
