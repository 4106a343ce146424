package data.domain.model

import kotlinx.serialization.Serializable

/**
 * Signature label + optional image URL.
 */
@Serializable
data class RcSignature(
    val label: String = "",
    val imageUrl: String? = null
)
