/*
 * Editable pattern form, starting with two blank parts, the minimum that saving accepts.
 */
package ui.exam.patterns

import ui.exam.PartDraft

data class PatternDraft(
    val id: String?,
    val name: String = "",
    val parts: List<PartDraft> = listOf(PartDraft(), PartDraft()),
    val error: String = "",
)
