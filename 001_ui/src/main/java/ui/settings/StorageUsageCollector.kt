package ui.settings

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import repository.FileStorageUsageResponse
import utils.ApiResponseHandler

/**
 * Handles the "file storage usage" response of the settings screen.
 */
internal class StorageUsageCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<DataState<FileStorageUsageResponse?>> {
    override suspend fun emit(value: DataState<FileStorageUsageResponse?>) {
        // Only the success callback changes state, so after an error the previously stored
        // fileStorageUsage stays on screen.
        with(ApiResponseHandler) {
            value.handle(
                onSuccess = { storageUsage ->
                    viewModel._uiState.update { it.copy(fileStorageUsage = storageUsage) }
                },
                onFailure = { /* Ignore storage usage errors on settings screen */ }
            )
        }
    }
}
