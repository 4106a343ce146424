package platform

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.utils.io.readAvailable
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Downloads new desktop releases in the background. When one is ready it is
 * published to DesktopUpdates together with a way to [install] it.
 *
 * Installers, partial downloads and the install scripts all live in one folder,
 * which is removed once the running version is current.
 */
object DesktopAutoUpdater {
    private val os: DesktopOs? = System.getProperty("os.name").lowercase().let {
        when {
            "win" in it -> DesktopOs.WINDOWS
            "mac" in it -> DesktopOs.MACOS
            else -> null
        }
    }

    /** The installed copy: the scripts restart it once the update is in. */
    private val appPath: String? = System.getProperty("jpackage.app-path")

    /** Internal so they can be changed; they default to the package URL and the update folder. */
    internal var packagesUrl: String = hostPrefix() + "downloads.example/packages"
    internal var dir: File = File(System.getProperty("user.home"), ".lorriza" + File.separator + "updates")

    private val json = Json { ignoreUnknownKeys = true }
    private var started = false

    /** Does nothing outside Windows/macOS, in unpackaged runs, without a version code
     *  and in copies a store installed; starts the checks only once. */
    fun start() {
        val os = os ?: return
        if (started || appPath == null) return
        if (versionCode <= 0 || isStoreInstall(appPath)) return
        started = true

        // Leftover installer next to the updates folder
        File(dir.parentFile, "lorriza.${os.ext}").delete()

        // First check 20 s after start, then every 6 hours, or 10 minutes after a failure.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            delay(20_000)
            while (true) {
                // A failed check publishes None and retries after 10 minutes; a successful one
                // waits 6 hours (21,600,000 ms).
                val wait = try {
                    check(os)
                    6 * 60 * 60 * 1000L
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that stopping the scope ends the loop instead of
                    // being treated as a failed check.
                    throw e
                } catch (e: Exception) {
                    println("[update] ${e.message}")
                    DesktopUpdates.publish(DesktopUpdate.None)
                    10 * 60 * 1000L
                }
                // Once an update is ready there is nothing more to check until the app restarts.
                if (DesktopUpdates.state.value is DesktopUpdate.Ready) return@launch
                delay(wait)
            }
        }
    }

    internal suspend fun check(os: DesktopOs) {
        // Each check builds its own client, and `use` closes it when the check ends.
        HttpClient(OkHttp.create { preconfigured = newUpdaterOkHttpClient() }).use { client ->
            val response = client.get("$packagesUrl/lorriza-${os.key}.json")
            // nothing to announce until the server answers with a release file.
            if (!response.status.isSuccess()) return
            val release: DesktopRelease =
                json.decodeFromString<DesktopRelease>(response.bodyAsText())
            // A release that is not newer means the running version is current, so every stored
            // installer, part and script is removed.
            if (release.versionCode <= versionCode) {
                dir.deleteRecursively()
                return
            }

            dir.mkdirs()
            val installer = File(dir, "Lorriza-${release.versionName}.${os.ext}")
            // Everything except this installer and its ".part" file is removed, including older
            // installers, scripts and the install log.
            dir.listFiles()
                ?.filter { !it.name.startsWith(installer.name) }
                ?.forEach { it.deleteRecursively() }

            // An installer kept from an earlier run is reused only if its size and hash both
            // match; otherwise it is deleted and fetched again.
            val readyContent =
                installer.length() == release.size && sha256(installer) == release.sha256
            if (!readyContent) {
                installer.delete()
                download(client, release, installer)
            }

            // Hand over the way to install, then publish Ready.
            DesktopUpdates.installer = { install(os, installer) }
            DesktopUpdates.publish(DesktopUpdate.Ready(release.versionName))
        }
    }

    private suspend fun download(client: HttpClient, release: DesktopRelease, target: File) {
        val part = File(target.path + ".part")
        // A .part larger than the promised file can never match, and one already at full size
        // leaves no range to resume, so both are fetched again from the start.
        if (part.length() >= release.size) part.delete()
        // This is read after the oversized check, so it is 0 when the part was just deleted or
        // never existed.
        val have = part.length()

        // For example, 5 MB already on disk of a 20 MB release starts at 25%.
        DesktopUpdates.publish(
            DesktopUpdate.Downloading(release.versionName, (have * 100 / release.size).toInt()),
        )

        client.prepareGet("$packagesUrl/${release.file}") {
            // Resume a partial download from where it stopped.
            if (have > 0) header("Range", "bytes=$have-")
        }.execute { response ->
            val resumed = response.status == HttpStatusCode.PartialContent
            if (!resumed && response.status != HttpStatusCode.OK) {
                error("download failed: HTTP ${response.status.value}")
            }

            var done = if (resumed) have else 0L
            var shown = -1
            val channel = response.bodyAsChannel()
            val buffer = ByteArray(64 * 1024)
            // The file is appended to only on 206; a 200 body overwrites the old part, which keeps
            // the file in line with `done`.
            FileOutputStream(part, resumed).use { out ->
                while (true) {
                    // A negative count marks the end of the body.
                    val read = channel.readAvailable(buffer, 0, buffer.size)
                    if (read < 0) break
                    out.write(buffer, 0, read)
                    done += read
                    // The clamp keeps a body longer than the promised size from reporting over
                    // 100%.
                    val percent = (done * 100 / release.size).toInt().coerceIn(0, 100)
                    // Progress is published only when the whole percent changes, so at most 101
                    // updates are sent.
                    if (percent != shown) {
                        shown = percent
                        DesktopUpdates.publish(
                            DesktopUpdate.Downloading(release.versionName, percent),
                        )
                    }
                }
            }
        }

        // The whole file is checked before it may become the installer; a bad
        // .part is removed so it is not resumed again next time.
        val contentOk = part.length() == release.size &&
            sha256(part) == release.sha256
        if (!contentOk) {
            part.delete()
            error("download does not match the release file")
        }
        if (!part.renameTo(target)) error("could not keep the download")
    }

    /**
     * Writes a script that installs the downloaded release and opens the app
     * again, starts it as a detached process and exits so the files can be replaced.
     */
    private fun install(os: DesktopOs, installer: File) {
        val app = appPath ?: return // a dev run has no installed copy to replace
        val log = File(dir, "install.log")
        val launcher: ProcessBuilder = when (os) {
            DesktopOs.WINDOWS -> {
                // A batch file waits for the app to exit, runs the installer and reopens the app.
                val script = File(dir, "install.cmd")
                script.writeText(listOf(
                    "@echo off",
                    "rem Lorriza update: wait for the app to close, install, open it again.",
                    "ping -n 3 127.0.0.1 >nul",
                    "msiexec /i \"${installer.absolutePath}\" /passive /norestart",
                    "start \"\" \"$app\"",
                ).joinToString("\r\n"))
                // The empty quoted argument is the window title for `start`, so the script path is
                // not taken as the title.
                ProcessBuilder("cmd", "/c", "start", "\"\"", "/min", "\"${script.absolutePath}\"")
            }
            DesktopOs.MACOS -> {
                // The bundle is derived from the launcher path, falling back to /Applications.
                val bundle = File(app).parentFile?.parentFile?.parentFile
                    ?.takeIf { it.name.endsWith(".app") }
                    ?: File("/Applications/Lorriza.app")
                val script = File(dir, "install.sh")
                // The script gets this process id.
                script.writeText(macInstallScript(bundle, installer, ProcessHandle.current().pid()))
                // nohup keeps the script running after the exit below.
                ProcessBuilder("/usr/bin/nohup", "/bin/sh", script.absolutePath)
            }
        }
        try {
            // Script output and errors both go to install.log.
            launcher.redirectErrorStream(true).redirectOutput(log).start()
        } catch (e: Exception) {
            Toast.show(ToastData("Could not start the update: ${e.message}"))
            // If the script cannot start, the app keeps running and nothing is replaced.
            return
        }
        exitProcess(0)
    }
}
