package ui.exam

import data.domain.model.Batch
import data.domain.model.ExamContainer
import data.domain.model.ExamSeries
import data.domain.model.GradeBand
import data.domain.model.MarksPart
import data.domain.model.Section
import data.domain.useCaseModel.ExamStudentListItem
import ui.common.SectionFilter
import ui.exam.examDetails.EditExamUiState
import ui.exam.examDetails.ExamMessageDialogState

/**
 * What the marks screen draws. It has everything in one place - the
 * container, the batch, the students, and every piece of the little toolbar.
 */
data class MarksUiState(
    val examContainerId: Int = 0,
    val exam: ExamContainer? = null,
    val batch: Batch? = null,
    val students: List<ExamStudentListItem> = emptyList(),
    // Students as first loaded.
    val initial: List<ExamStudentListItem> = emptyList(),
    val overMax: Int? = null,
    val canEdit: Boolean = false,
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val saveFailed: String? = null,
    val savedCount: Int? = null,
    val askLeave: Boolean = false,
    val savedTold: Int = 0,
    val savedReached: Int? = null,
    val sortByRoll: Boolean = false,
    val sections: List<Section> = emptyList(),
    val section: SectionFilter = SectionFilter.All,
    val hasUnassigned: Boolean = false,
    // Which student's remark is open for editing, if any.
    val remarksOpen: Int? = null,
    // State for editing the sitting and deleting the whole test.
    val series: List<ExamSeries> = emptyList(),
    val canDelete: Boolean = false,
    val edit: EditExamUiState? = null,
    val confirmDelete: Boolean = false,
    val message: ExamMessageDialogState? = null,
    val isGeneratingDoc: Boolean = false,
    // The marks parts and each student's break.
    val parts: List<MarksPart> = emptyList(),
    val partText: Map<Int, List<String>> = emptyMap(),
    // Row whose part detail is over its part's own top, if any.
    val overPart: Int? = null,
    // The batch's grade bands.
    val grades: List<GradeBand> = emptyList(),
)
