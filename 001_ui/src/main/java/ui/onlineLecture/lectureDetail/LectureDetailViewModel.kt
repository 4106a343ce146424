/*
 * Drives a lecture detail screen. It reads a lecture id from saved navigation state, loads that
 * lecture into the shared UI state and, for completed lectures, also loads its participants. User
 * actions come in through an interactor object. Reschedule, cancel and join each set a busy flag,
 * collect a repository flow, then clear the flag and show a toast on success or failure; any other
 * status is ignored. The current user in shared preferences decides screen access, ownership of
 * the lecture, and the caller type and id sent with each request.
 */
package ui.onlineLecture.lectureDetail

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import androidx.savedstate.read
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import navigation.AppScreens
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
import lorriza.composeapp.generated.resources.misc_failed_to_join
import lorriza.composeapp.generated.resources.misc_failed_to_reschedule
import lorriza.composeapp.generated.resources.misc_invalid_date_time
import lorriza.composeapp.generated.resources.misc_lecture_cancelled
import lorriza.composeapp.generated.resources.misc_lecture_rescheduled
import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.canUseOnlineClasses

class LectureDetailViewModel(
    bundle: SavedState?,
    val lectureRepository: LectureRepository,
    val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<LectureDetailUiState>(LectureDetailUiState()) {

    // The "json" argument is a string map carrying the lecture id; anything unreadable falls back to 0.
    val lectureId: Int = try {
        val j = bundle?.read { getStringOrNull("json") }.orEmpty()
        // Only the "lectureId" entry is used, parsed as an integer, so {"lectureId":"12"} gives 12
        // while {"lectureId":"abc"} or a map without the key gives 0.
        Json.decodeFromString<Map<String, String>>(j)["lectureId"]?.toIntOrNull() ?: 0
    } catch (_: Exception) { 0 }

    init {
        // Users without online-class access get a back navigation here, but loadLecture below
        // still runs in every case.
        if (!sharePref.currentUser.canUseOnlineClasses) navigator.navigate(NavigationCommand.Back)
        loadLecture()
    }

    /**
     * Public so that a successful reschedule can call it again to refresh the shown lecture.
     */
    fun loadLecture() {
        viewModelScope.launch {
            val lecture = lectureRepository.getLectureById(lectureId)
            val currentUser = sharePref.currentUser
            // Ownership needs a staff user whose staffId equals the lecture's teacherId; admins
            // are never owners and get isAdmin instead.
            val isOwner = currentUser is User.StaffUser && lecture?.teacherId == currentUser.staff.staffId
            _uiState.update { it.copy(lecture = lecture, isAdmin = isAdmin, isOwnerTeacher = isOwner) }
            // Participants are fetched only when the status string is exactly "COMPLETED".
            if (lecture?.status == "COMPLETED") fetchParticipants()
        }
    }

    /**
     * A failure only clears the loading flag and keeps the existing participants list, while a
     * SUCCESS with null data stores an empty list.
     */
    private fun fetchParticipants() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingParticipants = true) }
            lectureRepository.getParticipants(lectureId).collect { result ->
                when (result.status) {
                    Status.SUCCESS -> _uiState.update { it.copy(participants = result.data ?: emptyList(), isLoadingParticipants = false) }
                    Status.FAILURE -> _uiState.update { it.copy(isLoadingParticipants = false) }
                    else -> {}
                }
            }
        }
    }

    /**
     * A getter, so it reads the current user again on every access instead of caching it.
     */
    private val isAdmin: Boolean get() = sharePref.currentUser is User.AdminUser

    /**
     * Every user who is not a staff user, including unmatched kinds, is sent as "admin".
     */
    val callerType: String get() = when (sharePref.currentUser) {
        is User.AdminUser -> "admin"
        is User.StaffUser -> "staff"
        else -> "admin"
    }

    /**
     * A missing admin or staff id, or an unmatched user kind, is sent as 0.
     */
    val callerId: Int get() = when (val u = sharePref.currentUser) {
        is User.AdminUser -> u.admin.adminUserId ?: 0
        is User.StaffUser -> u.staff.staffId ?: 0
        else -> 0
    }

    /**
     * Each handler either edits _uiState directly or starts a repository call that clears its own
     * busy flag when it ends.
     */
    val interActor = object : LectureDetailInterActor {

        override fun onShowRescheduleDialog() = _uiState.update { it.copy(showRescheduleDialog = true) }
        override fun onDismissRescheduleDialog() = _uiState.update { it.copy(showRescheduleDialog = false) }
        override fun onRescheduleDateChanged(value: String) = _uiState.update { it.copy(rescheduleDate = value) }
        override fun onRescheduleTimeChanged(value: String) = _uiState.update { it.copy(rescheduleTime = value) }

        // Date and time are read from the current state, so they must already have been typed
        // through the two change handlers above.
        override fun onConfirmReschedule() {
            val s = currentState
            // On a parse failure the error toast is shown and the method returns before tracking
            // or closing the dialog, so the dialog stays open with the user's input.
            val epoch = parseToEpochMs(s.rescheduleDate, s.rescheduleTime) ?: run {
                viewModelScope.launch { Toast.show(ToastData(getString(Res.string.misc_invalid_date_time), ToastType.Error)) }
                return
            }
            track("ui2_lecture_detail_reschedule", lectureId.toString())
            // The dialog is closed and the spinner flag set before the request starts, so the user
            // cannot confirm twice while it runs.
            _uiState.update { it.copy(showRescheduleDialog = false, isRescheduling = true) }
            viewModelScope.launch {
                lectureRepository.rescheduleLecture(lectureId, callerType, callerId, epoch).collect { result ->
                    when (result.status) {
                        Status.SUCCESS -> {
                            track("ui2_lecture_detail_reschedule_done", lectureId.toString())
                            _uiState.update { it.copy(isRescheduling = false) }
                            Toast.show(ToastData(getString(Res.string.misc_lecture_rescheduled), ToastType.Success))
                            // Reloading brings in the lecture as it is after the server applies
                            // the new time.
                            loadLecture()
                        }
                        Status.FAILURE -> {
                            track("ui2_lecture_detail_reschedule_failed")
                            _uiState.update { it.copy(isRescheduling = false) }
                            Toast.show(ToastData(result.message ?: getString(Res.string.misc_failed_to_reschedule), ToastType.Error))
                        }
                        else -> {}
                    }
                }
            }
        }

        override fun onShowCancelDialog() = _uiState.update { it.copy(showCancelDialog = true) }
        override fun onDismissCancelDialog() = _uiState.update { it.copy(showCancelDialog = false) }
        override fun onConfirmCancel() {
            track("ui2_lecture_detail_cancel", lectureId.toString())
            _uiState.update { it.copy(showCancelDialog = false, isCancelling = true) }
            viewModelScope.launch {
                lectureRepository.cancelLecture(lectureId, callerType, callerId, null).collect { result ->
                    when (result.status) {
                        Status.SUCCESS -> {
                            track("ui2_lecture_detail_cancel_done", lectureId.toString())
                            _uiState.update { it.copy(isCancelling = false) }
                            Toast.show(ToastData(getString(Res.string.misc_lecture_cancelled), ToastType.Success))
                            // After a cancel the screen is left, so the cancelled lecture is not
                            // shown any more.
                            navigator.navigate(NavigationCommand.Back)
                        }
                        Status.FAILURE -> {
                            track("ui2_lecture_detail_cancel_failed")
                            _uiState.update { it.copy(isCancelling = false) }
                            Toast.show(ToastData(result.message ?: getString(Res.string.misc_failed_to_cancel), ToastType.Error))
                        }
                        else -> {}
                    }
                }
            }
        }

        override fun onStartLecture() {
            track("ui2_lecture_detail_start_lobby", lectureId.toString())
            // Builds the same map shape that the constructor decodes; for lecture 12 this gives
            // {"lectureId":"12"}, which goes into the lobby route's json query parameter.
            val payload = Json.encodeToString(mapOf("lectureId" to lectureId.toString()))
            navigator.navigate(NavigationCommand.To(AppScreens.ClassLobbyScreen.route + "?json=$payload"))
        }

        override fun onJoinLecture() {
            // Id 0 is the fallback for an unreadable argument, so joining does nothing.
            if (lectureId == 0) return
            val externalUrl = currentState.lecture?.externalUrl
            // A non-blank external URL is opened directly, and no join request or busy flag is
            // used.
            if (!externalUrl.isNullOrBlank()) {
                track("ui2_lecture_detail_join_external", lectureId.toString())
                openUrl(externalUrl)
                return
            }
            track("ui2_lecture_detail_join", lectureId.toString())
            _uiState.update { it.copy(isJoining = true) }
            viewModelScope.launch {
                lectureRepository.joinLectureGuest(lectureId, callerType, callerId).collect { result ->
                    when (result.status) {
                        Status.SUCCESS -> {
                            // A SUCCESS without data clears the flag and ends this emission with
                            // no toast and no room opened.
                            val data = result.data ?: run {
                                _uiState.update { it.copy(isJoining = false) }
                                return@collect
                            }
                            track("ui2_lecture_detail_join_done", lectureId.toString())
                            _uiState.update { it.copy(isJoining = false) }
                            // The display name passed to the room depends on callerType, so admins
                            // show as "Admin (Guest)" and staff as "Guest".
                            openLiveKitRoom(data.wsUrl, data.token, data.roomName, false, if (callerType == "admin") "Admin (Guest)" else "Guest", lectureId, callerId)
                        }
                        Status.FAILURE -> {
                            track("ui2_lecture_detail_join_failed")
                            _uiState.update { it.copy(isJoining = false) }
                            Toast.show(ToastData(result.message ?: getString(Res.string.misc_failed_to_join), ToastType.Error))
                        }
                        else -> {}
                    }
                }
            }
        }

        override fun onBack() = navigator.navigate(NavigationCommand.Back)
    }
}
