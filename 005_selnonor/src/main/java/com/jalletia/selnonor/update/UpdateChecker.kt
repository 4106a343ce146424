/*
 * Fetches the latest release record as JSON over HTTP on the IO dispatcher, compares its tag with
 * the running version, and returns an UpdateInfo only when the remote one is newer. Every failure,
 * including a bad status, an empty body, an unparsable tag or version, or a thrown exception, is
 * logged and yields null, so callers never receive an error.
 */
package com.jalletia.selnonor.update

import androidx.compose.runtime.internal.StabilityInferred
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * UpdateService implementation that checks for updates using an external JSON endpoint.
 */
@StabilityInferred(parameters = 0)
class UpdateChecker(
    private val apiUrl: String = DEFAULT_API_URL,
    private val fallbackUrl: String = DEFAULT_FALLBACK_URL,
    private val httpClient: HttpClient = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(5))
        .build()
) : UpdateService {
    /**
     * Ignoring unknown keys lets extra fields in the release JSON pass without breaking ReleaseDto
     * decoding.
     */
    private val json: Json = Json { ignoreUnknownKeys = true; isLenient = true }

    override suspend fun checkForUpdate(currentVersion: String): UpdateInfo? = withContext(Dispatchers.IO) {
        try {
            val request = HttpRequest.newBuilder()
                .uri(URI.create(apiUrl))
                .timeout(Duration.ofSeconds(5))
                .header("Accept", "application/json")
                .header("User-Agent", "SelnoNor/1.0.7")
                .GET()
                .build()
            // The blocking send is acceptable because the whole call runs on Dispatchers.IO, and
            // the 5-second request timeout adds to the client's 5-second connect timeout.
            val response = httpClient.send(request, HttpResponse.BodyHandlers.ofString())
            // Only exactly 200 counts, so a 204 or an unfollowed 3xx also returns null.
            if (response.statusCode() != 200) {
                logger.warn { "Update check received non-200 status code: " + response.statusCode() }
                return@withContext null
            }
            val body = response.body()
            if (body.isNullOrBlank()) {
                logger.warn { "Update check received empty response body" }
                return@withContext null
            }
            val release = json.decodeFromString<ReleaseDto>(body)
            val remoteSemVer = SemVer.parseOrNull(release.tagName)
            if (remoteSemVer == null) {
                logger.warn { "Failed to parse remote release tag: '" + release.tagName + "'" }
                return@withContext null
            }
            val currentSemVer = SemVer.parseOrNull(currentVersion)
            if (currentSemVer == null) {
                logger.warn { "Failed to parse current version: '" + currentVersion + "'" }
                return@withContext null
            }
            if (remoteSemVer.isNewerThan(currentSemVer)) {
                // A missing or blank release page URL falls back to fallbackUrl, so the result
                // always carries a link.
                val htmlUrl = release.htmlUrl?.takeIf { it.isNotBlank() } ?: fallbackUrl
                // Example: the tag " v1.2.0 " trims to "v1.2.0" and then becomes "1.2.0". The log
                // line below puts the "v" back.
                val cleanTag = release.tagName.trim().removePrefix("v").removePrefix("V")
                logger.info { "New update available: v" + cleanTag + " (current: v" + currentVersion + "). URL: " + htmlUrl }
                UpdateInfo(latestVersion = cleanTag, releaseUrl = htmlUrl)
            } else {
                logger.debug { "App is up to date: current=" + currentVersion + ", remote=" + release.tagName }
                null
            }
        } catch (e: Exception) {
            logger.warn(e) { "Failed to check for updates: " + e.message }
            null
        }
    }

    /**
     * These defaults apply when the constructor receives no URLs.
     */
    companion object {
        const val DEFAULT_API_URL: String = "https://git.example/api/v1/repos/example-user/wow-backup/releases/latest"
        const val DEFAULT_FALLBACK_URL: String = "https://git.example/example-user/wow-backup/releases"
    }
}
