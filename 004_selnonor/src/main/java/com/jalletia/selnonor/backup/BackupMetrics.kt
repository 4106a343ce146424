package com.jalletia.selnonor.backup

/** File count and byte size of a backup entry. */
data class BackupMetrics(
    val fileCount: Int,
    val sizeBytes: Long,
)
