/*
 * Turns the get-or-create conversation flow into UI state and navigation. Success clears the busy
 * flag. When data is present, it builds a map of conversation id, student name and picture,
 * encodes the map as JSON and navigates to the chat detail route with that JSON as the json query
 * value. Failure clears the flag and shows an error toast.
 */
package ui.student.profile

import kotlinx.coroutines.flow.update
import data.domain.model.Student
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import repository.GetOrCreateResponse
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_failed_open_chat

/**
 * Opens the chat with this student and keeps isGeneratingDoc in step with each state.
 */
internal class MessagePersonCollector(
    private val viewModel: StudentProfileViewModel,
    private val student: Student,
    private val interActor: StudentProfileInterActor
) : FlowCollector<DataState<GetOrCreateResponse>> {
    override suspend fun emit(state: DataState<GetOrCreateResponse>) {
        when (state.status) {
            Status.LOADING -> {
                viewModel._uiState.update { it.copy(isGeneratingDoc = true) }
            }
            Status.SUCCESS -> {
                viewModel._uiState.update { it.copy(isGeneratingDoc = false) }
                // A success with null data still clears the flag but navigates nowhere.
                state.data?.let { response ->
                    val params = mapOf(
                        "conversationId" to response.conversationId.toString(),
                        "otherUserName" to student.name,
                        "otherUserPic" to (student.pic ?: "")
                    )
                    // A missing picture becomes an empty string, so every value is a String. For
                    // id 42, name Ann and no picture this yields
                    // {"conversationId":"42","otherUserName":"Ann","otherUserPic":""}.
                    val jsonArgs = Json.encodeToString(
                        MapSerializer(String.serializer(), String.serializer()),
                        params
                    )
                    interActor.navigator.navigate(
                        NavigationCommand.To(
                            "${AppScreens.ChatDetailScreen.route}?json=$jsonArgs"
                        )
                    )
                }
            }
            Status.FAILURE -> {
                // Clearing the flag on failure as well means the busy state never outlives the
                // request.
                viewModel._uiState.update { it.copy(isGeneratingDoc = false) }
                platform.toastRes(Res.string.misc_failed_open_chat, platform.ToastType.Error)
            }
        }
    }
}
