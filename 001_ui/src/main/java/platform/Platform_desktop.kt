/*
 * Supplies the desktop JVM versions of the app's platform functions: HTTP clients, image encoding,
 * local file storage and hand-offs to the operating system. For networking, a lazily built
 * composite trust manager goes into okHttpBuilder, which backs the shared client, the updater
 * client and the Ktor engine. Both image encoders shrink oversized images with downscaleAwtImage
 * before writing bytes. Attachments can be stored in two folders, and lookups check the hidden
 * folder before the visible one. Features that need a phone only show a toast or do nothing, and
 * the rest go through java.awt.Desktop, mostly catching any exception.
 */
package platform

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.layout.ContentScale

import data.network.DataState

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.cio.CIO
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.http.encodeURLParameter

import java.awt.Desktop
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import java.nio.file.Files
import java.nio.file.Paths
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam
import javax.imageio.stream.MemoryCacheImageOutputStream
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlin.system.exitProcess

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer

import org.jetbrains.compose.resources.painterResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.logo_online

import ui.theme.LorrizaColors

import utils.getNullSafeInt
import utils.sanitizeFileName
import utils.toastFileSaveResult
import utils.WhatsAppType

/**
 * Built once, on first use, and shared by every client that okHttpBuilder creates, so the
 * certificate parsing and trust-store setup run only once per process.
 */
private val trustManager: X509TrustManager by lazy { buildCompositeTrustManager() }

/**
 * Each call returns a fresh builder whose TLS socket factory uses the composite trust manager, so
 * callers can add timeouts without losing that TLS setup.
 */
private fun okHttpBuilder(): OkHttpClient.Builder {
    val tm = trustManager
    // Passing null key managers and null randomness lets the JVM use its default key managers and
    // secure random source; only the trust side is customised.
    val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(tm), null) }
    return OkHttpClient.Builder()
        .sslSocketFactory(sslContext.socketFactory, tm)
}

// Single shared OkHttpClient instance.
val desktopOkHttpClient: OkHttpClient by lazy { okHttpBuilder().build() }

/**
 * Builds a new client on each call, with a 30 second connect timeout and a 60 second read timeout,
 * and the same trust manager as the shared client.
 */
fun newUpdaterOkHttpClient(): OkHttpClient =
    okHttpBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()

/**
 * Hands the shared OkHttpClient to Ktor as preconfigured, so Ktor requests reuse its connection
 * pool and its trust manager.
 */
fun createHttpClientEngine(): HttpClientEngine {
    return OkHttp.create { preconfigured = desktopOkHttpClient }
}

// Dedicated websocket-only Ktor client with the WebSockets plugin.
fun createWebSocketHttpClient(): HttpClient {
    // Runs on the CIO engine, not desktopOkHttpClient, so the composite trust manager from this
    // file is not set on this client.
    return HttpClient(CIO) {
        install(WebSockets.Plugin)
    }
}

fun getIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

// Trusts the system store first and falls back to the bundled ISRG Root X1 certificate.
fun buildCompositeTrustManager(): X509TrustManager {
    // Initialising with a null KeyStore makes the factory load the JVM's default trust store; the
    // first X509 trust manager it returns is used.
    val systemTm = TrustManagerFactory
        .getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers
        .filterIsInstance<X509TrustManager>()
        .first()

    // Parses the bundled PEM constant into a certificate; a malformed constant would throw here,
    // on first use of trustManager.
    val isrgCert = CertificateFactory.getInstance("X.509")
        .generateCertificate(ISRG_ROOT_X1_PEM.toByteArray().inputStream()) as X509Certificate
    // load(null, null) starts an empty in-memory key store, so the fallback trusts only this one
    // certificate entry.
    val fallbackKs = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
        load(null, null)
        setCertificateEntry("isrg_root_x1", isrgCert)
    }
    val fallbackTm = TrustManagerFactory
        .getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(fallbackKs) }
        .trustManagers
        .filterIsInstance<X509TrustManager>()
        .first()

    return object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) =
            systemTm.checkClientTrusted(chain, authType)

        // A chain is accepted if the system store accepts it; only a CertificateException leads to
        // a second try against the bundled certificate, and if that also throws, its exception
        // ends the handshake.
        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            try {
                systemTm.checkServerTrusted(chain, authType)
            } catch (e: CertificateException) {
                fallbackTm.checkServerTrusted(chain, authType)
            }
        }

        // Reports the issuers of both stores together, system ones first.
        override fun getAcceptedIssuers(): Array<X509Certificate> =
            systemTm.acceptedIssuers + fallbackTm.acceptedIssuers
    }
}

