/*
 * Keeps the reported-messages screen state and exposes its actions through an interactor object:
 * refresh loads reports into the state, dismiss resolves one report and removes it from the list
 * on success, and openChat navigates to the chat detail route with a JSON query parameter.
 */
package ui.chatTools.reports

import androidx.lifecycle.viewModelScope
import data.network.Status
import data.network.dto.ChatReportDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import repository.ChatToolsRepository
import utils.BaseViewModel

class ReportedMessagesViewModel(
    private val repository: ChatToolsRepository,
    private val navigator: Navigator,
) : BaseViewModel<ReportedMessagesUiState>(ReportedMessagesUiState()) {

    val interActor = object : ReportedMessagesInterActor {
        override val navigator: Navigator = this@ReportedMessagesViewModel.navigator

        override fun refresh() {
            // Loading is set before the coroutine starts, and statuses other than SUCCESS and
            // FAILURE leave it set.
            _uiState.update { it.copy(isLoading = true) }
            viewModelScope.launch {
                repository.reports().collect { res ->
                    when (res.status) {
                        Status.SUCCESS -> _uiState.update {
                            // A null payload on success empties the list instead of keeping the
                            // old items.
                            it.copy(isLoading = false, items = res.data ?: emptyList())
                        }
                        Status.FAILURE -> _uiState.update { it.copy(isLoading = false) }
                        else -> Unit
                    }
                }
            }
        }

        override fun dismiss(item: ChatReportDto) {
            viewModelScope.launch {
                repository.resolveReport(item.reportId).collect { res ->
                    if (res.status == Status.SUCCESS) {
                        // Drop the resolved report from the list
                        _uiState.update {
                            // Removes every entry with that reportId. On failure the list stays
                            // unchanged.
                            it.copy(items = it.items.filterNot { r -> r.reportId == item.reportId })
                        }
                    }
                }
            }
        }

        override fun openChat(item: ChatReportDto) {
            // The id is sent as a string in a one-key map, so id 42 becomes
            // {"conversationId":"42"}, which is appended as is after "?json=".
            val json = Json.encodeToString(
                mapOf("conversationId" to item.conversationId.toString())
            )
            navigator.navigate(
                NavigationCommand.To(AppScreens.ChatDetailScreen.route + "?json=$json")
            )
        }
    }
}
