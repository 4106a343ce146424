/*
 * Checks BackupHistory against a folder that mixes timestamp-named backup folders and .zip files
 * with entries of other names. Of the seven entries, five count as backups. Pruning to 2 must keep
 * the two newest by name, zips and folders alike, list them newest first, and leave the other
 * entries untouched.
 */
package com.jalletia.selnonor.backup

import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class BackupHistoryTest {
    private fun folder(): File = Files.createTempDirectory("backups").toFile()

    @Test
    fun pruningKeepsTheNewestAndIgnoresForeignNames() {
        val dir = folder()
        listOf("2024-01-01_10-00-00", "2024-01-02_10-00-00", "2024-01-03_10-00-00").forEach {
            File(dir, "$it/WTF").mkdirs()
        }
        File(dir, "2024-01-04_10-00-00.zip").writeBytes(ByteArray(0))
        File(dir, "2023-12-31_10-00-00.zip").writeBytes(ByteArray(0))
        File(dir, "notes").mkdirs()
        File(dir, "2024-01-05_10-00-00.txt").writeText("not a backup")

        assertEquals(5, BackupHistory.countBackups(dir))
        // By name, 2024-01-04.zip and the 2024-01-03 folder are the newest two. So 2023-12-31.zip
        // and the 01-01 and 01-02 folders go, while the 01-05 .txt, though newer by name, is not a
        // backup and is neither kept nor removed.
        BackupHistory.pruneOldBackups(dir, 2)

        assertEquals(
            listOf("2024-01-04_10-00-00.zip", "2024-01-03_10-00-00"),
            BackupHistory.listBackups(dir).map { it.path.name },
        )
        assert(File(dir, "notes").exists() && File(dir, "2024-01-05_10-00-00.txt").exists())
    }
}
