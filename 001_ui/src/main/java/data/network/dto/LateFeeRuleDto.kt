/*
 * Defines the serializable JSON shape of a late-fee rule, with each property bound to its key by
 * an explicit serial name.
 */
package data.network.dto

import data.domain.model.LateFeeSlab
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must be present in decoded JSON, while maxCap and slabs may be
 * omitted and then become null.
 */
@Serializable
data class LateFeeRuleDto(
    @SerialName("lateFeeRuleId")
    val lateFeeRuleId: Int?,
    @SerialName("mode")
    val mode: String,
    @SerialName("amount")
    val amount: Double,
    @SerialName("percent")
    val percent: Double,
    @SerialName("graceDays")
    val graceDays: Int,
    @SerialName("maxCap")
    val maxCap: Double?=null,
    @SerialName("slabs")
    val slabs: List<LateFeeSlab>?=null,
    @SerialName("lastModified")
    val lastModified: Long
)