private const val ISRG_ROOT_X1_PEM = """-----BEGIN CERTIFICATE-----
MIIFazCCA1OgAwIBAgIRAIIQz7DSQONZRGPgu2OCiwAwDQYJKoZIhvcNAQELBQAw
TzELMAkGA1UEBhMCVVMxKTAnBgNVBAoTIEludGVybmV0IFNlY3VyaXR5IFJlc2Vh
cmNoIEdyb3VwMRUwEwYDVQQDEwxJU1JHIFJvb3QgWDEwHhcNMTUwNjA0MTEwNDM4
WhcNMzUwNjA0MTEwNDM4WjBPMQswCQYDVQQGEwJVUzEpMCcGA1UEChMgSW50ZXJu
ZXQgU2VjdXJpdHkgUmVzZWFyY2ggR3JvdXAxFTATBgNVBAMTDElTUkcgUm9vdCBY
MTCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIBAK3oJHP0FDfzm54rVygc
h77ct984kIxuPOZXoHj3dcKi/vVqbvYATyjb3miGbESTtrFj/RQSa78f0uoxmyF+
0TM8ukj13Xnfs7j/EvEhmkvBioZxaUpmZmyPfjxwv60pIgbz5MDmgK7iS4+3mX6U
A5/TR5d8mUgjU+g4rk8Kb4Mu0UlXjIB0ttov0DiNewNwIRt18jA8+o+u3dpjq+sW
T8KOEUt+zwvo/7V3LvSye0rgTBIlDHCNAymg4VMk7BPZ7hm/ELNKjD+Jo2FR3qyH
B5T0Y3HsLuJvW5iB4YlcNHlsdu87kGJ55tukmi8mxdAQ4Q7e2RCOFvu396j3x+UC
B5iPNgiV5+I3lg02dZ77DnKxHZu8A/lJBdiB3QW0KtZB6awBdpUKD9jf1b0SHzUv
KBds0pjBqAlkd25HN7rOrFleaJ1/ctaJxQZBKT5ZPt0m9STJEadao0xAH0ahmbWn
OlFuhjuefXKnEgV4We0+UXgVCwOPjdAvBbI+e0ocS3MFEvzG6uBQE3xDk3SzynTn
jh8BCNAw1FtxNrQHusEwMFxIt4I7mKZ9YIqioymCzLq9gwQbooMDQaHWBfEbwrbw
qHyGO0aoSCqI3Haadr8faqU9GY/rOPNk3sgrDQoo//fb4hVC1CLQJ13hef4Y53CI
rU7m2Ys6xt0nUW7/vGT1M0NPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNV
HRMBAf8EBTADAQH/MB0GA1UdDgQWBBR5tFnme7bl5AFzgAiIyBpY9umbbjANBgkq
hkiG9w0BAQsFAAOCAgEAVR9YqbyyqFDQDLHYGmkgJykIrGF1XIpu+ILlaS/V9lZL
ubhzEFnTIZd+50xx+7LSYK05qAvqFyFWhfFQDlnrzuBZ6brJFe+GnY+EgPbk6ZGQ
3BebYhtF8GaV0nxvwuo77x/Py9auJ/GpsMiu/X1+mvoiBOv/2X/qkSsisRcOj/KK
NFtY2PwByVS5uCbMiogziUwthDyC3+6WVwW6LLv3xLfHTjuCvjHIInNzktHCgKQ5
ORAzI4JMPJ+GslWYHb4phowim57iaztXOoJwTdwJx4nLCgdNbOhdjsnvzqvHu7Ur
TkXWStAmzOVyyghqpZXjFaH3pO3JLF+l+/+sKAIuvtd7u+Nxe5AW0wdeRlN8NwdC
jNPElpzVmbUq4JUagEiuTDkHzsxHpFKVK7q4+63SM1N95R1NbdWhscdCb+ZAJzVc
oyi3B43njTOQ5yOf+1CceWxG1bQVs5ZufpsMljq4Ui0/1lvh+wjChP4kqKOJ2qxq
4RgqsahDYVvTH9w7jXbyLeiNdd8XM2w9U/t7y0Ff/9yi0GE44Za4rF2LN9d11TPA
mRGunUHBcnWEvgJBQl9nJEiU0Zsnvgc/ubhPgXRR4Xq37Z0j4r7g1SgEEzwxA57d
emyPxgcYxn/eR44/KJ4EBs+lVDR3veyJm+kXQ99b21/+jh5Xos1AnX5iItreGCc=
-----END CERTIFICATE-----"""

