/*
 * Drives a student's list of online lectures. It mirrors the local lecture store into UI state,
 * keeping only LIVE and SCHEDULED lectures in order, syncs from the network once at creation and
 * then every 30 seconds while online, and handles joining. A join either opens the lecture's
 * external URL directly or asks the repository for room credentials and opens a LiveKit room.
 * While that request runs, joiningLectureId holds the lecture's id.
 */
package ui.onlineLecture.studentLectureList

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.NetworkStatus
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.openLiveKitRoom
import platform.openUrl
import repository.LectureRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_failed_to_join_lecture
import lorriza.composeapp.generated.resources.misc_unable_to_identify_student
import utils.BaseViewModel
import utils.SharePref
import utils.User

class StudentLectureListViewModel(
    private val lectureRepository: LectureRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<StudentLectureListUiState>(StudentLectureListUiState()) {

    /** Student id of the signed-in student, or 0 when none is known. */
    private val studentId: Int
        get() = (sharePref.currentUser as? User.StudentUser)?.profile?.studentId ?: 0

    /**
     * Name shown to others in the room; it falls back to "Student" when the current user is not a
     * student or has no profile.
     */
    private val displayName: String
        get() = (sharePref.currentUser as? User.StudentUser)?.profile?.name ?: "Student"

    init {
        // Observe local DB and show only LIVE and SCHEDULED lectures.
        lectureRepository.observeLectures()
            .onEach { entities ->
                val sorted = entities
                    .filter { it.status == "LIVE" || it.status == "SCHEDULED" }
                    .sortedWith(
                        compareBy(
                            // LIVE first, then SCHEDULED — and within each
                            // bucket sort by start time ascending so
                            // imminent / active classes always bubble up.
                            { if (it.status == "LIVE") 0 else 1 },
                            { it.scheduledAt }
                        )
                    )
                // Each store emission replaces the whole list; for example SCHEDULED@10, LIVE@11,
                // ENDED@8, LIVE@9 becomes LIVE@9, LIVE@11, SCHEDULED@10, and any other status is
                // dropped.
                _uiState.update { it.copy(lectures = sorted) }
            }
            .launchIn(viewModelScope)

        // Initial network sync
        syncLectures()

        // The poll loop runs in viewModelScope and ends when the ViewModel is cleared; its first
        // pass waits 30 s, after the initial sync has started.
        startAutoRefresh()
    }

    // Background poll every 30 s while online to keep statuses fresh.
    private fun startAutoRefresh() {
        viewModelScope.launch {
            while (isActive) {
                delay(30_000)
                // Being offline skips one pass but does not end the loop, so polling resumes on
                // the next tick once the network is back.
                if (!NetworkStatus.offline.value) {
                    // Quiet results are discarded, so background failures never touch isLoading or
                    // error; the empty collect is still needed because the flow does nothing until
                    // collected.
                    lectureRepository.syncLectures(quiet = true).collect { }
                }
            }
        }
    }

    private fun syncLectures() {
        viewModelScope.launch {
            // LOADING clears any earlier error, and FAILURE stores result.message, which may be
            // null.
            lectureRepository.syncLectures().collect { result ->
                when (result.status) {
                    Status.LOADING ->
                        _uiState.update { it.copy(isLoading = true, error = null) }
                    Status.SUCCESS ->
                        _uiState.update { it.copy(isLoading = false) }
                    Status.FAILURE ->
                        _uiState.update { it.copy(isLoading = false, error = result.message) }
                }
            }
        }
    }

    val interActor = object : StudentLectureListInterActor {
        override fun onJoinLecture(lectureId: Int) {
            // Check if this lecture has an external URL
            val lecture = currentState.lectures.find { it.lectureId == lectureId }
            val externalUrl = lecture?.externalUrl
            if (!externalUrl.isNullOrBlank()) {
                track("ui2_student_lecture_join_external", lectureId.toString())
                openUrl(externalUrl)
                return
            }

            // 0 is the fallback from studentId when no student profile exists; the toast is
            // launched in a coroutine because getString suspends.
            if (studentId == 0) {
                viewModelScope.launch {
                    Toast.show(ToastData(getString(Res.string.misc_unable_to_identify_student), ToastType.Error))
                }
                return
            }
            track("ui2_student_lecture_join", lectureId.toString())
            // The marker is set before the request and cleared on both SUCCESS and FAILURE;
            // LOADING leaves it set.
            _uiState.update { it.copy(joiningLectureId = lectureId) }
            viewModelScope.launch {
                lectureRepository.joinLecture(lectureId, studentId).collect { result ->
                    when (result.status) {
                        Status.LOADING -> {}
                        Status.SUCCESS -> {
                            // With no data, the joining marker is cleared and no room opens.
                            val join = result.data ?: run {
                                _uiState.update { it.copy(joiningLectureId = null) }
                                return@collect
                            }
                            track("ui2_student_lecture_join_done", lectureId.toString())
                            _uiState.update { it.copy(joiningLectureId = null) }
                            openLiveKitRoom(
                                wsUrl = join.wsUrl,
                                token = join.token,
                                roomName = join.roomName,
                                isTeacher = false,
                                displayName = displayName,
                                lectureId = lectureId,
                                participantId = studentId
                            )
                        }
                        Status.FAILURE -> {
                            track("ui2_student_lecture_join_failed")
                            _uiState.update { it.copy(joiningLectureId = null) }
                            // The repository's message is shown when present, otherwise the
                            // localized fallback.
                            Toast.show(ToastData(result.message ?: getString(Res.string.misc_failed_to_join_lecture), ToastType.Error))
                        }
                    }
                }
            }
        }

        override fun onRefresh() {
            // Manual refresh uses the non-quiet sync, so unlike the background poll it shows
            // loading and reports errors; repeated taps each launch their own sync.
            syncLectures()
        }

        override fun onBack() {
            navigator.navigate(NavigationCommand.Back)
        }
    }
}
