/*
 * Holds the state of the exams screen as one immutable data class: exam cards, batches, exam
 * series and their cards, permission and loading flags, and the optional add-exam, add-series and
 * delete-series values, changed through the generated copy.
 */
package ui.exam

import data.domain.model.ExamSeries
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.ExamCardItem
import kotlinx.datetime.LocalDate
import ui.exam.examList.AddExamSeriesUiState
import ui.exam.examList.AddExamUiState
import ui.exam.examList.model.SeriesCardData
import utils.newLocalDate

/**
 * Every field has a default, so ExamsUiState() is a loading state with empty lists, null
 * selections and permissions off; isLoading and resultCards are the only flags that start true.
 */
data class ExamsUiState(
    val exams: List<ExamCardItem> = emptyList(),
    val today: LocalDate = newLocalDate(),
    val canCreate: Boolean = false,
    val isLoading: Boolean = true,
    val canDelete: Boolean = false,
    val batches: List<BatchListItem> = emptyList(),
    val batchId: Int? = null,
    val seriesList: List<ExamSeries> = emptyList(),
    val seriesCards: List<SeriesCardData> = emptyList(),
    val expandedSeries: Int? = null,
    val showCreateChoice: Boolean = false,
    val addExam: AddExamUiState? = null,
    val addSeries: AddExamSeriesUiState? = null,
    val deleteSeriesId: Int? = null,
    val isGeneratingDoc: Boolean = false,
    val schoolResults: Boolean = false,
    val resultCards: Boolean = true,
    val schoolMenu: Boolean = false,
)
