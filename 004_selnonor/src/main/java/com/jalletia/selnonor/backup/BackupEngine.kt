/*
 * Backs up the WTF and Interface folders of a game install, as selected in config, into a
 * timestamped folder copy or a single zip under the backup directory, and publishes progress
 * through a StateFlow. runBackup runs on the IO dispatcher. It validates the configured paths,
 * chooses the source folders and counts their regular files to get the progress total. It then
 * hands off to backupCopy or backupZip. Progress is cleared in a finally block whatever the
 * outcome, and cancellation is rethrown instead of being turned into a Failure.
 */
package com.jalletia.selnonor.backup

import com.jalletia.selnonor.config.AppConfig
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.buffered
import kotlin.io.copyTo
import kotlin.io.walkTopDown
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private val logger: KLogger = KotlinLogging.logger {}

object BackupEngine {

    /**
     * Names both the copy folder and the zip file, so it uses only digits, hyphens and an
     * underscore, which are usable in a file name.
     */
    private val TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss")

    /**
     * Null means no backup is in progress; runBackup resets it to null when it ends.
     */
    private val _progress = MutableStateFlow<BackupProgress?>(null)
    val progress: StateFlow<BackupProgress?> = _progress.asStateFlow()

    /**
     * Missing or nonexistent paths produce a Failure result rather than an exception.
     */
    suspend fun runBackup(config: AppConfig): BackupResult = withContext(Dispatchers.IO) {
        val wowPath = config.wowInstallPath
            ?: return@withContext BackupResult.Failure("WoW install path not set.")
        val backupPath = config.backupPath
            ?: return@withContext BackupResult.Failure("Backup path not set.")

        val wowDir   = File(wowPath)
        val backupDir = File(backupPath)

        if (!wowDir.exists())   return@withContext BackupResult.Failure("WoW directory does not exist: $wowPath")
        if (!backupDir.exists()) return@withContext BackupResult.Failure("Backup directory does not exist: $backupPath")

        // A folder that is enabled but missing is only logged, so a backup can go ahead with just
        // one of the two folders.
        val sourceFolders = buildList {
            if (config.backupWtf) {
                val wtf = File(wowDir, "WTF")
                if (wtf.exists()) add(wtf) else logger.warn { "WTF folder not found at $wtf" }
            }
            if (config.backupInterface) {
                val iface = File(wowDir, "Interface")
                if (iface.exists()) add(iface) else logger.warn { "Interface folder not found at $iface" }
            }
        }

        // Reached when both flags are off or every enabled folder is missing.
        if (sourceFolders.isEmpty()) return@withContext BackupResult.Failure("No folders found to backup.")

        // Counts only regular files, matching what both backup modes write, and closes each walk
        // stream through use; this total is what the last-file progress emit compares against.
        val totalFiles = sourceFolders.sumOf { folder ->
            Files.walk(folder.toPath()).use { walk -> walk.filter { Files.isRegularFile(it) }.count().toInt() }
        }
        logger.info { "Starting backup of $totalFiles files from ${sourceFolders.map { it.name }}" }

        val startTime = System.currentTimeMillis()
        val timestamp = LocalDateTime.now().format(TIMESTAMP_FORMAT)

        // The try expression's value is the result of whichever mode ran; any non-cancellation
        // exception becomes a Failure that carries its message.
        try {
            if (config.compressionEnabled)
                backupZip(wowDir, sourceFolders, backupDir, timestamp, totalFiles)
            else
                backupCopy(wowDir, sourceFolders, backupDir, timestamp, totalFiles)
        } catch (e: CancellationException) {
            logger.info { "Backup cancelled" }
            // Rethrown so coroutine cancellation keeps propagating instead of being reported as a
            // failed backup.
            throw e
        } catch (e: Exception) {
            logger.error(e) { "Backup failed" }
            BackupResult.Failure("Backup failed: ${e.message}", e)
        } finally {
            // Runs on success, failure and cancellation alike, so observers never keep a stale
            // progress value.
            _progress.value = null
            val elapsed = System.currentTimeMillis() - startTime
            logger.info { "Backup operation finished in ${elapsed}ms" }
        }
    }

