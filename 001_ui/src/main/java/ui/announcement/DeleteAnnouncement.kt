/*
 * Deletes one announcement through the repository, keeping isMutating raised while the delete flow
 * is collected.
 */
package ui.announcement

import kotlinx.coroutines.flow.update

suspend fun AnnouncementListViewModel.deleteAnnouncement(announcementId: Int) {
    track("ui2_announcement_delete", announcementId.toString())
    _uiState.update { it.copy(isMutating = true) }
    try {
        networkRepository.deleteAnnouncement(announcementId).collect(DeleteAnnouncementCollector(this, announcementId))
    } finally {
        // Resets isMutating even when collection throws or is cancelled.
        _uiState.update { it.copy(isMutating = false) }
    }
}
