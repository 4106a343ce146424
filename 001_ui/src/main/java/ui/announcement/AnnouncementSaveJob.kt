/*
 * Saves the announcement dialog: it tracks the attempt, marks the UI as loading, then sends
 * trimmed fields from the captured snapshot to the repository upsert. The result is collected with
 * AnnouncementSaveCollector.
 */
package ui.announcement

import kotlinx.coroutines.flow.update

internal class AnnouncementSaveJob(
    private val viewModel: AnnouncementListViewModel,
    private val currentState: AnnouncementListUiState,
) {
    suspend fun execute() {
        viewModel.track(
            "ui2_announcement_save",
            if (currentState.editingAnnouncementId != null) "edit" else "create"
        )
        viewModel._uiState.update { prev ->
            prev.copy(
                isLoading = true
            )
        }

        val title = currentState.createDialogTitle.trim()
        val message = currentState.createDialogMessage.trim()

        // A single selected batch becomes a one-element list, so batch b1 is sent as [b1]; no
        // selection sends null.
        val batchIds = currentState.selectedBatchId?.let { listOf(it) }

        viewModel.networkRepository.upsertAnnouncement(
            title = title,
            message = message,
            targetType = currentState.targetType,
            batchIds = batchIds,
            attachImageFileIds = currentState.createDialogImageFileId,
            announcementId = currentState.editingAnnouncementId
        ).collect(AnnouncementSaveCollector(viewModel, currentState))
    }
}
