package com.jalletia.selnonor.backup

import com.jalletia.selnonor.config.ConfigManager
import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.atTime
import kotlinx.datetime.plus
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toKotlinLocalDateTime

private val logger = KotlinLogging.logger {}

/**
 * The value is in nanoseconds, so compare it only against nanosecond durations.
 */
private const val THROTTLE_INTERVAL_NS = 100_000_000L // 100ms in nanoseconds

/** How often the loop wakes to follow clock and config changes and to look for a running game. */
private const val CHECK_INTERVAL_MS = 30_000L

/**
 * Runs one backup a day at [com.jalletia.selnonor.config.AppConfig.backupTimeOfDay], and on demand
 * through [runNow]. Only one backup runs at a time.
 */
object BackupScheduler {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val backupLock = Mutex()
    private var loopJob: Job? = null

    private val _state = MutableStateFlow(SchedulerState())
    val state: StateFlow<SchedulerState> = _state.asStateFlow()

    fun start() {
        if (loopJob?.isActive == true) return
        loopJob = scope.launch {
            launch { forwardProgress() }
            var plannedFor = ConfigManager.config.value.backupTimeOfDay
            var next = nextRunTime(now(), plannedFor)
            while (isActive) {
                val timeOfDay = ConfigManager.config.value.backupTimeOfDay
                // A changed backup time replans at once instead of waiting for the old slot.
                if (timeOfDay != plannedFor) {
                    plannedFor = timeOfDay
                    next = nextRunTime(now(), plannedFor)
                }
                _state.update { it.copy(nextBackupTime = next, isWoWRunning = WoWProcessDetector.isWoWRunning()) }
                if (now() >= next) {
                    runBackup()
                    next = nextRunTime(now(), plannedFor)
                    _state.update { it.copy(nextBackupTime = next) }
                }
                val untilNext = Duration.between(java.time.LocalDateTime.now(), next.toJavaLocalDateTime()).toMillis()
                // Wakes early when the backup time is changed in the settings.
                withTimeoutOrNull(untilNext.coerceIn(1L, CHECK_INTERVAL_MS)) {
                    ConfigManager.config.first { it.backupTimeOfDay != plannedFor }
                }
            }
        }
        logger.info { "Backup scheduler started" }
    }

    fun stop() {
        loopJob?.cancel()
        loopJob = null
        logger.info { "Backup scheduler stopped" }
    }

    /** Starts a backup now unless one is already running. */
    fun runNow() {
        scope.launch { runBackup() }
    }

    /**
     * The first [timeOfDay] strictly after [now]: today while it is still ahead, else tomorrow, so
     * a backup that ends within its own minute is not repeated.
     */
    fun nextRunTime(now: LocalDateTime, timeOfDay: LocalTime): LocalDateTime {
        val today = now.date.atTime(timeOfDay)
        return if (today > now) today else now.date.plus(1, DateTimeUnit.DAY).atTime(timeOfDay)
    }

    private suspend fun runBackup() {
        if (!backupLock.tryLock()) {
            logger.info { "Backup already running" }
            return
        }
        try {
            backup()
        } finally {
            backupLock.unlock()
        }
    }

    private suspend fun backup() {
        val config = ConfigManager.config.value
        if (!config.isConfigured()) {
            logger.info { "Backup skipped: not configured" }
            return
        }
        val wowRunning = WoWProcessDetector.isWoWRunning()
        _state.update { it.copy(isWoWRunning = wowRunning) }
        if (wowRunning && !config.forceBackupWhileRunning) {
            logger.info { "Backup skipped: WoW is running" }
            BackupNotifier.notifyBackupSkipped("WoW is running")
            _state.update {
                it.copy(lastBackupTime = now(), lastBackupResult = BackupResult.Failure("Skipped: WoW is running."))
            }
            return
        }

        _state.update { it.copy(isRunning = true) }
        BackupNotifier.notifyBackupStarted()
        val startMs = System.currentTimeMillis()
        val result = try {
            when (val r = BackupEngine.runBackup(config)) {
                is BackupResult.Success -> r.copy(durationMs = System.currentTimeMillis() - startMs)
                is BackupResult.Failure -> r
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The engine lets errors from its file count through; they end this run, not the loop.
            logger.error(e) { "Backup failed" }
            BackupResult.Failure("Backup failed: ${e.message}", e)
        } finally {
            _state.update { it.copy(isRunning = false, currentProgress = null) }
        }

        when (result) {
            is BackupResult.Success -> {
                BackupHistory.pruneOldBackups(File(config.backupPath!!), config.backupHistoryCount)
                BackupNotifier.notifyBackupComplete(result.fileCount, "%.1f MB".format(result.sizeBytes / 1_048_576.0))
            }
            is BackupResult.Failure -> BackupNotifier.notifyBackupFailed(result.reason)
        }
        _state.update { it.copy(lastBackupTime = now(), lastBackupResult = result) }
    }

    /** Passes engine progress on to [state], at most one update per [THROTTLE_INTERVAL_NS]. */
    private suspend fun forwardProgress() {
        var lastEmitNs = 0L
        BackupEngine.progress.collect { progress ->
            val nowNs = System.nanoTime()
            if (progress == null || progress.completedFiles == progress.totalFiles ||
                nowNs - lastEmitNs >= THROTTLE_INTERVAL_NS
            ) {
                lastEmitNs = nowNs
                _state.update { it.copy(currentProgress = progress) }
            }
        }
    }

    private fun now(): LocalDateTime = java.time.LocalDateTime.now().toKotlinLocalDateTime()
}
