/*
 * Holds one upcoming exam for display, keeping a date string alongside a LocalDate examDate.
 */
package ui.studentApp.exams

import kotlinx.datetime.LocalDate

data class UpcomingExamDisplayItem(
    val examContainerId: Int,
    val topic: String,
    val batchName: String,
    val date: String,
    val examDate: LocalDate,
    val maxMarks: Double,
    val seriesName: String?
)
