/*
 * Turns exam-list screen events into updates of the view model's shared `_uiState` flow and into
 * navigation commands, and it looks items up through `viewModel.currentState`. Creating starts
 * when `create` raises `showCreateChoice`. Both `newExam` and `editSeries` clear that flag, and
 * `editSeries` then fills `addSeries` for the series form. Deleting takes two calls:
 * `askDeleteSeries` stores the pending id, and `deleteSeries` reads that id, clears it and
 * launches `deleteSeriesAction`. Export and delete both run in `viewModelScope`, so they are
 * cancelled when the view model is cleared.
 */
package ui.exam

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

import data.domain.model.ExamSeries

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.seriesBatchNavigationJson
import navigation.toNavigationJson

import ui.exam.examList.AddExamInterActor
import ui.exam.examList.AddExamSeriesInterActor
import ui.exam.examList.AddExamSeriesUiState

import utils.DateFormat
import utils.getStringFromDate

class ExamsViewModelInterActor(private val viewModel: ExamsViewModel) : ExamsInterActor {

    override val navigator: Navigator = viewModel.navigator

    /**
     * The add-exam implementation gets both the view model and this interactor.
     */
    override val addExamInterActor: AddExamInterActor = AddExamInterActorImpl(viewModel, this)
    override val addSeriesInterActor: AddExamSeriesInterActor =
        AddSeriesInterActorImpl(viewModel)

    override fun openExam(examContainerId: Int) {
        viewModel.track("ui2_exams_open")
        val exam = viewModel.currentState.exams.firstOrNull { it.examContainerId == examContainerId }
        // An exam whose group for today is `MarksToEnter` opens straight on the marks screen. An
        // unknown id or any other group falls through to the exam view route, which gets a JSON
        // argument holding the id and `view` set to 1.
        if (exam != null && ExamRules.group(exam, viewModel.currentState.today) == ExamGroup.MarksToEnter) {
            navigateTo(AppScreens.MarksScreen.route, examContainerId.toNavigationJson("examContainerId"))
        } else {
            navigateTo(
                AppScreens.ExamViewScreen.route,
                buildJsonObject {
                    put("examContainerId", JsonPrimitive(examContainerId))
                    put("view", JsonPrimitive(1))
                }.toString()
            )
        }
    }

    override fun create() {
        viewModel.track("ui2_exams_create")
        viewModel._uiState.update { it.copy(showCreateChoice = true) }
    }

    override fun dismissCreateChoice() {
        viewModel._uiState.update { it.copy(showCreateChoice = false) }
    }

    override fun newExam() {
        viewModel._uiState.update { it.copy(showCreateChoice = false) }
        val batchId = viewModel.currentState.batchId
        // When a batch is selected, the form route gets it as a `batchId` JSON argument; when none
        // is selected, the route is opened with no arguments.
        if (batchId != null) navigateTo(AppScreens.ExamFormScreen.route, batchId.toNavigationJson("batchId"))
        else navigator.navigate(NavigationCommand.To(AppScreens.ExamFormScreen.route))
    }

    override fun selectBatch(batchId: Int?) {
        viewModel._uiState.update { it.copy(batchId = batchId) }
    }

    override fun toggleSeries(seriesId: Int) {
        viewModel._uiState.update {
            // At most one series is expanded at a time. If series 3 is expanded, toggling 3
            // collapses it to null, while toggling 5 switches the expansion to 5.
            it.copy(expandedSeries = if (it.expandedSeries == seriesId) null else seriesId)
        }
    }

    override fun showSchoolMenu(show: Boolean) {
        if (show) viewModel.track("ui2_exams_school_results")
        viewModel._uiState.update { it.copy(schoolMenu = show) }
    }

    override fun openPatterns() {
        viewModel._uiState.update { it.copy(schoolMenu = false) }
        navigator.navigate(NavigationCommand.To(AppScreens.MarksPatternsScreen.route))
    }

    override fun openResultCard() {
        viewModel._uiState.update { it.copy(schoolMenu = false) }
        navigator.navigate(NavigationCommand.To(AppScreens.ResultCardSettingsScreen.route))
    }

    override fun printResultCards() {
        // The first card that has batches is preferred, then the first card of any kind. With no
        // cards the current expansion is kept.
        val firstWithBatches = viewModel.currentState.seriesCards.firstOrNull { it.batches.isNotEmpty() }
            ?: viewModel.currentState.seriesCards.firstOrNull()
        viewModel._uiState.update {
            it.copy(
                schoolMenu = false,
                expandedSeries = firstWithBatches?.seriesId ?: it.expandedSeries
            )
        }
        // With no series cards at all, a user who may create is sent to an empty series form
        // instead.
        if (firstWithBatches == null && viewModel.currentState.canCreate) editSeries(null)
    }

    override fun openSeriesBatch(seriesId: Int, batchId: Int) {
        navigateTo(AppScreens.SeriesBatchDetailScreen.route, seriesBatchNavigationJson(seriesId, batchId))
    }

    override fun editSeries(seriesId: Int?) {
        // A null id, or an id missing from `seriesList`, yields a blank `AddExamSeriesUiState`. A
        // match prefills the name and dates, with the dates formatted as `DD_MM_YYYY` and missing
        // dates as empty strings.
        val series: ExamSeries? = seriesId?.let { id ->
            viewModel.currentState.seriesList.firstOrNull { it.examSeriesId == id }
        }
        viewModel._uiState.update {
            it.copy(
                showCreateChoice = false,
                addSeries = if (series == null) AddExamSeriesUiState() else AddExamSeriesUiState(
                    seriesId = series.examSeriesId,
                    name = series.name,
                    startDate = series.startDate?.let { d -> getStringFromDate(d, DateFormat.DD_MM_YYYY) }.orEmpty(),
                    endDate = series.endDate?.let { d -> getStringFromDate(d, DateFormat.DD_MM_YYYY) }.orEmpty()
                )
            )
        }
    }

    override fun exportSeries(seriesId: Int) {
        viewModel.track("ui2_exams_series_excel")
        // The export runs off the caller in `viewModelScope` and ends if the view model is
        // cleared.
        viewModel.viewModelScope.launch { exportSeriesAction(viewModel, seriesId) }
    }

    override fun askDeleteSeries(seriesId: Int?) {
        viewModel._uiState.update { it.copy(deleteSeriesId = seriesId) }
    }

    override fun deleteSeries() {
        // Without a pending id, nothing was confirmed, so the call does nothing. The id is cleared
        // before launching, so the dialog closes while the deletion runs.
        val id = viewModel.currentState.deleteSeriesId ?: return
        viewModel._uiState.update { it.copy(deleteSeriesId = null) }
        viewModel.viewModelScope.launch { deleteSeriesAction(viewModel, id) }
    }
}
