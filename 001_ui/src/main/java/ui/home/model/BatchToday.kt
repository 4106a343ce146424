/*
 * Holds a batch's id, name, student count, nullable startMinutes and activeDays, and a marked
 * flag.
 */
package ui.home.model

data class BatchToday(
    val batchId: Int,
    val name: String,
    val students: Int,
    val startMinutes: Int?,
    val activeDays: Int?,
    val marked: Boolean,
)
