package data.domain.model

import kotlinx.serialization.Serializable

/** A rectangle on a certificate page, in page units: left, top, width and height. */
@Serializable
data class CertBox(
    val x: Int,
    val y: Int,
    val w: Int,
    val h: Int,
)
