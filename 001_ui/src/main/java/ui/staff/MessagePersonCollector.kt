/*
 * Handles each state of the direct-conversation flow. Loading is ignored, success passes the
 * conversation id and this staff member's name and picture as JSON to the chat detail route, and
 * failure shows an error toast.
 */
package ui.staff

import data.domain.model.Staff
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.GetOrCreateResponse
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_failed_open_chat

// Opens the chat once the direct conversation is resolved; shows an error toast on failure.
internal class MessagePersonCollector(
    private val staff: Staff, private val interActor: StaffProfileInterActor
) : FlowCollector<DataState<GetOrCreateResponse>> {
    override suspend fun emit(state: DataState<GetOrCreateResponse>) {
        when (state.status) {
            Status.LOADING -> {}

            Status.SUCCESS -> {
                // A success state with null data does nothing, with no navigation and no toast.
                state.data?.let { convo ->
                    val convId = convo.conversationId.toString()
                    // A missing picture becomes an empty string, so the map always holds three
                    // non-null strings.
                    val json = Json.encodeToString(
                        mapOf(
                            "conversationId" to convId,
                            "otherUserName" to staff.name,
                            "otherUserPic" to staff.pic.orEmpty()
                        )
                    )
                    interActor.navigator.navigate(NavigationCommand.To(AppScreens.ChatDetailScreen.route + "?json=$json"))
                }
            }

            Status.FAILURE -> {
                // The state's own message is preferred, and the localized fallback is used only
                // when it is null.
                Toast.show(ToastData(state.message ?: getString(Res.string.misc_failed_open_chat), ToastType.Error))
            }
        }
    }
}
