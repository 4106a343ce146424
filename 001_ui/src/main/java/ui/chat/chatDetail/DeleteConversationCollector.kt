/*
 * Turns the states of the delete-conversation flow into UI effects: a loading flag, a toast, and
 * navigation back on success.
 */
package ui.chat.chatDetail

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import navigation.NavigationCommand
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_conversation_deleted
import lorriza.composeapp.generated.resources.chat_delete_conversation_failed

internal class DeleteConversationCollector(
    private val viewModel: ChatDetailViewModel
) : FlowCollector<DataState<Boolean>> {
    /**
     * Every branch sets isLoading first, so the loading flag follows the latest emitted state.
     */
    override suspend fun emit(value: DataState<Boolean>) {
        when (value.status) {
            Status.LOADING -> viewModel._uiState.update { it.copy(isLoading = true) }
            Status.SUCCESS -> {
                viewModel._uiState.update { it.copy(isLoading = false) }
                val msg = getString(Res.string.chat_conversation_deleted)
                Toast.show(ToastData(msg, ToastType.Success))
                // Navigation happens only on success, after the success toast is shown.
                viewModel.navigator.navigate(NavigationCommand.Back)
            }

            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(isLoading = false) }
                // The message carried by the state is used when present; the localized fallback
                // applies only when it is null.
                val msg = value.message
                    ?: getString(Res.string.chat_delete_conversation_failed)
                Toast.show(ToastData(msg, ToastType.Error))
            }
        }
    }
}
