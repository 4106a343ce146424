/*
 * Holds one assignment choice: its ids, display text and an optional weekly period count.
 */
package ui.timetable.timetableGrid

data class AssignmentPickerItem(val assignmentId: Int, val subjectId: Int, val staffId: Int, val displayName: String, val periodsPerWeek: Int?)
