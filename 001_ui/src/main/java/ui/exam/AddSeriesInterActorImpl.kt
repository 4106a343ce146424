/*
 * Turns add-series dialog events into updates of the view model's shared UI state. Field setters
 * go through edit, which leaves state unchanged while addSeries is null, dismiss closes the
 * dialog, and saveSeries snapshots the open dialog state and passes it to saveSeries in the view
 * model's scope.
 */
package ui.exam

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.exam.examList.AddExamSeriesInterActor
import ui.exam.examList.AddExamSeriesUiState

internal class AddSeriesInterActorImpl(private val viewModel: ExamsViewModel) : AddExamSeriesInterActor {
    // Applies t to the add-series dialog state, if the dialog is open.
    internal fun edit(t: (AddExamSeriesUiState) -> AddExamSeriesUiState) {
        viewModel._uiState.update { p ->
            p.copy(addSeries = p.addSeries?.let(t))
        }
    }
    /**
     * Typing a new name also clears any earlier name error.
     */
    override fun updateName(name: String) = edit { it.copy(name = name, nameError = "") }
    override fun updateStartDate(date: String) = edit { it.copy(startDate = date) }
    override fun updateEndDate(date: String) = edit { it.copy(endDate = date) }
    override fun dismiss() { viewModel._uiState.update { it.copy(addSeries = null) } }
    override fun saveSeries() {
        val s = viewModel.currentState.addSeries ?: return
        viewModel.viewModelScope.launch { saveSeries(s, this@AddSeriesInterActorImpl, viewModel) }
    }
}
