/*
 * Carries one fee connection, keyed by relationId, as immutable data: its type, amount, optional
 * start and end dates, the amount owed, and lists of detail.
 */
package ui.student.profile

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate

/**
 * Only the first nine fields are required; lists default to empty, and hiddenPaid and received
 * default to zero.
 */
data class FeeStoryItem(
    val relationId: Int,
    val name: String,
    val type: FeeType,
    val amount: Double,
    val partial: Boolean,
    val advance: Boolean,
    val start: LocalDate?,
    val end: LocalDate?,
    val owed: Double,
    val cells: List<StoryCell> = emptyList(),
    val hiddenPaid: Int = 0,
    val entries: List<StoryEntry> = emptyList(),
    val chips: List<StoryChip> = emptyList(),
    val marks: List<StoryMark> = emptyList(), // this fee's points on the timeline
    val received: Double = 0.0,
    val parts: List<StoryPart> = emptyList(),
    val notes: List<StoryNote> = emptyList(),
)
