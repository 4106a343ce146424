/*
 * Holds one backup run's outcome: the written backup with counts, size and duration, or a failure
 * reason and optional cause.
 */
package com.jalletia.selnonor.backup

import java.io.File

/**
 * Result of a backup operation.
 */
sealed class BackupResult {
    data class Success(
        val backupPath: File,
        val fileCount: Int,
        val sizeBytes: Long,
        val durationMs: Long,
    ) : BackupResult()

    data class Failure(
        val reason: String,
        val exception: Throwable? = null,
    ) : BackupResult()
}
