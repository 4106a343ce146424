/*
 * Handles the result flow of a message report. On success it closes the report by clearing the
 * target and the entered reason, then shows a confirmation toast. On failure it only shows an
 * error toast, so the target and reason stay as they were. Other statuses do nothing.
 */
package ui.chatTools.detail

import data.network.DataState
import data.network.Status

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_report_failed
import lorriza.composeapp.generated.resources.chat_reported_toast

internal class ReportSubmitCollector(private val viewModel: ChatToolsViewModel) : FlowCollector<DataState<JsonElement>> {
    override suspend fun emit(r: DataState<JsonElement>) {
            when (r.status) {
                Status.SUCCESS -> {
                    // Both fields are reset together, leaving no report target and an empty
                    // reason.
                    viewModel._uiState.update { it.copy(reportTarget = null, reportReason = "") }
                    Toast.show(ToastData(getString(Res.string.chat_reported_toast), type = ToastType.Success))
                }
                Status.FAILURE -> Toast.show(ToastData(r.message ?: getString(Res.string.chat_report_failed), type = ToastType.Error))
                else -> Unit
            }
        }
}
