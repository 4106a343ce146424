package platform

import java.io.File
import java.security.MessageDigest
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

/** The rules the desktop updater decides by: which installs it leaves alone, and the installer hash. */
class AutoUpdaterTest {
    @Test
    fun `the hash of a file read over several buffers is the SHA-256 of all its bytes`() {
        val bytes = ByteArray(200_000) { (it * 31 + it / 7).toByte() }
        val file = File.createTempFile("installer", ".msi").apply { deleteOnExit(); writeBytes(bytes) }
        val expected = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

        assertEquals(expected, sha256(file))
        assertNull(sha256(File(file.path + ".missing")))
    }

    @Test
    fun `an install inside a WindowsApps folder counts as a store install, whatever the slashes and case`() {
        assertTrue(isStoreInstall("""C:\Program Files\WindowsApps\Lorriza_1.2.0_x64\Lorriza.exe"""))
        assertTrue(isStoreInstall("C:/Program Files/windowsapps/Lorriza/Lorriza.exe"))
        assertFalse(isStoreInstall("""C:\Program Files\Lorriza\Lorriza.exe"""))
        assertFalse(isStoreInstall("""C:\Users\me\WindowsAppsBackup\Lorriza.exe"""))
    }
}
