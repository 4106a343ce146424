/*
 * Loads a student-list import job by id, shows its rows for review and uploads the ticked rows.
 * The job's result flow fills the UI state with rows, columns and warnings. The UI works through
 * `interActor`: it ticks rows, edits a row in a dialog, and starts the add. The add turns the
 * ticked rows into an Excel sheet, uploads it as students, marks the job imported and navigates
 * back.
 */
package ui.student.listhelp

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.network.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.ToastType
import platform.toastRes
import repository.DocumentRepository
import repository.NetworkRepository
import repository.StudentListHelpRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.slh_add_failed
import lorriza.composeapp.generated.resources.slh_added
import lorriza.composeapp.generated.resources.slh_name_needed
import lorriza.composeapp.generated.resources.slh_tick_one
import utils.BaseViewModel
import utils.SharePref
import utils.paramExtractor

class StudentListPreviewViewModel(
    bundle: SavedState?,
    private val repository: StudentListHelpRepository,
    private val networkRepository: NetworkRepository,
    private val documentRepository: DocumentRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<StudentListPreviewUiState>(StudentListPreviewUiState()) {

    /**
     * Required job id from the navigation bundle. The same id drives both `load` and the final
     * `imported` call.
     */
    private val jobId = bundle.paramExtractor.getRequiredInt("id")

    private var loadJob: Job? = null

    init {
        analyticsService.setCurrentScreen("student_list_preview")
        load()
    }

    private fun load() {
        // Cancelling the previous collector before relaunching means a retry leaves only one flow
        // writing rows into the state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            repository.result(jobId).collect { result ->
                when (result.status) {
                    // A fresh load clears the earlier load error but keeps any rows already shown.
                    Status.LOADING -> _uiState.update { it.copy(loading = true, loadError = null) }
                    Status.SUCCESS -> {
                        val data = result.data
                        // A null result or an empty column list both fall back to
                        // `STUDENT_LIST_COLUMNS`, so the table always has headers.
                        val columns = data?.columns?.takeIf { it.isNotEmpty() } ?: STUDENT_LIST_COLUMNS
                        // Warnings are passed as (row, text) pairs. The rules return per-row data
                        // plus the warnings that belong to the list as a whole.
                        val (rows, general) = StudentListPreviewRules.rows(
                            data = data?.rowsData ?: emptyList(),
                            warnings = data?.warnings.orEmpty().map { it.row to it.text },
                            columns = columns
                        )
                        _uiState.update {
                            it.copy(
                                loading = false,
                                status = data?.status.orEmpty(),
                                rows = rows,
                                listWarnings = general,
                                columns = columns
                            )
                        }
                    }

                    // A failure only sets `loadError` and stops the spinner; previous rows stay in
                    // place.
                    Status.FAILURE -> _uiState.update {
                        it.copy(loading = false, loadError = result.message)
                    }
                }
            }
        }
    }

    /**
     * Rows are matched by their `index` field, not by list position. An unknown index leaves every
     * row unchanged, and any add error is cleared.
     */
    private fun updateRow(index: Int, change: (StudentListRow) -> StudentListRow) =
        _uiState.update { state ->
            state.copy(rows = state.rows.map { if (it.index == index) change(it) else it }, addError = null)
        }

    // Shows the server's reason (if any) followed by the generic failure text.
    private suspend fun fail(message: String?) {
        val tail = getString(Res.string.slh_add_failed)
        // A null or blank reason is dropped. "Bad file" gives "Bad file " plus the generic text,
        // while null gives the generic text alone. Resetting `adding` lets the user try again.
        val reason = message?.takeIf { it.isNotBlank() }
        _uiState.update { it.copy(adding = false, addError = listOfNotNull(reason, tail).joinToString(" ")) }
    }

    val interActor: StudentListPreviewInterActor = object : StudentListPreviewInterActor {
        override val navigator: Navigator = this@StudentListPreviewViewModel.navigator

        override fun retry() = load()

        override fun toggle(index: Int) = updateRow(index) { it.copy(checked = !it.checked) }

        override fun edit(index: Int) = _uiState.update { it.copy(editing = index, editError = null) }

        override fun closeEdit() = _uiState.update { it.copy(editing = null, editError = null) }

        override fun saveEdit(index: Int, edit: StudentListEdit) {
            // `getString` suspends, so the message is fetched in a coroutine. The row is untouched
            // and the dialog stays open.
            if (edit.name.isBlank()) viewModelScope.launch {
                val msg = getString(Res.string.slh_name_needed)
                _uiState.update { it.copy(editError = msg) }
            }
            else {
                // Saving ticks the row. The five edited keys override existing cells, other
                // columns are kept, and the phone goes through `StudentListPreviewRules.phone`.
                updateRow(index) {
                    it.copy(
                        checked = true,
                        cells = it.cells + mapOf(
                            "Name" to edit.name.trim(),
                            "Father" to edit.father.trim(),
                            "PrimaryNumber" to StudentListPreviewRules.phone(edit.phone),
                            "Standard" to edit.standard.trim(),
                            "Gender" to edit.gender
                        )
                    )
                }
                // The dialog closes only after a valid save.
                _uiState.update { it.copy(editing = null, editError = null) }
            }
        }

        override fun add() {
            val state = currentState
            // Returns at once while an add is in progress.
            if (state.adding) return
            // The sheet is built from the state snapshot taken before the coroutine starts. An
            // empty sheet means no row can be sent.
            val sheet = StudentListPreviewRules.sheet(state.rows, state.columns)
            viewModelScope.launch {
                if (sheet.isEmpty()) {
                    val msg = getString(Res.string.slh_tick_one)
                    _uiState.update { it.copy(addError = msg) }
                    return@launch
                }
                track("students_list_help_add", sheet.size.toString())
                _uiState.update { it.copy(adding = true, addError = null) }
                // Waits for the first non-loading emission; a success with null bytes counts as
                // failure.
                val file = documentRepository.generateExcelFile(JsonArray(sheet))
                    .first { it.status != Status.LOADING }
                val bytes = file.data
                if (file.status != Status.SUCCESS || bytes == null) {
                    fail(file.message)
                    return@launch
                }
                val upload = networkRepository.importStudent(bytes, "students.xlsx")
                    .first { it.status != Status.LOADING }
                if (upload.status != Status.SUCCESS) {
                    fail(upload.message)
                    return@launch
                }
                // Waits for the job to reach a non-loading result with the number of rows sent
                // before clearing the busy flag and leaving the screen.
                repository.imported(jobId, sheet.size).first { it.status != Status.LOADING }
                _uiState.update { it.copy(adding = false) }
                toastRes(Res.string.slh_added, ToastType.Success, sheet.size)
                navigator.navigate(NavigationCommand.Back)
            }
        }
    }
}
