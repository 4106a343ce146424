/*
 * Immutable snapshot of the patterns screen: loaded patterns and series, the pattern chosen per
 * series, the open draft, and the grade editor state.
 */
package ui.exam.patterns

import data.domain.model.ExamSeries
import data.domain.model.MarksPattern

/**
 * Every field has a default, so MarksPatternsUiState() yields empty lists and map, no draft, and
 * saving off.
 */
data class MarksPatternsUiState(
    val patterns: List<MarksPattern> = emptyList(),
    val series: List<ExamSeries> = emptyList(),
    // seriesId -> patternId
    val seriesPatterns: Map<String, String> = emptyMap(),
    val editing: PatternDraft? = null,
    // éditeur de barème (grades)
    val grades: List<GradeDraft> = emptyList(),
    val gradesChanged: Boolean = false,
    val gradesError: String = "",
    val isSaving: Boolean = false,
)