fun getAppUrl(): String = "https://app.example"

/**
 * Encodes as PNG when losslessPng is set and as JPEG at the given quality otherwise; either way
 * the image is first capped at 1600 pixels on its longest side.
 */
fun imageBitmapToByteArray(imageBitmap: ImageBitmap, quality: Int = 80, losslessPng: Boolean = false): ByteArray {
    val bufferedImage = imageBitmap.toAwtImage()
    // Downscale oversized images before encoding.
    val maxDimension = 1600
    val scaledImage = downscaleAwtImage(bufferedImage, maxDimension)

    val outputStream = ByteArrayOutputStream()
    // Lossless path writes the image directly as PNG, keeping alpha. JPEG has no
    // alpha channel, so that path composites onto WHITE.
    if (losslessPng) {
        ImageIO.write(scaledImage, "png", outputStream)
        return outputStream.toByteArray()
    }
    // Transparent pixels end up white, because the image is painted over a white-filled RGB canvas
    // before JPEG encoding.
    val rgbImage = BufferedImage(scaledImage.width, scaledImage.height, BufferedImage.TYPE_INT_RGB)
    val graphics = rgbImage.createGraphics()
    graphics.color = java.awt.Color.WHITE
    graphics.fillRect(0, 0, scaledImage.width, scaledImage.height)
    graphics.drawImage(scaledImage, 0, 0, null)
    graphics.dispose()

    // Explicit JPEG quality via ImageWriteParam.
    val writer = ImageIO.getImageWritersByFormatName("jpg").next()
    val writeParam = writer.defaultWriteParam.apply {
        compressionMode = ImageWriteParam.MODE_EXPLICIT
        // Maps a 0 to 100 quality to the 0.0 to 1.0 range ImageIO expects; the default 80 becomes
        // 0.8.
        compressionQuality = quality / 100f
    }
    // Closing the image stream inside use pushes the encoded bytes into outputStream, so
    // toByteArray must come after this block.
    MemoryCacheImageOutputStream(outputStream).use { ios ->
        writer.output = ios
        writer.write(null, IIOImage(rgbImage, null, null), writeParam)
    }
    writer.dispose()
    return outputStream.toByteArray()
}

/**
 * Recompresses any image ImageIO can read into a downscaled JPEG on a white background, using the
 * same steps as the JPEG path above.
 */
