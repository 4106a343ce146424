package com.jalletia.selnonor.backup

import java.io.File
import kotlinx.datetime.LocalDateTime

/**
 * A single backup entry: either a timestamped directory or a compressed `.zip`
 * backup, as indicated by [isCompressed].
 *
 * [sizeBytes] is computed lazily on first access so directory listing stays cheap.
 */
class BackupEntry(
    val path: File,
    val timestamp: LocalDateTime,
    val isCompressed: Boolean,
    private val sizeComputer: () -> Long,
) {
    /**
     * Computed at most once per entry, so later changes on disk do not change the value.
     */
    val sizeBytes: Long by lazy { sizeComputer() }
}
