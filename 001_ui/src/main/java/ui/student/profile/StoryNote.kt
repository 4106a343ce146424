/*
 * Holds the values for one story note: a required kind, an Info tone by default, and optional
 * dates, name, amounts and count.
 */
package ui.student.profile

import kotlinx.datetime.LocalDate

data class StoryNote(
    val kind: NoteKind,
    val tone: NoteTone = NoteTone.Info,
    val date: LocalDate? = null,
    val date2: LocalDate? = null,
    val amount: Double = 0.0,
    val amount2: Double = 0.0,
    val count: Int = 0,
    val name: String? = null,
    val month: LocalDate? = null,
)
