package ui.courses.lesson

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import coursePlayer.coursePlaysInApp
import coursePlayer.courseDeviceLabel
import coursePlayer.courseDeviceTampered
import coursePlayer.coursePlatform

import data.network.Status
import data.network.dto.CourseProgressItemDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

import navigation.NavigationCommand
import navigation.Navigator

import platform.ioDispatcher

import repository.CourseRepository

import ui.courses.common.coursesOn
import ui.courses.common.canViewCourses
import ui.theme.AppLanguage

import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.paramExtractor

class CourseLessonViewModel(
    bundle: SavedState?,
    internal val repository: CourseRepository,
    internal val navigator: Navigator,
    internal val sharePref: SharePref
) : BaseViewModel<CourseLessonUiState>(
    CourseLessonUiState(
        lessonId = bundle.paramExtractor.getRequiredInt("lessonId"),
        courseId = bundle.paramExtractor.getRequiredInt("courseId"),
        isPreview = bundle.paramExtractor.getString("preview") == "true",
        // Seeded from the cached feature flags; enabled when nothing is cached.
        audioLanguagesEnabled = sharePref.featureConfig?.courseAudioLanguagesEnabled ?: true,
        audioLanguage = if (sharePref.languageSelection == AppLanguage.EN) "en" else "hi",
        // Open straight on the Doubts tab (1) when the route asks for it.
        extrasTab = if (bundle.paramExtractor.getString("tab") == "doubts") 1 else 0
    )
) {
    companion object {
        val SPEEDS = listOf(1.0f, 1.25f, 1.5f, 2.0f, 0.75f)

        /** Audio languages offered per lesson. */
        val AUDIO_LANGUAGES = listOf("hi", "en")

        // Scope used to flush progress after the ViewModel is cleared (fire-and-forget).
        private val flushScope = CoroutineScope(SupervisorJob() + ioDispatcher)
    }

    internal val lessonId: Int = currentState.lessonId
    private val startAtSec: Int? = bundle.paramExtractor.getIntOrNull("at")
    internal val courseId: Int = currentState.courseId
    internal val isStudent = sharePref.currentUser is User.StudentUser

    /** Team member learning a course (non-student opened with team=true). */
    internal val isTeam = !isStudent && bundle.paramExtractor.getString("team") == "true"

    /** Students and team members both learn — they track progress and sessions. */
    internal val isLearner = isStudent || isTeam

    // Progress tracking (learners): accumulate playback time, flush in batches.
    internal var lastPositionSec: Int? = null
    internal var pendingWatchedSec = 0
    internal var currentPositionSec = 0
    internal var lastFlushAt = 0L
    internal var wasPlaying = false

    // Feature gate up front: pop back when courses are off or the user can't view them.
    // Team members are gated by the academy flag instead.
    init {
        // Team members skip the courses and permission checks; with no cached config they are let
        // in.
        val allowed = if (isTeam) {
            sharePref.featureConfig?.lorrizaAcademyEnabled ?: true
        } else {
            coursesOn(sharePref.featureConfig) && (isStudent || sharePref.currentUser.canViewCourses)
        }
        if (!allowed) navigator.navigate(NavigationCommand.Back)
    }

    /**
     * Declared after the gate, so the feature check has already run when the interactor is built.
     */
    val interActor: CourseLessonInterActor = CourseLessonViewModelInterActor(this)

    init {
        load()
        watchHeartbeat()
    }

    /**
     * Take the pending watch time as a progress batch and reset it, or return null
     * when there is nothing to report (non-learners, non-video lessons, no session).
     */
    internal fun takeProgress(): CourseProgressItemDto? {
        // When there is nothing to report, pendingWatchedSec is left untouched and the flush time
        // is not stamped.
        if (!isLearner || currentState.type != "video" || currentState.play == null) return null
        // Pending time is zeroed as it is taken, so the heartbeat and onCleared can both flush
        // without sending the same seconds twice.
        val batch = pendingWatchedSec
        pendingWatchedSec = 0
        lastFlushAt = Clock.System.now().toEpochMilliseconds()
        return CourseProgressItemDto(lessonId, currentPositionSec, batch)
    }

    /** Persist any pending session progress (fire-and-forget). */
    internal fun flushProgress() {
        val item = takeProgress() ?: return
        // The batch is already cleared before this save runs, so a failed save does not put the
        // seconds back.
        flushScope.launch { repository.saveProgressQuietly(listOf(item)) }
    }

    /** Resolve a fresh play session for this lesson. */
    internal fun startPlayback() {
        if (currentState.type != "video") return
        // No in-app player here: show the desktop notice unless the lesson can be
        // opened in the browser.
        if (!coursePlaysInApp) {
            // Browser-capable lessons get no error so that option can be shown instead of the
            // desktop notice; a block already set (such as a lock) is kept.
            _uiState.update { uiState ->
                uiState.copy(
                    blocked = uiState.blocked ?: if (uiState.canOpenInBrowser) null else "desktop"
                )
            }
            return
        }
        viewModelScope.launch {
            val play = (if (currentState.isPreview)
                repository.previewPlay(lessonId, sharePref.deviceKey, coursePlatform)
            else
                repository.play(
                    lessonId, sharePref.deviceKey, courseDeviceLabel(), coursePlatform,
                    tampered = courseDeviceTampered()
                )).first { it.status != Status.LOADING }.data
            if (play == null) {
                _uiState.update { it.copy(blocked = "error") }
            } else if (play.status == "ok" && play.masterUrl != null) {
                // A deep-link start time ("at") overrides the server's resume position; without
                // one the play response's startPositionSec is used as is.
                val resolved = startAtSec?.let { play.copy(startPositionSec = it) } ?: play
                // A new session starts tracking afresh: no previous sample, and the current
                // position is the start point, so a flush before any tick reports where playback
                // began.
                lastPositionSec = null
                currentPositionSec = resolved.startPositionSec
                _uiState.update { it.copy(play = resolved, blocked = null) }
            } else {
                _uiState.update {
                    it.copy(
                        blocked = play.status,
                        unlockAt = play.unlockAt, maxDevices = play.maxDevices ?: it.maxDevices
                    )
                }
            }
        }
    }

    /** Heartbeat every 60s; on a rejected beat, flush progress and mark the session blocked. */
    private fun watchHeartbeat() {
        if (!isLearner) return
        viewModelScope.launch {
            while (isActive) {
                delay(60_000)
                // With no session yet, the loop just waits for the next 60s tick.
                val sessionId = currentState.play?.sessionId ?: continue
                val alive = repository.beatOrNull(sessionId)
                // Only an explicit false counts as rejected; a null result from beatOrNull leaves
                // the session running.
                if (alive == false) {
                    flushProgress()
                    _uiState.update { it.copy(stoppedElsewhere = true) }
                }
            }
        }
    }

    internal fun loadQuizInfo() {
        viewModelScope.launch {
            repository.quizInfo(lessonId).collect { result ->
                result.data?.let { info -> _uiState.update { it.copy(quiz = info) } }
            }
        }
    }

    internal fun load() {
        // Load the lesson first, then start playback once its type is known.
        viewModelScope.launch {
            // Playback waits for the load so the lesson type is known; startPlayback returns early
            // for anything but video.
            if (currentState.isPreview) loadForAdmin() else loadForStudent()
            if (currentState.blocked == null) startPlayback()
        }
    }

    /**
     * Student flow — resolve the lesson, its neighbours and its lock state from the
     * student course. A locked lesson fetches nothing more.
     */
    private suspend fun loadForStudent() {
        val course = repository.studentCourse(courseId).first { it.status != Status.LOADING }.data
        val flat = course?.sections?.flatMap { it.lessons }.orEmpty()
        // A lesson missing from the course gives -1 here, so getOrNull returns null and the error
        // path runs.
        val index = flat.indexOfFirst { it.lessonId == lessonId }
        val lesson = flat.getOrNull(index)
        if (course == null || lesson == null) {
            _uiState.update { it.copy(isLoading = false, blocked = "error") }
            return
        }
        // Nav cycles through *openable* lessons only.
        val open = flat.filter { it.state == "open" }
        // A locked current lesson is not in the open list, so this is -1: prev becomes null and
        // next the first open lesson.
        val openIndex = open.indexOfFirst { it.lessonId == lessonId }
        _uiState.update {
            it.copy(
                isLoading = false,
                title = lesson.title,
                type = lesson.type,
                textContent = lesson.textContent,
                fileName = lesson.fileName,
                linkUrl = lesson.linkUrl,
                completed = lesson.completed,
                position = index + 1,
                lessonCount = flat.size,
                previous = open.getOrNull(openIndex - 1)?.let { p -> LessonRef(p.lessonId, p.title) },
                next = open.getOrNull(openIndex + 1)?.let { n -> LessonRef(n.lessonId, n.title) },
                blocked = if (lesson.state != "open") lesson.state else null,
                unlockAt = lesson.unlockAt,
                canOpenInBrowser = course.allowDesktop,
                doubtsEnabled = course.doubtsEnabled
            )
        }
        if (lesson.state != "open") return // locked / unreleased — no content to fetch
        viewModelScope.launch {
            repository.notes(lessonId).collect { result ->
                result.data?.let { notes -> _uiState.update { it.copy(notes = notes) } }
            }
        }
        // Doubts raised on this lesson.
        viewModelScope.launch {
            repository.lessonDoubts(lessonId).collect { result ->
                result.data?.let { doubts -> _uiState.update { it.copy(doubts = doubts) } }
            }
        }
        if (lesson.type == "quiz") loadQuizInfo()
    }

    /**
     * Admin preview — resolve the lesson meta and "lesson x of y" from the admin
     * course detail; completion is not tracked here.
     */
    private suspend fun loadForAdmin() {
        val detail = repository.course(courseId).first { it.status != Status.LOADING }.data
        val flat = detail?.sections?.flatMap { it.lessons }.orEmpty()
        val index = flat.indexOfFirst { it.lessonId == lessonId }
        val lesson = flat.getOrNull(index)
        if (lesson == null) {
            _uiState.update { it.copy(isLoading = false, blocked = "error") }
            return
        }
        // Nav skips quizzes and videos that aren't ready yet.
        val playable = flat.filter { it.type != "quiz" && (it.type != "video" || it.videoStatus == "ready") }
        // A quiz or unready video gives -1 here, so prev is null and next is the first playable
        // lesson.
        val playableIndex = playable.indexOfFirst { it.lessonId == lessonId }
        _uiState.update {
            it.copy(
                isLoading = false,
                title = lesson.title,
                type = lesson.type,
                textContent = lesson.textContent,
                fileName = lesson.fileName,
                linkUrl = lesson.linkUrl,
                position = index + 1,
                lessonCount = flat.size,
                previous = playable.getOrNull(playableIndex - 1)?.let { p -> LessonRef(p.lessonId, p.title) },
                next = playable.getOrNull(playableIndex + 1)?.let { n -> LessonRef(n.lessonId, n.title) },
                canOpenInBrowser = true,
                blocked = if (lesson.type == "video" && lesson.videoStatus != "ready") "processing" else null
            )
        }
    }

    override fun onCleared() {
        // These calls run on flushScope because viewModelScope is cancelled once the ViewModel is
        // cleared.
        flushProgress()
        val sessionId = currentState.play?.sessionId
        if (isLearner && sessionId != null) {
            flushScope.launch {
                // Fire-and-forget: end the play session on a scope that outlives the ViewModel.
                repository.stopQuietly(sessionId)
            }
        }
        super.onCleared()
    }
}
