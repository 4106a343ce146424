package utils

import androidx.compose.runtime.staticCompositionLocalOf
import io.ktor.client.HttpClient
import io.ktor.client.plugins.onDownload
import io.ktor.client.request.get
import io.ktor.client.statement.readRawBytes
import platform.isAttachmentDownloaded
import platform.openDownloadedAttachment
import platform.saveDownloadedAttachment
import ui.common.PdfReader
import platform.hostPrefix

/** Base URL of the attachment file host. */
val ATTACHMENT_FILE_BASE_URL = hostPrefix() + "apis.files-host.example/fileManager/v1/files/"

/** The app's active attachment downloader. The default fails every download until one is provided. */
val LocalAttachmentDownloader = staticCompositionLocalOf<AttachmentDownloader> {
    object : AttachmentDownloader {
        override suspend fun download(
            fileId: String,
            fileName: String,
            onProgress: (Float) -> Unit,
        ): Result<Unit> = Result.failure(IllegalStateException("No AttachmentDownloader provided"))

        override suspend fun downloadFromUrl(
            url: String,
            localKey: String,
            fileName: String,
            onProgress: (Float) -> Unit,
        ): Result<Unit> = Result.failure(IllegalStateException("No AttachmentDownloader provided"))

        /**
         * Nothing counts as downloaded, so callers go on to a download that always fails.
         */
        override fun isDownloaded(fileId: String, fileName: String): Boolean = false
    }
}

/**
 * Whether the attachment is already downloaded locally.
 */
fun attachmentExistsLocally(fileId: String, fileName: String): Boolean = isAttachmentDownloaded(fileId, fileName)

/**
 * Open an already-downloaded attachment, first via [PdfReader], otherwise via the platform opener.
 * Returns false if it can't be opened.
 */
fun openLocalAttachment(fileId: String, fileName: String): Boolean =
    PdfReader.show(fileId, fileName) || openDownloadedAttachment(fileId, fileName)

/**
 * Download the attachment [fileId] from the attachment host and save it as [fileName].
 */
suspend fun downloadAttachment(
    client: HttpClient,
    fileId: String,
    fileName: String,
    onProgress: (Float) -> Unit,
    appOnly: Boolean = false,
): Result<Unit> {
    // fileId doubles as the local key, so later lookups by the same fileId find the saved file.
    val url = "$ATTACHMENT_FILE_BASE_URL$fileId"
    return downloadToDevice(client, url, fileId, fileName, onProgress, appOnly)
}

/**
 * Download from an arbitrary [url] and save the bytes under the stable [localKey] as [fileName].
 * Fails on an empty response or when the file can't be saved.
 */
suspend fun downloadToDevice(
    client: HttpClient,
    url: String,
    localKey: String,
    fileName: String,
    onProgress: (Float) -> Unit,
    appOnly: Boolean = false,
): Result<Unit> = runCatching {
    val response = client.get(url) {
        // Progress is only reported when the response has a positive content length; otherwise
        // onProgress is never called.
        onDownload { bytesSent, contentLength ->
            if (contentLength != null && contentLength > 0) {
                // For example, 512 of 2048 bytes gives 0.25; clamping keeps the value within
                // 0f..1f.
                val p = (bytesSent.toDouble() / contentLength.toDouble()).toFloat().coerceIn(0f, 1f)
                onProgress(p)
            }
        }
    }
    val bytes = response.readRawBytes()
    // check throws on an empty body, and runCatching turns that into Result.failure instead of
    // saving an empty file.
    check(bytes.isNotEmpty()) { "Empty response" }
    // A false return from the platform save also becomes a failed Result.
    check(saveDownloadedAttachment(bytes, localKey, fileName, appOnly)) { "Failed to save file" }
}
