package ui.exam

import data.domain.model.ExamContainer
import data.domain.model.ExamSeries
import data.domain.model.MarksPattern
import data.domain.model.Subject
import data.domain.useCaseModel.BatchListItem
import org.jetbrains.compose.resources.StringResource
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
    val topicError: FieldError? = null,
    val marksError: FieldError? = null,
    val passingError: FieldError? = null,
    val batchError: FieldError? = null,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    // ── Split-marks feature (flag + patterns + parts editor) ──
    val schoolOn: Boolean = false,
    val patterns: List<MarksPattern> = emptyList(),
    val seriesPatterns: Map<String, String> = emptyMap(),
    val patternId: String? = null,
    val parts: List<PartDraft> = emptyList(),
    val partsLocked: Boolean = false,
    val partsError: FieldError? = null,
    val canManagePatterns: Boolean = false,
) {
    /** Marks are split into parts only when the feature is on and a pattern is chosen. */
    val split: Boolean get() = schoolOn && patternId != null

    /** Sum of the parts' max marks; non-numeric entries count as 0. */
    val partsTotal: Double get() = parts.sumOf { it.max.toDoubleOrNull() ?: 0.0 }
}

/** A refusal shown under a field: its string and the values put into it, read where the screen draws it. */
data class FieldError(val text: StringResource, val args: List<Any> = emptyList())
