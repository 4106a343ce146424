/*
 * Tests DesktopAutoUpdater.check against an HttpServer on a free local port that serves a JSON
 * manifest and an installer under /packages/. Each test sets the manifest through release and may
 * swap the served bytes. It then checks what is left in a fresh update folder and in
 * DesktopUpdates.state. isStoreInstall is checked on plain path strings.
 */
package platform

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.MessageDigest
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/** The updater's rules: which installs it leaves alone, and, against a local release server, which
 * release it takes and what it keeps. */
class DesktopAutoUpdaterTest {
    /**
     * A fixed 200 000-byte payload; served starts as the same array, so its SHA-256 matches the
     * manifest unless a test swaps it.
     */
    private val installer = ByteArray(200_000) { (it % 251).toByte() }
    private var served = installer
    private var manifest = ""
    private lateinit var server: HttpServer
    private lateinit var dir: File

    @BeforeEach
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/packages/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/packages/lorriza-windows.json" -> manifest.toByteArray()
                "/packages/Lorriza.msi" -> served
                else -> null
            }
            // A range is answered as a file server does: the rest of the file, or 416 past its end.
            val from = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.removeSuffix("-")?.toInt()
            // A header of bytes=1000- gives from = 1000 and a 206 reply carrying body.size - 1000
            // bytes; a start at or past the end, as with a complete .part file, gets 416.
            if (body != null && from != null) {
                if (from >= body.size) exchange.sendResponseHeaders(416, -1)
                else {
                    exchange.sendResponseHeaders(206, (body.size - from).toLong())
                    exchange.responseBody.write(body, from, body.size - from)
                }
                exchange.close()
                return@createContext
            }
            // Unknown paths get 404 with length -1, which sends no body.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        dir = Files.createTempDirectory("updates").toFile()
        DesktopAutoUpdater.packagesUrl = "http://127.0.0.1:${server.address.port}/packages"
        DesktopAutoUpdater.dir = dir
    }

    @AfterEach
    fun stop() {
        server.stop(0)
        dir.deleteRecursively()
    }

    /**
     * Int.MAX_VALUE makes the release count as newer than the running build and Int.MIN_VALUE as
     * not newer; the hash defaults to the real installer's.
     */
    private fun release(versionCode: Int, sha256: String = sha(installer)) {
        manifest = """{"versionCode":$versionCode,"versionName":"9.1","file":"Lorriza.msi",""" +
            """"size":${installer.size},"sha256":"$sha256","notes":"ignored"}"""
    }

    private fun sha(bytes: ByteArray) =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    @Test
    fun `a newer release is downloaded, checked and announced, older files are cleared`() = runBlocking {
        File(dir, "Lorriza-8.0.msi").writeText("old installer")
        release(Int.MAX_VALUE)

        DesktopAutoUpdater.check(DesktopOs.WINDOWS)

        assertContentEquals(installer, File(dir, "Lorriza-9.1.msi").readBytes())
        assertFalse(File(dir, "Lorriza-8.0.msi").exists())
        // The new file is named after versionName, the older installer is removed, and the state
        // becomes Ready with that version.
        assertEquals(DesktopUpdate.Ready("9.1"), DesktopUpdates.state.value)
    }

    @Test
    fun `a download whose hash differs is thrown away`() = runBlocking {
        release(Int.MAX_VALUE)
        // Changing one byte keeps the size but breaks the hash, so check throws and leaves neither
        // the finished file nor the .part behind.
        served = installer.copyOf().also { it[0] = 99 }

        assertFailsWith<IllegalStateException> { DesktopAutoUpdater.check(DesktopOs.WINDOWS) }

        assertFalse(File(dir, "Lorriza-9.1.msi").exists())
        assertFalse(File(dir, "Lorriza-9.1.msi.part").exists())
    }

    @Test
    fun `a partial download already at full size is fetched again, not resumed past its end`() = runBlocking {
        // A .part that already holds every byte would make a resume ask for a range past the end,
        // which the server answers with 416.
        File(dir, "Lorriza-9.1.msi.part").writeBytes(installer)
        release(Int.MAX_VALUE)

        DesktopAutoUpdater.check(DesktopOs.WINDOWS)

        assertContentEquals(installer, File(dir, "Lorriza-9.1.msi").readBytes())
        assertEquals(DesktopUpdate.Ready("9.1"), DesktopUpdates.state.value)
    }

    @Test
    fun `a release that is not newer removes the update folder`() = runBlocking {
        File(dir, "Lorriza-9.1.msi").writeBytes(installer)
        release(Int.MIN_VALUE)

        DesktopAutoUpdater.check(DesktopOs.WINDOWS)

        // A release that is not newer removes the whole folder, not only the stale installer.
        assertTrue(!dir.exists())
    }

    @Test
    fun `an install inside a WindowsApps folder counts as a store install, whatever the slashes and case`() {
        // Backslashes or forward slashes and any case of WindowsApps are all recognised, while a
        // Program Files path outside that folder is not.
        assertTrue(isStoreInstall("""C:\Program Files\WindowsApps\Lorriza_1.2.0_x64\Lorriza.exe"""))
        assertTrue(isStoreInstall("C:/Program Files/windowsapps/Lorriza/Lorriza.exe"))
        assertFalse(isStoreInstall("""C:\Program Files\Lorriza\Lorriza.exe"""))
    }
}
