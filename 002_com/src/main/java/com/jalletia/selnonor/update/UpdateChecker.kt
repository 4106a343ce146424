/*
 * Fetches the latest release record from a JSON API, parses its tag and the caller's version with
 * SemVer, and returns an UpdateInfo only when the remote version is newer. A non-200 status, a
 * blank body, an unparsable tag or version, or any thrown exception is logged and yields null.
 * Callers therefore cannot tell "up to date" from "check failed". The blocking HTTP call runs on
 * Dispatchers.IO.
 */
package com.jalletia.selnonor.update

import io.github.oshai.kotlinlogging.KotlinLogging
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

private val logger = KotlinLogging.logger {}

class UpdateChecker(
    private val apiUrl: String = DEFAULT_API_URL,
    private val fallbackUrl: String = DEFAULT_FALLBACK_URL,
    private val httpClient: HttpClient = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(5))
        .build()
) : UpdateService {

    /**
     * Unknown keys are skipped, so the release payload can carry many more fields than ReleaseDto
     * declares.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    override suspend fun checkForUpdate(currentVersion: String): UpdateInfo? = withContext(Dispatchers.IO) {
        try {
            val request = HttpRequest.newBuilder()
                .uri(URI.create(apiUrl))
                .timeout(Duration.ofSeconds(5))
                .header("Accept", "application/json")
                .header("User-Agent", "SelnoNor/1.0.8")
                .GET()
                .build()

            // send blocks the thread, which is why the whole body runs inside
            // withContext(Dispatchers.IO). A slow server fails after the 5-second request timeout.
            val response = httpClient.send(request, HttpResponse.BodyHandlers.ofString())

            // Only exactly 200 counts as success; for example, a 404 from a repo with no releases
            // returns null.
            if (response.statusCode() != 200) {
                logger.warn { "Update check received non-200 status code: ${response.statusCode()}" }
                return@withContext null
            }

            val body = response.body()
            if (body.isNullOrBlank()) {
                logger.warn { "Update check received empty response body" }
                return@withContext null
            }

            // Malformed JSON or missing required fields throw here and are caught below.
            val release = json.decodeFromString<ReleaseDto>(body)
            val remoteSemVer = SemVer.parseOrNull(release.tagName)
            if (remoteSemVer == null) {
                logger.warn { "Failed to parse remote release tag: '${release.tagName}'" }
                return@withContext null
            }

            val currentSemVer = SemVer.parseOrNull(currentVersion)
            if (currentSemVer == null) {
                logger.warn { "Failed to parse current version: '$currentVersion'" }
                return@withContext null
            }

            if (remoteSemVer.isNewerThan(currentSemVer)) {
                // A missing or blank page link falls back to fallbackUrl.
                val releaseUrl = release.htmlUrl?.takeIf { it.isNotBlank() } ?: fallbackUrl
                // Trim whitespace, then a leading 'v' or 'V'
                val cleanTag = release.tagName.trim().removePrefix("v").removePrefix("V")
                // Example: the tag " v1.2.0" becomes "1.2.0", so the log reads v1.2.0.
                logger.info { "New update available: v$cleanTag (current: v$currentVersion). URL: $releaseUrl" }
                UpdateInfo(
                    latestVersion = cleanTag,
                    releaseUrl = releaseUrl
                )
            } else {
                logger.debug { "App is up to date: current=$currentVersion, remote=${release.tagName}" }
                null
            }
        } catch (e: Exception) {
            // Network, timeout, URI and decoding errors all end here as null.
            logger.warn(e) { "Failed to check for updates: ${e.message}" }
            null
        }
    }

    companion object {
        /**
         * Computed once when the companion initializes. If the system property is set, its value
         * plus "/git.example" replaces the default host prefix. The release path is appended in
         * either case.
         */
        val DEFAULT_API_URL = (System.getProperty("standin.url")?.let { "$it/git.example" } ?: "https://git.example") + "/api/v1/repos/example-user/wow-backup/releases/latest"
        const val DEFAULT_FALLBACK_URL = "https://git.example/example-user/wow-backup/releases"
    }
}
