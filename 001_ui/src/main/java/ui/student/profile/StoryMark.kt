/*
 * Ties an index and a MarkKind to a date; being a data class, equality compares all three values.
 */
package ui.student.profile

import kotlinx.datetime.LocalDate

data class StoryMark(val index: Int, val kind: MarkKind, val date: LocalDate)
