package com.jalletia.selnonor.backup

import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.zip.ZipFile

private val logger = KotlinLogging.logger {}

/**
 * Lists backup history entries (both directory backups and compressed `.zip` backups),
 * computes per-backup metrics (file count + size) on demand, and prunes
 * old backups down to a max count.
 */
object BackupHistory {

    /**
     * Only names in exactly this pattern count as backups. Fractional seconds or suffixes make an
     * entry invisible to listing, counting and pruning.
     */
    private val JAVA_TIMESTAMP_FORMAT =
        DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss")

    /**
     * Lists all valid backup entries in [backupDir], newest first.
     *
     * Recognises both timestamped directories and `.zip` files whose name matches the
     * `yyyy-MM-dd_HH-mm-ss` format. Extra files in the directory are silently ignored.
     */
    fun listBackups(backupDir: File): List<BackupEntry> {
        // A missing backup directory is not an error here; it simply has no backups.
        if (!backupDir.exists() || !backupDir.isDirectory) return emptyList()
        // listFiles returns null on an I/O error, which is treated as an empty list.
        return backupDir.listFiles()
            ?.mapNotNull { f -> parseBackupEntry(f) }
            ?.sortedByDescending { it.timestamp }
            ?: emptyList()
    }

    /** Returns the number of valid backup entries in [backupDir]. */
    fun countBackups(backupDir: File): Int =
        if (!backupDir.exists() || !backupDir.isDirectory) 0
        else backupDir.listFiles()?.count { f ->
            val name = f.nameWithoutExtension
            val isZip = f.extension.equals("zip", ignoreCase = true) && f.isFile
            val isDir = f.isDirectory
            (isZip || isDir) && try {
                // Keep these rules identical to parseBackupEntry, so this count equals
                // listBackups(backupDir).size.
                LocalDateTime.parse(name, JAVA_TIMESTAMP_FORMAT)
                true
            } catch (e: DateTimeParseException) {
                false
            }
        } ?: 0

    /**
     * Computes metrics on demand. Walks the directory or opens the zip.
     *
     * Note: for zip entries, fileCount is read from the ZIP central directory
     * without decompressing. For directory entries, walkTopDown
     * is used and only regular files are counted (not subdirectories).
     */
    fun computeMetrics(entry: BackupEntry): BackupMetrics =
        if (entry.isCompressed) {
            // Opening a corrupt or non-zip file throws, and the exception reaches the caller.
            // sizeBytes is the compressed size on disk.
            ZipFile(entry.path).use { zip ->
                BackupMetrics(fileCount = zip.size(), sizeBytes = entry.path.length())
            }
        } else {
            val dir = entry.path
            var count = 0
            var bytes = 0L
            // walkTopDown also yields the root and its subdirectories; the isFile filter drops
            // them from both totals.
            dir.walkTopDown().filter { it.isFile }.forEach {
                count++
                bytes += it.length()
            }
            BackupMetrics(fileCount = count, sizeBytes = bytes)
        }

    /**
     * Deletes oldest entries until only [maxCount] remain.
     * Deletion failures are logged and skipped.
     */
    fun pruneOldBackups(backupDir: File, maxCount: Int) {
        val sorted = listBackups(backupDir)
        // When maxCount is at least the entry count, nothing is deleted.
        if (sorted.size <= maxCount) return
        // Entries are sorted newest first, so the drop keeps the newest. For example, 7 entries
        // with maxCount 5 deletes the 2 oldest. A negative maxCount makes drop throw.
        val toDelete = sorted.drop(maxCount)
        toDelete.forEach { entry ->
            try {
                val deleted = if (entry.isCompressed) {
                    entry.path.delete()
                } else {
                    entry.path.deleteRecursively()
                }
                if (deleted) {
                    logger.info { "Pruned old backup: ${entry.path.name}" }
                } else {
                    logger.error { "Failed to delete old backup: ${entry.path.name}" }
                }
            } catch (e: Exception) {
                logger.error(e) { "Failed to delete old backup: ${entry.path.name}" }
            }
        }
    }

    private fun parseBackupEntry(file: File): BackupEntry? {
        // Strips only the last extension, so the timestamp must be the whole remaining name.
        val name = file.nameWithoutExtension
        val isZip = file.extension.equals("zip", ignoreCase = true) && file.isFile
        val isDir = file.isDirectory
        if (!isZip && !isDir) return null
        val javaTimestamp = try {
            LocalDateTime.parse(name, JAVA_TIMESTAMP_FORMAT)
        } catch (e: DateTimeParseException) {
            return null
        }
        // The pattern has no fractional seconds, so nanoseconds stay zero in both values.
        val kotlinTimestamp = kotlinx.datetime.LocalDateTime(
            year = javaTimestamp.year,
            monthNumber = javaTimestamp.monthValue,
            dayOfMonth = javaTimestamp.dayOfMonth,
            hour = javaTimestamp.hour,
            minute = javaTimestamp.minute,
            second = javaTimestamp.second,
        )
        // The lambda only captures the file. A directory tree is walked when sizeBytes is first
        // read, not while listing.
        val sizeComputer: () -> Long = if (isZip) {
            { file.length() }
        } else {
            {
                file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
            }
        }
        return BackupEntry(
            path = file,
            timestamp = kotlinTimestamp,
            isCompressed = isZip,
            sizeComputer = sizeComputer,
        )
    }
}
