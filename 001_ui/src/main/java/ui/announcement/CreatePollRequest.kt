/*
 * Sends a new poll built from a snapshot of the form state to the network repository and mirrors
 * each emitted status into the view model state. isCreatingPoll is raised before the request, kept
 * true while loading, and cleared on success or failure. Success also closes the dialog and resets
 * the form. Failure keeps what the user entered and shows the server message or a fallback text.
 */
package ui.announcement

import data.network.Status
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_err_create_poll
import lorriza.composeapp.generated.resources.uxf_poll_sent
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate

suspend fun createPollRequest(
    viewModel: AnnouncementListViewModel,
    trimmedOptions: List<String>,
    currentState: AnnouncementListUiState
) {
    // Records the option count as text, so three options are tracked as "3".
    viewModel.track("ui2_poll_create", trimmedOptions.size.toString())
    // The busy flag is set before collecting, so it is already on before the flow's first emission
    // arrives.
    viewModel.updateState { current ->
        current.copy(isCreatingPoll = true)
    }
    // At most one batch is sent; with no batch selected the list is null rather than empty.
    val targetBatchIds = currentState.selectedBatchId?.let { listOf(it) }
    // The form holds the end date as day-month-year, and the repository receives the SQL
    // year-month-day form; a blank input sends no end date at all.
    val endDateToSave = if (currentState.pollEndDateInput.isNotBlank()) {
        val ddmmDate = currentState.pollEndDateInput
        val dateObj = getDateFromString(ddmmDate, DateFormat.DD_MM_YYYY)
        getStringFromDate(dateObj, DateFormat.YYYY_MM_DD_SQL)
    } else null

    // Values come from the passed-in snapshot, not a fresh read of the view model. The question is
    // trimmed here, while the options arrive already trimmed from the caller.
    viewModel.networkRepository.upsertPoll(
        title = currentState.pollQuestion.trim(),
        options = trimmedOptions,
        targetType = currentState.targetType,
        targetBatchIds = targetBatchIds,
        showResults = currentState.pollShowResultsToStudents,
        endDate = endDateToSave
    ).collect { state ->
        when (state.status) {
            Status.SUCCESS -> {
                // Close the dialog and reset the poll form to its defaults
                viewModel.updateState { current ->
                    current.copy(
                        showPollDialog = false,
                        pollQuestion = "",
                        pollOptions = listOf("", ""),
                        pollShowResultsToStudents = false,
                        pollEndDateInput = "",
                        targetType = "all",
                        selectedBatchId = null,
                        isCreatingPoll = false
                    )
                }
                viewModel.track("ui2_poll_create_done")
                Toast.show(ToastData(getString(Res.string.uxf_poll_sent), ToastType.Success))
            }
            // Form fields stay as entered so the user can try again.
            Status.FAILURE -> {
                viewModel.track("ui2_poll_create_failed")
                viewModel.updateState { current ->
                    current.copy(isCreatingPoll = false)
                }
                Toast.show(ToastData(state.message ?: getString(Res.string.notices_err_create_poll), ToastType.Error))
            }
            Status.LOADING -> {
                viewModel.updateState { current ->
                    current.copy(isCreatingPoll = true)
                }
            }
        }
    }
}
