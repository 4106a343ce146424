/*
 * Serializable record of one desktop release file, with its size and SHA-256.
 */
package platform

import kotlinx.serialization.Serializable

@Serializable
internal data class DesktopRelease(
    val versionCode: Int,
    val versionName: String,
    val file: String,
    val size: Long,
    val sha256: String,
)
