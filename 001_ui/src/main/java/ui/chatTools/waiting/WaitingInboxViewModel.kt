/*
 * Drives the waiting inbox screen. refresh sets the state to loading and collects the repository's
 * waiting flow; on success it stores the items, and on failure it only clears loading. open puts a
 * chat's id and student name into JSON and navigates to the chat detail route with it. The admin
 * flag is read once from preferences, when the model is built.
 */
package ui.chatTools.waiting

import androidx.lifecycle.viewModelScope
import data.network.Status
import data.network.dto.WaitingChatDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import repository.ChatToolsRepository
import utils.BaseViewModel
import utils.SharePref

class WaitingInboxViewModel(private val repository: ChatToolsRepository, private val navigator: Navigator, sharePref: SharePref) : BaseViewModel<WaitingInboxUiState>(WaitingInboxUiState(isAdmin = sharePref.isAdmin)) {

  val interActor: WaitingInboxInterActor = object : WaitingInboxInterActor {
    override val navigator: Navigator = this@WaitingInboxViewModel.navigator
    override fun refresh() {
      // Loading is set before the launch, so the state stays loading until a SUCCESS or FAILURE
      // result arrives; other statuses leave it unchanged.
      _uiState.update { it.copy(isLoading = true) }
      viewModelScope.launch {
        repository.waiting().collect {
          when (it.status) {
            // A null data payload becomes an empty list, so items is never null.
            Status.SUCCESS -> _uiState.update { s -> s.copy(isLoading = false, items = it.data ?: emptyList()) }
            Status.FAILURE -> _uiState.update { s -> s.copy(isLoading = false) }
            else -> {}
          }
        }
      }
    }
    override fun open(item: WaitingChatDto) {
      // The chat screen receives its arguments as a JSON query parameter
      val json = Json.encodeToString(mapOf("conversationId" to item.conversationId.toString(), "otherUserName" to item.studentName))
      navigator.navigate(NavigationCommand.To("${AppScreens.ChatDetailScreen.route}?json=$json"))
    }
  }
}
