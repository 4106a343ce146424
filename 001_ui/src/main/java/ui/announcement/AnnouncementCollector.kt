/*
 * Turns each emitted DataState of announcements into changes on the view model's UI state. On
 * success it also saves the announcements as entities through the view model's DAO. Every branch
 * sets the loading flag.
 */
package ui.announcement

import data.domain.model.Announcement
import data.domain.toEntity
import data.network.DataState
import data.network.Status

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class AnnouncementCollector(
    private val viewModel: AnnouncementListViewModel
) : FlowCollector<DataState<List<Announcement>>> {
    override suspend fun emit(dataState: DataState<List<Announcement>>) {
        when (dataState.status) {
            Status.SUCCESS -> {
                // A null payload becomes an empty list, so the upsert below is skipped and only
                // loading is cleared.
                val entities = dataState.data?.map { it.toEntity() } ?: emptyList()
                if (entities.isNotEmpty()) {
                    viewModel.databaseDao.upsertAnnouncement(entities)
                }
                viewModel._uiState.update {
                    it.copy(isLoading = false)
                }
            }
            Status.FAILURE -> {
                viewModel._uiState.update {
                    // The failure's message goes into errorMessage in the same update that clears
                    // loading.
                    it.copy(isLoading = false, errorMessage = dataState.message)
                }
            }
            Status.LOADING -> {
                viewModel._uiState.update {
                    it.copy(isLoading = true)
                }
            }
        }
    }
}
