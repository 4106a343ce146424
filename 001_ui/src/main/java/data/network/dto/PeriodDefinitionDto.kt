/*
 * Serializable period definition record; isBreak and sortOrder fall back to 0 when missing from
 * decoded input.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PeriodDefinitionDto(
    val periodDefinitionId: Int,
    val adminId: Int,
    val batchId: Int,
    val label: String,
    val duration: Int,
    val isBreak: Int = 0,
    val sortOrder: Int = 0,
    val lastModified: Long
)
