/*
 * Turns each state emitted by the full data sync into Settings UI state. Loading states show the
 * refreshing dialog and copy in the latest progress. Success or failure hides the dialog, clears
 * the progress, tracks an event and shows a matching toast.
 */
package ui.settings

import data.network.DataState
import data.network.Status
import data.network.dto.SyncProgressInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.toastRes
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_refresh_failed
import lorriza.composeapp.generated.resources.uxf2_refreshed

internal class SettingsViewModelRefreshDataCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<DataState<SyncProgressInfo?>> {
    override suspend fun emit(value: DataState<SyncProgressInfo?>) {
        // Both end branches reset the dialog flag and the progress, so the dialog closes whichever
        // way the sync ends.
        when (value.status) {
            Status.SUCCESS -> {
                viewModel.track("ui2_settings_refresh_data_done")
                viewModel._uiState.update { it.copy(showRefreshingDataDialog = false, syncProgress = null) }
                toastRes(
                    Res.string.uxf2_refreshed,
                    type = ToastType.Success,
                )
            }

            Status.FAILURE -> {
                viewModel.track("ui2_settings_refresh_data_failed")
                viewModel._uiState.update { it.copy(showRefreshingDataDialog = false, syncProgress = null) }
                toastRes(
                    Res.string.uxf2_refresh_failed,
                    type = ToastType.Error,
                )
            }

            Status.LOADING ->
                viewModel._uiState.update {
                    // Each loading emission overwrites syncProgress, so it becomes null when a
                    // loading state carries no data.
                    it.copy(
                        showRefreshingDataDialog = true,
                        syncProgress = value.data,
                    )
                }
        }
    }
}
