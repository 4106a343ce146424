/*
 * Loads bell history into UI state and opens a tapped item by handing its JSON payload, as a
 * string map, to NotificationHandler. Successful loads advance the stored last-seen time, while
 * uiState keeps the value read at construction.
 */
package ui.notificationHistory

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import navigation.NavigationCommand
import navigation.Navigator
import ui.common.NotificationHandler
import utils.BaseViewModel

class NotificationHistoryViewModel(
    private val repository: NotificationHistoryRepository,
    override val navigator: Navigator,
) : BaseViewModel<NotificationHistoryUiState>(
    NotificationHistoryUiState(lastSeen = repository.getLastSeen())
), NotificationHistoryInterActor {

    val interActor: NotificationHistoryInterActor = this

    init {
        track("ui2_bell")
        refresh()
    }

    override fun refresh() {
        _uiState.update { it.copy(isLoading = true, hasError = false) }
        viewModelScope.launch {
            // A null result marks failure; an empty list is a success with no items.
            val items = repository.load()
            _uiState.update {
                it.copy(
                    isLoading = false,
                    hasError = items == null,
                    items = items ?: emptyList(),
                )
            }
            // maxOf keeps last-seen from moving back: if the stored value is 200 and the newest
            // item is 150, it stays 200. Empty or failed loads write nothing.
            items?.maxOfOrNull { item -> item.createdAt }?.let { newest ->
                repository.setLastSeen(maxOf(repository.getLastSeen(), newest))
            }
        }
    }

    override fun open(item: BellItemDto) {
        track("ui2_bell_open", item.type)
        // Payloads that are not a JSON object are ignored.
        val data = runCatching { Json.parseToJsonElement(item.data) as JsonObject }.getOrNull() ?: return
        // Nested objects, arrays and JSON nulls are dropped, so only primitive values remain, as
        // text.
        val stringData = data.mapNotNull { (key, value) ->
            runCatching { value.jsonPrimitive.contentOrNull }.getOrNull()?.let { key to it }
        }.toMap()
        // Needs a `type` to route.
        if (stringData["type"] == null) return
        navigator.navigate(NavigationCommand.Back)
        NotificationHandler.openFromHistory(stringData)
    }
}
