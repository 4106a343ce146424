/*
 * Holds one batch's id, name, student count and nullable startMinutes value.
 */
package ui.home.model

data class BatchLeft(
    val batchId: Int,
    val name: String,
    val students: Int,
    val startMinutes: Int?,
)
