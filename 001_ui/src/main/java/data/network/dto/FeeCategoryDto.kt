/*
 * Serializable fee category record; the JSON key defaultFeeAmount fills defaultAmount, and
 * feeCategoryId may be null.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeeCategoryDto(
    val feeCategoryId: Int?,
    val feeCategoryName: String,
    val defaultFeeType: Int,
    @SerialName("defaultFeeAmount")
    val defaultAmount: Double,
    var lastModified:Long
)
