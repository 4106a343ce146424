/*
 * Bundles one batch's timetable for display: its period definitions, slots, and maps from ids to
 * subject and staff names.
 */
package ui.studentApp.timetable

import data.domain.model.PeriodDefinition
import data.domain.model.TimetableSlot

/**
 * Only batchId and batchName are required; every other field defaults to an empty collection or a
 * fixed number.
 */
data class StudentBatchTimetable(
    val batchId: Int,
    val batchName: String,
    val periods: List<PeriodDefinition> = emptyList(),
    val activeDays: Int = 31,
    val dayStartMinutes: Int = 480,
    val slots: List<TimetableSlot> = emptyList(),
    val subjectNames: Map<Int, String> = emptyMap(),
    val staffNames: Map<Int, String> = emptyMap()
)