fun compressImageBytes(bytes: ByteArray, quality: Int = 80): ByteArray {
    // ImageIO.read returns null for formats it cannot decode; those bytes are returned unchanged
    // instead of failing.
    val source = ImageIO.read(ByteArrayInputStream(bytes)) ?: return bytes
    // Downscale oversized images before compressing.
    val maxDimension = 1600
    val scaledSource = downscaleAwtImage(source, maxDimension)

    val rgbImage = BufferedImage(scaledSource.width, scaledSource.height, BufferedImage.TYPE_INT_RGB)
    val graphics = rgbImage.createGraphics()
    graphics.color = java.awt.Color.WHITE
    graphics.fillRect(0, 0, scaledSource.width, scaledSource.height)
    graphics.drawImage(scaledSource, 0, 0, null)
    graphics.dispose()

    val outputStream = ByteArrayOutputStream()
    // Explicit JPEG quality via ImageWriteParam.
    val writer = ImageIO.getImageWritersByFormatName("jpg").next()
    val writeParam = writer.defaultWriteParam.apply {
        compressionMode = ImageWriteParam.MODE_EXPLICIT
        compressionQuality = quality / 100f
    }
    MemoryCacheImageOutputStream(outputStream).use { ios ->
        writer.output = ios
        writer.write(null, IIOImage(rgbImage, null, null), writeParam)
    }
    writer.dispose()
    return outputStream.toByteArray()
}

/**
 * Scales both sides by the same factor so the longest becomes maxDimension: a 4000 by 3000 image
 * gets scale 0.4 and becomes 1600 by 1200, with toInt truncating any fraction.
 */
private fun downscaleAwtImage(source: BufferedImage, maxDimension: Int): BufferedImage {
    val longestSide = maxOf(source.width, source.height)
    // Images already within the limit come back as the same instance, not a copy.
    if (longestSide <= maxDimension) return source
    val scale = maxDimension.toDouble() / longestSide
    val newWidth = (source.width * scale).toInt()
    val newHeight = (source.height * scale).toInt()
    val resized = source.getScaledInstance(newWidth, newHeight, java.awt.Image.SCALE_SMOOTH)
    // An ARGB target keeps transparency, so the PNG path can still write alpha after scaling.
    val result = BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB)
    val g = result.createGraphics()
    g.drawImage(resized, 0, 0, null)
    g.dispose()
    return result
}

@Composable
fun PlatformThemeChanges(
    darkTheme: Boolean,
    lorrizaColors: LorrizaColors,
    statusBar: Color
) {


}

fun openLiveKitRoom(
    wsUrl: String,
    token: String,
    roomName: String,
    isTeacher: Boolean,
    displayName: String,
    lectureId: Int,
    participantId: Int
) {
    // Shows a 5000 millisecond informational toast instead of joining a room; the connection
    // parameters are not used here.
    Toast.show(
        ToastData(
            message = "Live classes run on the Lorriza mobile app — please join from your phone.",
            type = ToastType.Info,
            duration = 5000L
        )
    )
}

fun openUpiApp(
    upiUri: String,
    iosSchemeUri: String,
    androidPackage: String?,
    appName: String
) {
    // Only shows an informational toast that names the chosen payment app.
    Toast.show(
        ToastData(
            message = "Please use the Lorriza mobile app or scan the QR code to pay via $appName.",
            type = ToastType.Info
        )
    )
}

fun applySelectedLanguage(language: String) {
    // Set the default locale for the JVM
    val locale = Locale(language.lowercase(Locale.ROOT))
    Locale.setDefault(locale)
}

fun saveByteArrayToImageCache(fileName: String, data: ByteArray) {
    val userHome = System.getProperty("user.home")
    // Cache files sit directly in a hidden folder under the user's home; createDirectory makes
    // only this one level, which is enough because home already exists.
    val cacheDir = userHome.toPath().resolve(".imageCache")

    if (!FileSystem.SYSTEM.exists(cacheDir)) {
        FileSystem.SYSTEM.createDirectory(cacheDir)
    }

    val filePath = cacheDir.resolve(fileName)
    // Opening a sink replaces any file already cached under the same name.
    FileSystem.SYSTEM.sink(filePath).buffer().use { it.write(data) }
}

/**
 * Returns the whole cached file, or null when nothing is cached under that name; the cache folder
 * is created here too, so the first read can also make it.
 */
