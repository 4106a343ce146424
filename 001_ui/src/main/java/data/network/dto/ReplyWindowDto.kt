/*
 * Network payload for a reply window; omitted optional fields take their defaults.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Decoding throws when minutes is absent, because it has no default.
 */
@Serializable
data class ReplyWindowDto(
    val minutes: Int,
    val openUntil: Long = 0L,
    val isOpenNow: Boolean = true,
)
