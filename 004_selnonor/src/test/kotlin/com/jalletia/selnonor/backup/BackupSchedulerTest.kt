package com.jalletia.selnonor.backup

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime

class BackupSchedulerTest {
    private val three = LocalTime(3, 0)

    @Test
    fun nextRunIsTheFirstBackupTimeStrictlyAfterNow() {
        // Still ahead today
        assertEquals(LocalDateTime(2024, 5, 10, 3, 0), BackupScheduler.nextRunTime(LocalDateTime(2024, 5, 10, 2, 59), three))
        // Exactly now, or already passed: tomorrow, so a finished run is not repeated
        assertEquals(LocalDateTime(2024, 5, 11, 3, 0), BackupScheduler.nextRunTime(LocalDateTime(2024, 5, 10, 3, 0), three))
        assertEquals(LocalDateTime(2024, 5, 11, 3, 0), BackupScheduler.nextRunTime(LocalDateTime(2024, 5, 10, 23, 30), three))
        // Across the end of a month, of a leap February and of a year
        assertEquals(LocalDateTime(2024, 3, 1, 3, 0), BackupScheduler.nextRunTime(LocalDateTime(2024, 2, 29, 4, 0), three))
        assertEquals(LocalDateTime(2024, 2, 29, 3, 0), BackupScheduler.nextRunTime(LocalDateTime(2024, 2, 28, 12, 0), three))
        assertEquals(LocalDateTime(2025, 1, 1, 3, 0), BackupScheduler.nextRunTime(LocalDateTime(2024, 12, 31, 3, 1), three))
    }
}