    private suspend fun backupCopy(
        wowDir: File,
        sourceFolders: List<File>,
        backupDir: File,
        timestamp: String,
        totalFiles: Int
    ): BackupResult = coroutineScope {
        // Relative layout is preserved under the timestamp folder, e.g. WTF/Account/a.txt goes to
        // <backupDir>/<timestamp>/WTF/Account/a.txt.
        val destDir: Path = File(backupDir, timestamp).toPath()
        Files.createDirectories(destDir)
        val wowPath = wowDir.toPath()

        val completed = AtomicInteger(0)
        // Atomics because several workers update these counters at the same time.
        val totalSize = AtomicLong(0L)

        // The bounded capacity makes the producer suspend when workers fall 256 files behind,
        // which caps memory use.
        val channel = Channel<Pair<Path, Path>>(capacity = 256)

        // The producer closes the channel once every file is sent, which ends each worker's
        // for-loop once the queue drains; without it joinAll would never return.
        val producer = launch { produceSourceFiles(sourceFolders, wowPath, channel) }

        // For example, 1 core gives 2 workers, 4 cores give 4 and 16 cores give 8.
        val workerCount = Runtime.getRuntime().availableProcessors().coerceIn(2, 8)
        val workers = (1..workerCount).map {
            launch {
                // The throttle timestamp is per worker, so with 8 workers up to 8 updates can be
                // emitted in each 100 ms window.
                var lastEmitNs = 0L
                for ((source, relative) in channel) {
                    ensureActive()
                    val dest = destDir.resolve(relative)
                    // Creates parent folders for each file; this does nothing when they already
                    // exist.
                    Files.createDirectories(dest.parent)
                    Files.copy(source, dest, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
                    totalSize.addAndGet(Files.size(source))
                    val done = completed.incrementAndGet()
                    val now = System.nanoTime()
                    // Emit progress at most every 100 ms, and always for the last file
                    if (now - lastEmitNs >= 100_000_000L || done == totalFiles) {
                        lastEmitNs = now
                        _progress.value = BackupProgress(totalFiles, done, relative.toString())
                    }
                }
            }
        }

        // Workers finish once the channel is closed and drained, and the producer is then joined
        // before the totals are read.
        workers.joinAll()
        producer.join()

        val finalCompleted = completed.get()
        logger.info { "Backup complete: $finalCompleted files copied to $destDir" }
        BackupResult.Success(destDir.toFile(), finalCompleted, totalSize.get(), 0L)
    }

    private suspend fun backupZip(
        wowDir: File,
        sourceFolders: List<File>,
        backupDir: File,
        timestamp: String,
        totalFiles: Int
    ): BackupResult {
        val zipFile = File(backupDir, "$timestamp.zip")
        val wowPath = wowDir.toPath()
        // Plain variables are enough because every entry is written sequentially in one coroutine.
        var completed = 0
        var lastEmitNs = 0L

        // use closes the stream, which finishes the archive before its length is read below.
        ZipOutputStream(zipFile.outputStream().buffered()).use { zos ->
            for (folder in sourceFolders) {
                for (file in folder.walkTopDown().filter { it.isFile }) {
                    currentCoroutineContext().ensureActive()
                    val source = file.toPath()
                    // Entry names are relative to the install folder, so the archive keeps the WTF
                    // or Interface prefix.
                    val relativePath = wowPath.relativize(source).toString()
                    val entry = ZipEntry(relativePath).apply {
                        // Keeps each source file's modification time inside the archive.
                        time = Files.getLastModifiedTime(source).toMillis()
                    }
                    zos.putNextEntry(entry)
                    Files.newInputStream(source).buffered().use { it.copyTo(zos) }
                    zos.closeEntry()
                    completed++
                    val now = System.nanoTime()
                    if (now - lastEmitNs >= 100_000_000L || completed == totalFiles) {
                        lastEmitNs = now
                        _progress.value = BackupProgress(totalFiles, completed, relativePath)
                    }
                }
            }
        }

        logger.info { "Backup complete: $completed files compressed to $zipFile (${zipFile.length()} bytes)" }
        // The byte count here is the compressed archive size, whereas copy mode reports the summed
        // size of the source files.
        return BackupResult.Success(zipFile, completed, zipFile.length(), 0L)
    }
}
