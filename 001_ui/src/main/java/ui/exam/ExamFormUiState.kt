package ui.exam

import data.domain.model.ExamContainer
import data.domain.model.ExamSeries
import data.domain.model.MarksPattern
import data.domain.model.Subject
import data.domain.useCaseModel.BatchListItem
import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate

/** State of the create/edit exam form. */
data class ExamFormUiState(
    val editId: Int? = null,
    val editing: ExamContainer? = null,
    val batches: List<BatchListItem> = emptyList(),
    val batchId: Int? = null,
    val subjects: List<Subject> = emptyList(),
    val subjectId: Int? = null,
    val series: List<ExamSeries> = emptyList(),
    val seriesId: Int? = null,
    val topic: String = "",
    val date: String = getStringFromDate(newLocalDate(), DateFormat.DD_MM_YYYY),
    val time: String = "",
    val duration: String = "",
    val maxMarks: String = "",
    val passingMarks: String = "",
    val topicError: String = "",
    val marksError: String = "",
    val passingError: String = "",
    val batchError: String = "",
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    // ── Split-marks feature (flag + patterns + parts editor) ──
    val schoolOn: Boolean = false,
    val patterns: List<MarksPattern> = emptyList(),
    val seriesPatterns: Map<String, String> = emptyMap(),
    val patternId: String? = null,
    val parts: List<PartDraft> = emptyList(),
    val partsLocked: Boolean = false,
    val partsError: String = "",
    val canManagePatterns: Boolean = false,
) {
    /** Marks are split into parts only when the feature is on and a pattern is chosen. */
    val split: Boolean get() = schoolOn && patternId != null

    /** Sum of the parts' max marks; non-numeric entries count as 0. */
    val partsTotal: Double get() = parts.sumOf { it.max.toDoubleOrNull() ?: 0.0 }
}
