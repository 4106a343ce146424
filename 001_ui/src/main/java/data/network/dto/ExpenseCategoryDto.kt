/*
 * Holds one expense category, mapped by kotlinx.serialization to JSON keys with the same names.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only icon has a default, so it may be missing from the input, while the other keys must be
 * present.
 */
@Serializable
data class ExpenseCategoryDto(
    @SerialName("expenseCategoryId")
    val expenseCategoryId: Int?,
    @SerialName("expenseCategoryName")
    val expenseCategoryName: String,
    @SerialName("lastModified")
    val lastModified: Long,
    @SerialName("icon")
    val icon: String? = null
)
