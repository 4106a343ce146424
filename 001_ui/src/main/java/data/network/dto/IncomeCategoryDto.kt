/*
 * Serializable network model for an income category, with each property bound to the JSON key
 * given in its SerialName.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only incomeCategoryId may be null; the name and lastModified always need values.
 */
@Serializable
data class IncomeCategoryDto(
    @SerialName("incomeCategoryId")
    val incomeCategoryId: Int?,
    @SerialName("incomeCategoryName")
    val incomeCategoryName: String,
    @SerialName("lastModified")
    val lastModified: Long,
)