fun getByteArrayFromImageCache(fileName: String): ByteArray? {
    val userHome = System.getProperty("user.home")
    val cacheDir = userHome.toPath().resolve(".imageCache")

    if (!FileSystem.SYSTEM.exists(cacheDir)) {
        FileSystem.SYSTEM.createDirectory(cacheDir)
    }

    val filePath = cacheDir.resolve(fileName)
    return if (FileSystem.SYSTEM.exists(filePath)) {
        FileSystem.SYSTEM.source(filePath).buffer().use { it.readByteArray() }
    } else null
}

fun sendMessage(message: LorrizaMessage, isWhatsApp: Boolean, whatsAppType: WhatsAppType) {
    // Only the WhatsApp text path is supported: non-WhatsApp sharing and messages with an image
    // are turned down with a toast before any browser call.
    if (!isWhatsApp) {
        Toast.show(ToastData("Desktop is unable to share text message"))
        return
    }
    if (message.image != null) {
        Toast.show(ToastData("Desktop is unable to share image on whatsapp directly"))
        return
    }
    try {
        val desktop = Desktop.getDesktop()

        if (desktop.isSupported(Desktop.Action.BROWSE)) {
            // Every "+" is removed from the number, and the text is URL-encoded so spaces and
            // symbols stay within the query parameter.
            desktop.browse(URI("https://wa.me/${message.number.replace("+", "")}?text=${message.message.encodeURLParameter()}"))
        } else {
            Toast.show(ToastData("Browse action is not supported on this system.", type = ToastType.Error))
        }
    } catch (e: Exception) {
        Toast.show(ToastData(e.message.toString(), type = ToastType.Error))
    }
}

fun terminateApp() {
    // Ends the JVM at once with status 0; the call never returns.
    exitProcess(0)
}

@Composable
fun Logo(modifier: Modifier) {
    // FillBounds stretches the logo to fill the modifier's bounds exactly, so a size with a
    // different aspect ratio distorts it.
    Image(
        painter = painterResource(Res.drawable.logo_online),
        contentDescription = "App Logo",
        contentScale = ContentScale.FillBounds,
        modifier = modifier
    )
}

fun getPlatformType(): PlatformType {
    return PlatformType.DESKTOP
}

fun getAppName(): String = "Lorriza"

fun makeCall(number: String) {}

// Desktop keeps running while an upload is in progress; no foreground service to hold.
fun keepUploadAlive(active: Boolean, title: String = "", percent: Int = 0) = Unit

/**
 * Prefers an integer app.versionCode property; otherwise takes app.version with dots removed, so
 * "1.2.3" becomes "123" before getNullSafeInt converts it.
 */
fun getVersionCode(): Int =
    System.getProperty("app.versionCode")?.toIntOrNull()
        ?: System.getProperty("app.version")?.replace(".", "").getNullSafeInt()

fun getInstituteCode(): String = ""

