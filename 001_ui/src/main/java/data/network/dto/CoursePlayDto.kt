/*
 * Carries course playback data, including session, stream URLs, timing, watermark and size, as one
 * serializable value.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts missing fields, and an absent status reads as
 * ok.
 */
@Serializable
data class CoursePlayDto(
    val status: String = "ok",
    val sessionId: String? = null,
    val masterUrl: String? = null,
    val webUrl: String? = null,
    val expiresAt: Long? = null,
    val watermark: String? = null,
    val startPositionSec: Int = 0,
    val durationSec: Int = 0,
    val unlockAt: Long? = null,
    val maxDevices: Int? = null,
    val width: Int? = null,
    val height: Int? = null
)
