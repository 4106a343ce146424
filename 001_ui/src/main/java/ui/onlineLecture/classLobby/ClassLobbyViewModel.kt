/*
 * Runs the lobby screen where a staff or admin user starts or cancels one online lecture. The
 * lecture id is parsed once from the saved-state bundle, and the lecture is fetched when the view
 * model is built. The screen calls the interActor, whose handlers set flags in the shared UI state
 * and collect a repository flow. When the flow succeeds, the start handler opens the live room and
 * the cancel handler shows a toast; each then navigates back. The caller type and id sent with
 * each request come from the current user in SharePref.
 */
package ui.onlineLecture.classLobby

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import androidx.savedstate.read
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.openLiveKitRoom
import platform.openUrl
import repository.LectureRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_failed_to_cancel
import lorriza.composeapp.generated.resources.misc_failed_to_start_lecture
import lorriza.composeapp.generated.resources.misc_lecture_cancelled
import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.canUseOnlineClasses

class ClassLobbyViewModel(
    bundle: SavedState?,
    private val lectureRepository: LectureRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<ClassLobbyUiState>(ClassLobbyUiState()) {

    // The lecture id arrives as a string entry of a JSON map stored under "json"
    private val lectureId: Int = run {
        // A null bundle or a missing "json" entry gives text that fails to decode; the catch below
        // turns that failure into 0.
        val json = bundle?.read { getStringOrNull("json").orEmpty() }
            .orEmpty()
        try {
            // For {"lectureId":"42"} this gives 42. For {"lectureId":"abc"}, toIntOrNull returns
            // null, so the id becomes 0.
            Json.decodeFromString<Map<String, String>>(json)["lectureId"]?.toIntOrNull() ?: 0
        } catch (_: Exception) { 0 }
    }

    val interActor: ClassLobbyInterActor = object : ClassLobbyInterActor {
        override fun onStartLecture() {
            // An id of 0 means the id was missing or could not be parsed, so nothing is started.
            if (lectureId == 0) return
            val external = currentState.lecture?.externalUrl
            // An external URL takes priority. It is opened directly, the repository is never
            // called and isStarting is never set.
            if (!external.isNullOrBlank()) {
                track("ui2_class_lobby_start_external", lectureId.toString())
                openUrl(external)
                return
            }
            // The lecture is loaded asynchronously, so it may still be null here. In that case 0
            // is sent as the teacher id and later used as the participant id.
            val teacherId = currentState.lecture?.teacherId ?: 0
            track("ui2_class_lobby_start", lectureId.toString())
            // The flag is set before launching so the UI can show progress. Each terminal branch
            // below clears it again.
            _uiState.update { it.copy(isStarting = true) }
            viewModelScope.launch {
                lectureRepository.startLecture(
                    lectureId = lectureId,
                    teacherId = teacherId,
                    callerType = getCallerType(),
                    callerId = getCallerId(),
                ).collect { result ->
                    when (result.status) {
                        // Loading emissions are ignored because isStarting already reflects the
                        // pending request.
                        Status.LOADING -> Unit
                        Status.SUCCESS -> {
                            // A success with no data only clears the flag: no room opens and the
                            // screen stays. return@collect skips just this emission.
                            val data = result.data ?: run {
                                _uiState.update { it.copy(isStarting = false) }
                                return@collect
                            }
                            track("ui2_class_lobby_start_done", lectureId.toString())
                            _uiState.update { it.copy(isStarting = false) }
                            // This path always joins as the teacher, using the stored user's
                            // display name.
                            openLiveKitRoom(
                                wsUrl = data.wsUrl,
                                token = data.token,
                                roomName = data.roomName,
                                isTeacher = true,
                                displayName = getDisplayName(),
                                lectureId = lectureId,
                                participantId = teacherId,
                            )
                            // The lobby is popped after the room is handed off.
                            navigator.navigate(NavigationCommand.Back)
                        }
                        Status.FAILURE -> {
                            track("ui2_class_lobby_start_failed")
                            _uiState.update { it.copy(isStarting = false) }
                            // A message from the result is preferred; the localized text is only a
                            // fallback.
                            Toast.show(
                                ToastData(
                                    message = result.message ?: getString(Res.string.misc_failed_to_start_lecture),
                                    type = ToastType.Error,
                                )
                            )
                        }
                    }
                }
            }
        }

        override fun onShowCancelDialog() {
            _uiState.update { it.copy(showCancelDialog = true) }
        }

        override fun onDismissCancelDialog() {
            _uiState.update { it.copy(showCancelDialog = false) }
        }

        override fun onConfirmCancel() {
            track("ui2_class_lobby_cancel", lectureId.toString())
            // One update both closes the dialog and marks the cancel as in progress.
            _uiState.update { it.copy(showCancelDialog = false, isCancelling = true) }
            viewModelScope.launch {
                lectureRepository.cancelLecture(
                    lectureId,
                    getCallerType(),
                    getCallerId(),
                    null,
                ).collect { result ->
                    when (result.status) {
                        Status.LOADING -> Unit
                        Status.SUCCESS -> {
                            track("ui2_class_lobby_cancel_done", lectureId.toString())
                            _uiState.update { it.copy(isCancelling = false) }
                            // The success toast always uses the fixed localized text, not any
                            // message from the result.
                            Toast.show(
                                ToastData(
                                    message = getString(Res.string.misc_lecture_cancelled),
                                    type = ToastType.Success,
                                )
                            )
                            navigator.navigate(NavigationCommand.Back)
                        }
                        Status.FAILURE -> {
                            track("ui2_class_lobby_cancel_failed")
                            _uiState.update { it.copy(isCancelling = false) }
                            Toast.show(
                                ToastData(
                                    message = result.message ?: getString(Res.string.misc_failed_to_cancel),
                                    type = ToastType.Error,
                                )
                            )
                        }
                    }
                }
            }
        }

        override fun onBack() {
            navigator.navigate(NavigationCommand.Back)
        }
    }

    private fun loadLecture() {
        viewModelScope.launch {
            // Whatever the repository returns is stored, so a failed lookup can leave lecture
            // null.
            val lecture = lectureRepository.getLectureById(lectureId)
            _uiState.update { it.copy(lecture = lecture) }
        }
    }

    /**
     * Users who are neither staff nor admin get a fixed "Teacher" name.
     */
    private fun getDisplayName(): String {
        return when (val user = sharePref.currentUser) {
            is User.StaffUser -> user.staff.name
            is User.AdminUser -> user.admin.name
            else -> "Teacher"
        }
    }

    private fun getCallerType(): String {
        val user = sharePref.currentUser
        return when {
            // Any other user type falls through to "admin", paired with caller id 0 from
            // getCallerId.
            user is User.AdminUser -> "admin"
            user is User.StaffUser -> "staff"
            else -> "admin"
        }
    }

    private fun getCallerId(): Int {
        // A null id on the admin or staff record is sent as 0.
        return when (val user = sharePref.currentUser) {
            is User.AdminUser -> user.admin.adminUserId ?: 0
            is User.StaffUser -> user.staff.staffId ?: 0
            else -> 0
        }
    }

    /**
     * lectureId is declared above this block, so it is already set when loadLecture reads it.
     */
    init {
        // Users without online-class access are navigated back. The lecture load below still runs
        // for them.
        if (!sharePref.currentUser.canUseOnlineClasses) {
            navigator.navigate(NavigationCommand.Back)
        }
        loadLecture()
    }
}