fun requestInAppReview() {
    // There is no store review prompt on desktop, so this opens the app URL in the default
    // browser.
    openUrl(getAppUrl())
}
fun requestInAppReviewQuietly() = Unit
fun openUrl(url: String) {
    try {
        val desktop = Desktop.getDesktop()
        // When browsing is unsupported, nothing happens and the caller gets no signal; exceptions
        // are only printed.
        if (desktop.isSupported(Desktop.Action.BROWSE)) {
            desktop.browse(URI(url))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun systemReduceMotion(): Boolean = false
fun openEmail(email: String) {
    try {
        val desktop = Desktop.getDesktop()
        if (desktop.isSupported(Desktop.Action.MAIL)) {
            // Builds a mailto URI and lets the system mail client open it, with a toast when no
            // mail action is available.
            desktop.mail(URI("mailto:$email"))
        } else {
            Toast.show(ToastData("No email app is set up on this computer"))
        }
    } catch (e: Exception) {
        Toast.show(ToastData(e.message.toString(), type = ToastType.Error))
    }
}
private const val LORRIZA_ATTACHMENT_SUBDIR = "Lorriza"

// Visible copy inside the user's Downloads folder
fun lorrizaAttachmentFile(fileId: String, fileName: String): File {
    // The visible copy goes in a subfolder of Downloads, named from the id and name joined by an
    // underscore, e.g. "42" and "notes.pdf" give "42_notes.pdf" before sanitizing.
    val downloads = File(System.getProperty("user.home"), "Downloads${File.separator}$LORRIZA_ATTACHMENT_SUBDIR")
    return File(downloads, sanitizeFileName("${fileId}_${fileName}"))
}

// app-only cache dir that is NOT visible in the user's Downloads
private fun appOnlyAttachmentFile(fileId: String, fileName: String): File {
    // Same file name as the visible copy, but under a hidden folder in the user's home.
    val dir = File(System.getProperty("user.home"), ".lorriza${File.separator}attachments")
    return File(dir, sanitizeFileName("${fileId}_${fileName}"))
}

fun downloadedAttachmentFile(fileId: String, fileName: String): File? {
    // The hidden copy is checked first, so it is the one returned when both copies exist.
    val appOnly = appOnlyAttachmentFile(fileId, fileName)
    if (appOnly.exists()) return appOnly
    val visible = lorrizaAttachmentFile(fileId, fileName)
    return if (visible.exists()) visible else null
}

fun isAttachmentDownloaded(fileId: String, fileName: String): Boolean =
    downloadedAttachmentFile(fileId, fileName) != null

fun saveDownloadedAttachment(
    bytes: ByteArray,
    fileId: String,
    fileName: String,
    appOnly: Boolean
): Boolean = try {
    // appOnly picks the hidden folder; parent folders are created as needed and writeBytes
    // replaces an existing file, with any failure reported as false.
    val file = if (appOnly) appOnlyAttachmentFile(fileId, fileName)
               else lorrizaAttachmentFile(fileId, fileName)
    file.parentFile?.mkdirs()
    file.writeBytes(bytes)
    true
} catch (e: Exception) {
    e.printStackTrace()
    false
}

fun openDownloadedAttachment(fileId: String, fileName: String): Boolean {
    // Returns false when no copy exists, when the system cannot open files, or when opening
    // throws.
    val file = downloadedAttachmentFile(fileId, fileName) ?: return false
    return try {
        val desktop = Desktop.getDesktop()
        if (desktop.isSupported(Desktop.Action.OPEN)) {
            desktop.open(file)
            true
        } else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}


fun saveFileToDownloadFolder(
    byteArray: ByteArray,
    fileName: String,
    fileType: FileType,
    quiet: Boolean = false,
    onFinish: (DataState<String>) -> Unit = { it.toastFileSaveResult() },
) {
    try {

        val userHome = System.getProperty("user.home")
        val downloadsDir = Paths.get(userHome, "Downloads")

        // Creates the Downloads folder if it is missing; files go straight into it, not into the
        // attachment subfolder.
        Files.createDirectories(downloadsDir)
        val safeFileName = sanitizeFileName(fileName)
        // The extension is the FileType name in lowercase, so "report" with FileType.PNG is saved
        // as "report.png", replacing any file with that name.
        val outputPath =
            downloadsDir.resolve("$safeFileName.${fileType.name.lowercase(Locale.ROOT)}")
        Files.write(outputPath, byteArray)
        onFinish(DataState.success("Saved successfully at $outputPath"))
    } catch (e: Exception) {
        onFinish(DataState.failure(e.message ?: "Could not save the file"))
    }
}

/**
 * The ".png" suffix is removed first because the extension is added again, so "chart.png" is saved
 * as "chart.png" and not "chart.png.png".
 */
fun shareImage(bytes: ByteArray, fileName: String, caption: String) {
    // Desktop: no native share sheet; save to Downloads instead (the extension comes from FileType.PNG).
    saveFileToDownloadFolder(bytes, fileName.removeSuffix(".png"), FileType.PNG, onFinish = {it.toastFileSaveResult()})
}

fun openVideoPlayer(videoUrl: String, title: String, startAtSeconds: Int) {
    try {
        // Opens the video URL in the default browser without checking for browse support; any
        // failure is only printed.
        Desktop.getDesktop().browse(URI(videoUrl))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
