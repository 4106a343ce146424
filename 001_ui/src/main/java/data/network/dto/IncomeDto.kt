/*
 * Serializable network model for one income entry, linked to a category through incomeCategoryId,
 * with each property bound to its SerialName key.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * incomeDate stays a plain String and incomeAmount a Double; only incomeId may be null.
 */
@Serializable
data class IncomeDto(
    @SerialName("incomeId")
    val incomeId: Int?,
    @SerialName("incomeCategoryId")
    val incomeCategoryId: Int,
    @SerialName("incomeDate")
    val incomeDate: String,
    @SerialName("incomeName")
    val incomeName: String,
    @SerialName("incomeAmount")
    val incomeAmount: Double,
    @SerialName("lastModified")
    val lastModified: Long,
)
