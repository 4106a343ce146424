/*
 * Sends a poll draft to the network repository and takes the first non-loading result. It then
 * clears the submitting flag, and either shows a success toast and navigates back or shows an
 * error toast.
 */
package ui.notices.composer

import data.network.Status

import kotlinx.coroutines.flow.firstOrNull

import navigation.NavigationCommand

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_err_create_poll
import lorriza.composeapp.generated.resources.uxf_poll_sent

import utils.DateFormat
import utils.getStringFromDate

private suspend fun NoticeComposerViewModel.sendPoll(poll: PollDraft, options: List<String>, s: NoticeComposerUiState) {
    // A blank end date sends null, and so does a date that toComposerDate cannot parse.
    val endDateSql = poll.endDate.takeIf { it.isNotBlank() }?.let { raw ->
        toComposerDate(raw)?.let { getStringFromDate(it, DateFormat.YYYY_MM_DD_SQL) }
    }
    // With no selected batches the audience is "all" with null ids; otherwise it is "batch" with
    // the selected ids.
    val resp = networkRepository.upsertPoll(
        poll.question.trim(),
        options,
        if (s.selectedBatchIds.isEmpty()) "all" else "batch",
        s.selectedBatchIds.ifEmpty { null },
        poll.showResultsToStudents,
        endDateSql,
    ).firstOrNull { it.status != Status.LOADING }

    // Runs before either branch, so the flag resets even when the flow ends with no settled value
    // and resp is null.
    updateState { it.copy(isSubmitting = false) }
    if (resp?.status == Status.SUCCESS) {
        track("ui2_notice_poll_send_done")
        Toast.show(ToastData(getString(Res.string.uxf_poll_sent), ToastType.Success))
        navigator.navigate(NavigationCommand.Back)
    } else {
        track("ui2_notice_poll_send_failed")
        // Uses the server message when present, else the generic poll error.
        Toast.show(ToastData(resp?.message ?: getString(Res.string.notices_err_create_poll), ToastType.Error))
    }
}
