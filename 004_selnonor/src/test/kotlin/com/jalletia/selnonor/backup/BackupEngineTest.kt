/*
 * Runs BackupEngine.runBackup against a throwaway WoW folder built in a temp directory, then
 * checks the result against what is on disk. Each test instance builds its own root with two WTF
 * files and one AddOns file. The default config (interface and compression off) must therefore
 * copy exactly 2 files, and the zipped config with interface on exactly 3. The failure test also
 * checks that a failed run leaves nothing in the backups folder.
 */
package com.jalletia.selnonor.backup

import com.jalletia.selnonor.config.AppConfig
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipFile
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class BackupEngineTest {
    private val root: File = Files.createTempDirectory("engine").toFile()
    private val wow = File(root, "wow").apply {
        File(this, "WTF/Account/A").mkdirs()
        File(this, "WTF/Config.wtf").writeText("SET x 1")
        File(this, "WTF/Account/A/Saved.lua").writeText("vars")
        File(this, "Interface/AddOns/Foo").mkdirs()
        File(this, "Interface/AddOns/Foo/Foo.toc").writeText("toc")
    }
    private val backups = File(root, "backups").apply { mkdirs() }
    private val config = AppConfig(wowInstallPath = wow.path, backupPath = backups.path)

    @Test
    fun copyKeepsFolderPrefixesAndOnlyTheChosenFolders() = runBlocking {
        val result = BackupEngine.runBackup(config)

        assertIs<BackupResult.Success>(result)
        assertEquals(2, result.fileCount)
        // The backups folder must hold exactly one entry, the result's own path, so the run writes
        // nothing beside it.
        assertEquals(listOf(result.backupPath), backups.listFiles()!!.toList())
        assertEquals("vars", File(result.backupPath, "WTF/Account/A/Saved.lua").readText())
        assertEquals("SET x 1", File(result.backupPath, "WTF/Config.wtf").readText())
        // The AddOns file exists in the source, so its absence proves the Interface folder is
        // skipped when backupInterface is off.
        assertFalse(File(result.backupPath, "Interface").exists())
        assertEquals(1, BackupHistory.countBackups(backups))
    }

    @Test
    fun zipHoldsEveryChosenFileUnderItsRelativePath() = runBlocking {
        val result = BackupEngine.runBackup(config.copy(compressionEnabled = true, backupInterface = true))

        assertIs<BackupResult.Success>(result)
        assertTrue(result.backupPath.name.endsWith(".zip"))
        ZipFile(result.backupPath).use { zip ->
            val names = zip.entries().toList().map { it.name.replace('\\', '/') }.sorted()
            assertEquals(listOf("Interface/AddOns/Foo/Foo.toc", "WTF/Account/A/Saved.lua", "WTF/Config.wtf"), names)
            assertEquals("SET x 1", zip.getInputStream(zip.getEntry("WTF/Config.wtf")).reader().readText())
        }
        assertEquals(3, result.fileCount)
        assertEquals(1, BackupHistory.listBackups(backups).size)
    }

    @Test
    fun missingSourcesFailWithoutWritingABackup() = runBlocking {
        assertIs<BackupResult.Failure>(BackupEngine.runBackup(config.copy(wowInstallPath = File(root, "none").path)))
        assertIs<BackupResult.Failure>(BackupEngine.runBackup(config.copy(backupPath = File(root, "none").path)))
        // With WTF removed, the default config has no chosen folder left to copy, and the run must
        // still fail.
        File(wow, "WTF").deleteRecursively()
        assertIs<BackupResult.Failure>(BackupEngine.runBackup(config))
        // This is checked after all three failures, so none of them may leave a partial backup
        // behind.
        assertEquals(0, backups.listFiles()!!.size)
    }
}
