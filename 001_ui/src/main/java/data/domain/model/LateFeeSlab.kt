package data.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One tier in the late-fee calculation.
 *
 * fromDay — days overdue at which this slab starts applying.
 * toDay   — last overdue day this slab applies to.
 *           null = open-ended.
 * amount  — fee charged for a bill that is overdue within this range.
 */
@Serializable
data class LateFeeSlab(
    @SerialName("fromDay")
    val fromDay: Int,
    @SerialName("toDay")
    val toDay: Int? = null,
    @SerialName("amount")
    val amount: Double
)
