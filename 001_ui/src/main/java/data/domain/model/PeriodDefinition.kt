/*
 * Immutable value for one labelled period of a batch, with its duration, a break flag and a sort
 * order.
 */
package data.domain.model

data class PeriodDefinition(
    val periodDefinitionId: Int,
    val adminId: Int,
    val batchId: Int,
    val label: String,
    val duration: Int,
    val isBreak: Boolean,
    val sortOrder: Int,
    val lastModified: Long
)
