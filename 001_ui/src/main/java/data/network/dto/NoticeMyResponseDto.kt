/*
 * Serializable seen and ack flags plus optional rsvp; absent fields default to false or null.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NoticeMyResponseDto(
    val seen: Boolean = false,
    val ack: Boolean = false,
    val rsvp: String? = null
)
