/*
 * Runs the online-lecture list screen. On construction it checks the signed-in user, subscribes to
 * locally stored lectures (every lecture for admins, only the caller's own for others), starts a
 * sync, and shows the info dialog the first time. The screen reports user actions through
 * interActor, which updates the shared ui state, navigates, or launches repository flows to cancel
 * or resume a lecture. Each flow is collected in viewModelScope, and its LOADING, SUCCESS and
 * FAILURE states become ui-state fields or toasts. callerId, callerType and displayName are read
 * again from sharePref on every access.
 */
package ui.onlineLecture.lectureList

import androidx.lifecycle.viewModelScope
import data.localDb.entity.OnlineLectureEntity
import data.network.Status
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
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
import lorriza.composeapp.generated.resources.misc_failed_to_rejoin
import lorriza.composeapp.generated.resources.misc_lecture_cancelled
import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.canUseOnlineClasses

class OnlineLectureListViewModel(
    private val lectureRepository: LectureRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<OnlineLectureListUiState>(OnlineLectureListUiState()) {

    /**
     * Computed once at construction, so the choice of lecture query below stays fixed for this
     * view model's lifetime.
     */
    private val isAdmin = sharePref.currentUser is User.AdminUser

    // Leave the screen when the current user may not use online classes
    init {
        if (!sharePref.currentUser.canUseOnlineClasses) {
            // Navigating back does not end init, so the observation, sync and dialog steps below
            // still run.
            navigator.navigate(NavigationCommand.Back)
        }
        // Observe locally stored lectures
        if (isAdmin) {
            lectureRepository.observeLectures()
                .onEach { lectures -> _uiState.update { it.copy(lectures = lectures) } }
                .launchIn(viewModelScope)
        } else {
            // callerId is a getter without a backing field, so it can be read here before its
            // declaration; a user who is neither admin nor staff observes teacher id 0.
            lectureRepository.observeLecturesByTeacher(callerId)
                .onEach { lectures -> _uiState.update { it.copy(lectures = lectures) } }
                .launchIn(viewModelScope)
        }
        // This sync only drives isLoading and error; the lectures field changes only through the
        // observation flow above.
        syncLectures()

        val pref = sharePref
        if (!pref.onlineClassWarningSeen) {
            // The flag is stored before the dialog is shown, so the dialog appears once even if
            // the user never dismisses it.
            pref.onlineClassWarningSeen = true
            _uiState.update { it.copy(showInfoDialog = true) }
        }
    }

    val interActor = object : OnlineLectureListInterActor {
        override fun onTabSelected(tab: LectureTab) {
            track("ui2_lecture_list_tab", tab.name)
            _uiState.update { it.copy(selectedTab = tab) }
        }

        override fun onLectureClick(lectureId: Int) {
            track("ui2_lecture_list_detail", lectureId.toString())
            // Only lectures already in the current state can be opened; an unknown id is ignored.
            val lecture = currentState.lectures.find { it.lectureId == lectureId } ?: return
            // For lecture 42 this yields {"lectureId":"42"}, which is appended unencoded as the
            // json query parameter.
            val json = Json.encodeToString(mapOf("lectureId" to lectureId.toString()))
            // Branch order matters because the owner checks must win before the plain status
            // checks; an admin never matches an owner branch because callerType is then "admin".
            when {
                // SCHEDULED + owning teacher → Class Lobby
                lecture.status == "SCHEDULED" && callerType == "staff" && lecture.teacherId == callerId -> {
                    navigator.navigate(NavigationCommand.To("${AppScreens.ClassLobbyScreen.route}?json=$json"))
                }
                // SCHEDULED + anyone else → Lecture Detail
                lecture.status == "SCHEDULED" -> {
                    navigator.navigate(NavigationCommand.To("${AppScreens.LectureDetailScreen.route}?json=$json"))
                }
                // LIVE + owning teacher → re-enter LiveKit call
                lecture.status == "LIVE" && callerType == "staff" && lecture.teacherId == callerId -> {
                    resumeAsTeacher(lecture)
                }
                // LIVE + anyone else → Lecture Detail
                lecture.status == "LIVE" -> {
                    navigator.navigate(NavigationCommand.To("${AppScreens.LectureDetailScreen.route}?json=$json"))
                }
                // Any other status → Lecture Detail
                else -> {
                    navigator.navigate(NavigationCommand.To("${AppScreens.LectureDetailScreen.route}?json=$json"))
                }
            }
        }

        override fun onCreateLecture() {
            track("ui2_lecture_list_create")
            navigator.navigate(NavigationCommand.To(AppScreens.CreateLectureScreen.route))
        }

        override fun onRefresh() {
            syncLectures()
        }

        override fun onBack() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun onShowCancelDialog(lectureId: Int) {
            // cancelLectureId keeps the target lecture between opening the dialog and confirming.
            _uiState.update { it.copy(showCancelDialog = true, cancelLectureId = lectureId) }
        }

        override fun onDismissCancelDialog() {
            _uiState.update { it.copy(showCancelDialog = false, cancelLectureId = null) }
        }

        override fun onShowInfoDialog() {
            _uiState.update { it.copy(showInfoDialog = true) }
        }

        override fun onDismissInfoDialog() {
            _uiState.update { it.copy(showInfoDialog = false) }
        }

        override fun onConfirmCancel() {
            // A confirm with no stored target does nothing.
            val lectureId = currentState.cancelLectureId ?: return
            track("ui2_lecture_cancel", lectureId.toString())
            // The dialog closes and isCancelling is set before the request starts, so the LOADING
            // emission needs no update.
            _uiState.update { it.copy(showCancelDialog = false, isCancelling = true) }
            viewModelScope.launch {
                lectureRepository.cancelLecture(lectureId, callerType, callerId, null).collect { state ->
                    when (state.status) {
                        Status.LOADING -> { /* already set isCancelling */ }
                        Status.SUCCESS -> {
                            track("ui2_lecture_cancel_done")
                            // The target id is cleared only on success; after a failure it stays
                            // stored until the dialog is dismissed or reopened.
                            _uiState.update { it.copy(isCancelling = false, cancelLectureId = null) }
                            Toast.show(ToastData(getString(Res.string.misc_lecture_cancelled), ToastType.Success))
                        }
                        Status.FAILURE -> {
                            track("ui2_lecture_cancel_failed")
                            _uiState.update { it.copy(isCancelling = false) }
                            // The repository's message takes priority, and the generic string is
                            // used only when it is null.
                            Toast.show(ToastData(state.message ?: getString(Res.string.misc_failed_to_cancel), ToastType.Error))
                        }
                    }
                }
            }
        }
    }

    /**
     * Falls back to 0 when the id is null or the user is neither admin nor staff.
     */
    private val callerId: Int get() = when (val u = sharePref.currentUser) {
        is User.AdminUser -> u.admin.adminUserId ?: 0
        is User.StaffUser -> u.staff.staffId ?: 0
        else -> 0
    }

    /**
     * Any user who is not staff is reported as "admin".
     */
    private val callerType: String get() = when (sharePref.currentUser) {
        is User.AdminUser -> "admin"
        is User.StaffUser -> "staff"
        else -> "admin"
    }

    private val displayName: String get() = when (val u = sharePref.currentUser) {
        is User.StaffUser -> u.staff.name
        is User.AdminUser -> u.admin.name
        else -> "Teacher"
    }

    /**
     * Every call starts a new collection, so repeated refreshes can overlap, and the flags show
     * whichever flow emitted last.
     */
    private fun syncLectures() {
        viewModelScope.launch {
            lectureRepository.syncLectures().collect { state ->
                when (state.status) {
                    // Clearing error on LOADING hides a previous failure while a retry runs.
                    Status.LOADING -> _uiState.update { it.copy(isLoading = true, error = null) }
                    Status.SUCCESS -> _uiState.update { it.copy(isLoading = false) }
                    Status.FAILURE -> _uiState.update { it.copy(isLoading = false, error = state.message) }
                }
            }
        }
    }

    private fun resumeAsTeacher(lecture: OnlineLectureEntity) {
        // A lecture without an id cannot be resumed and is skipped silently.
        val lectureId = lecture.lectureId ?: return
        track("ui2_lecture_resume", lectureId.toString())

        // External room: resume opens the external URL
        val externalUrl = lecture.externalUrl
        // A blank URL counts as no external room and falls through to the LiveKit path.
        if (!externalUrl.isNullOrBlank()) {
            openUrl(externalUrl)
            return
        }

        viewModelScope.launch {
            // The start call supplies the room credentials that the SUCCESS branch passes to
            // openLiveKitRoom.
            lectureRepository.startLecture(
                lectureId = lectureId,
                teacherId = lecture.teacherId,
                callerType = callerType,
                callerId = callerId,
            ).collect { state ->
                when (state.status) {
                    Status.SUCCESS -> {
                        // A SUCCESS emission without data skips only that emission; collection
                        // goes on.
                        val join = state.data ?: return@collect
                        openLiveKitRoom(
                            wsUrl = join.wsUrl,
                            token = join.token,
                            roomName = join.roomName,
                            isTeacher = true,
                            displayName = displayName,
                            lectureId = lectureId,
                            participantId = lecture.teacherId,
                        )
                    }
                    Status.FAILURE -> {
                        Toast.show(ToastData(state.message ?: getString(Res.string.misc_failed_to_rejoin), ToastType.Error))
                    }
                    Status.LOADING -> {}
                }
            }
        }
    }
}
