/*
 * Shows a square, cropped profile picture for a URL, preferring bytes from the platform image
 * cache over a network load. When url changes, a background job downloads and caches images that
 * getFileName can name, while produceState reads and decodes the cached bytes. Until that read
 * succeeds, the image loader fetches thumbnailUrl(url) and shows the fallback drawable meanwhile.
 * saveCachedPhoto uses the same cache key and download helper to export bytes to the download
 * folder. Only URLs containing filterUrl get a cache key, so other URLs are never cached.
 */
package ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale

import com.seiko.imageloader.rememberImagePainter

import data.localDb.enumPackage.Gender

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsChannel
import io.ktor.utils.io.toByteArray

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.painterResource

import platform.FileType
import platform.getByteArrayFromImageCache
import platform.ioDispatcher
import platform.saveByteArrayToImageCache
import platform.saveFileToDownloadFolder

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_profile

import utils.toastFileSaveResult

@Composable
fun ProfileImage(
    defaultImage: DrawableResource = Res.drawable.ic_profile,
    shape: Shape = CircleShape,
    modifier: Modifier = Modifier,
    url: String?,
    gender: Gender? = null,
) {
    // Used directly for blank URLs, and as the placeholder and error painter for network loads.
    val fallbackImage = defaultAvatar(gender, defaultImage)

    val scope = rememberCoroutineScope()
    // Keyed on url so a new URL restarts caching; the work runs on ioDispatcher, off the main
    // thread.
    LaunchedEffect(url) {
        scope.launch(ioDispatcher) {
            url?.let {
                // URLs without a cache name are left to the image loader; the !! calls below rely
                // on this check.
                if (getFileName(url).isNullOrEmpty()) return@launch
                // Check if cache contains image
                val cachedImage = getByteArrayFromImageCache(getFileName(url)!!)

                // Download errors are swallowed by runCatching and empty bodies are not stored, so
                // a later composition tries again.
                if (cachedImage == null) {
                    // If image not cached, download and cache it
                    val downloadedImage = runCatching { downloadImageAndSave(url) }.getOrNull()

                    // If image downloaded successfully, save it
                    if (downloadedImage?.isNotEmpty() == true) {
                        saveByteArrayToImageCache(getFileName(url)!!, downloadedImage)
                    }
                }
            }
        }
    }

    // A null or blank URL goes straight to the fallback drawable with no cache or network access.
    if (!url.isNullOrBlank()) {
        // Load from cache first, then fall back to network
        val cachedBitmap by produceState<ImageBitmap?>(initialValue = null, key1 = url) {
            // Cache misses and decode errors both give null, which keeps the network painter path;
            // this runs again only when url changes.
            value = withContext(ioDispatcher) {
                runCatching {
                    getFileName(url)?.let { getByteArrayFromImageCache(it) }?.decodeToImageBitmap()
                }.getOrNull()
            }
        }

        if (cachedBitmap == null) {
            val painter = rememberImagePainter(
                thumbnailUrl(url),
                placeholderPainter = { painterResource(fallbackImage) }, errorPainter = { painterResource(fallbackImage) }
            )
            Image(
                painter = painter,
                contentDescription = null,
                modifier = modifier.clip(shape).aspectRatio(1f),
                contentScale = ContentScale.Crop
            )
        } else {
            Image(
                bitmap = cachedBitmap!!,
                contentDescription = null,
                modifier = modifier.clip(shape).aspectRatio(1f),
                contentScale = ContentScale.Crop
            )
        }
    } else {
        Image(
            painter = painterResource(fallbackImage),
            contentDescription = null,
            modifier = modifier.clip(shape).aspectRatio(1f),
        )
    }
}

/**
 * Resolves a photo from the local cache (downloading it if not cached) and writes
 * the raw bytes to the platform download folder. Returns true on success.
 */
suspend fun saveCachedPhoto(url: String?): Boolean {
    // Returns false without touching the cache or the network.
    if (url.isNullOrBlank()) return false
    val cacheName = getFileName(url)
    // Reads the cache first; on a miss or with no cache name it downloads, treating an exception
    // or an empty body as failure. Downloaded bytes are not written back to the cache here.
    val bytes = withContext(ioDispatcher) {
        cacheName?.let { getByteArrayFromImageCache(it) }
            ?: runCatching { downloadImageAndSave(url) }.getOrNull()?.takeIf { it.isNotEmpty() }
    } ?: return false
    // Prefers the cache name so the exported file matches the cache entry.
    val name = cacheName ?: photoDownloadName(url)
    // True only means the bytes went to the platform saver; the real outcome is reported through
    // the toast callback.
    saveFileToDownloadFolder(bytes, name, FileType.PNG) { toastFileSaveResult(it) }
    return true
}

/** A best-effort file name (with .png extension) derived from a photo URL. */
private fun photoDownloadName(url: String): String {
    val clean = url.substringBefore('?').substringBefore('#').trimEnd('/')
    val base = clean.substringAfterLast('/')
        .filter { it.isLetterOrDigit() || it == '-' || it == '_' }
        .take(60)
        .ifEmpty { "download" }
    return "photo_$base.png"
}

/**
 * The cache key is the URL's token plus ".png", e.g. "...&token=abc123&x=1" gives "abc123.png".
 */
fun getFileName(url: String): String? {
    val filterUrl = "https://firebasestorage.googleapis."
    return if (url.contains(filterUrl)) {
        "${extractTokenFromUrl(url)}.png"
    } else {
        null
    }
}

private fun extractTokenFromUrl(url: String): String? {
    // Captures the run of allowed characters after "token="; returns null when there is no match.
    val regex = Regex("token=([a-zA-Z0-9-_]+)")
    val matchResult = regex.find(url)
    return matchResult?.groupValues?.getOrNull(1)
}

/**
 * Throws on a non-2xx status, network failure or timeout; callers wrap it in runCatching.
 */
private suspend fun downloadImageAndSave(url: String): ByteArray {
    // local client, closed after use
    val client = HttpClient {
        // Connect, socket and whole-request limits are each 120 seconds.
        install(HttpTimeout) {
            requestTimeoutMillis = 120_000
            socketTimeoutMillis = 120_000
            connectTimeoutMillis = 120_000
        }
    }
    try {
        val resp = client.get(url)
        if (resp.status.value !in 200..299) {
            error("HTTP ${resp.status.value}")
        }
        return resp.bodyAsChannel().toByteArray()
    } finally {
        // Runs on both success and thrown errors, so each per-call client is released.
        client.close()
    }
}
