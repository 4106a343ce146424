/*
 * Drives a learner's course screen. It reads a required course id and an optional team flag from
 * the saved state, loads the course through CourseRepository into StudentCourseUiState, and
 * exposes user actions through the interActor object. The init block navigates back when the
 * user's role or feature gate rules the screen out. Certificate sharing fetches certificate data,
 * fills an HTML template, renders it to a PNG through DocumentRepository and passes it to the
 * platform share call, with isSharingCertificate blocking overlapping runs. Lessons that aren't
 * open show an explanatory toast instead of navigating.
 */
package ui.courses.learner.course

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.network.Status
import data.network.dto.StudentLessonDto
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.errorToast
import platform.shareImage
import repository.CourseRepository
import repository.DocumentRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_blocked_drip
import lorriza.composeapp.generated.resources.courses_blocked_locked
import lorriza.composeapp.generated.resources.courses_blocked_paused
import lorriza.composeapp.generated.resources.courses_blocked_processing
import lorriza.composeapp.generated.resources.courses_certificate_caption
import lorriza.composeapp.generated.resources.courses_certificate_failed
import lorriza.composeapp.generated.resources.courses_coming_soon
import ui.courses.common.coursesOn
import ui.courses.common.formatDay
import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.getParamExtractor
import utils.infoToast
import utils.studentProfile
import utils.documentHelper.CourseCertificateData
import utils.documentHelper.courseCertificateTemplate

class StudentCourseViewModel(
    bundle: SavedState?, // id Int, team "true"
    private val repository: CourseRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val documentRepository: DocumentRepository,
) : BaseViewModel<StudentCourseUiState>(
    StudentCourseUiState(
        courseId = bundle.getParamExtractor().getRequiredInt("id"),
        isTeam = sharePref.currentUser !is User.StudentUser && bundle.getParamExtractor().getString("team") == "true",
    )
) {

    /**
     * Both values are read once from the initial state, so later state updates don't change which
     * course or mode the actions use.
     */
    private val courseId = currentState.courseId
    private val isTeam = currentState.isTeam

    val interActor = object : StudentCourseInterActor {
        override val navigator = this@StudentCourseViewModel.navigator

        override fun refresh() = load()

        override fun toggleAbout() {
            _uiState.update { it.copy(showAbout = !it.showAbout) }
        }

        override fun shareCertificate() {
            // Ignores repeat taps while a run is in progress; the flag is cleared on each failure
            // branch and on a successful render that carries data.
            if (currentState.isSharingCertificate) return
            _uiState.update { it.copy(isSharingCertificate = true) }
            viewModelScope.launch {
                // Resolved up front so the same fallback text serves both the certificate fetch
                // and the PNG render failures.
                val failed = getString(Res.string.courses_certificate_failed)
                // Suspends until the first non-LOADING emission and stops collecting there, so
                // only a SUCCESS or FAILURE result is used.
                val response = repository.certificate(courseId).first {
                    it.status != Status.LOADING
                }
                // No data, whether from a failure or an empty success, resets the flag and shows
                // the server message, or the generic text if that is null.
                val cert = response.data ?: run {
                    _uiState.update { it.copy(isSharingCertificate = false) }
                    errorToast(response.message ?: failed)
                    return@launch
                }
                // Name and institute fall back to the logged-in student's own profile.
                val profile = sharePref.currentUser.studentProfile
                val html = courseCertificateTemplate(
                    CourseCertificateData(
                        studentName = cert.studentName.ifBlank { profile?.name.orEmpty() },
                        courseTitle = cert.courseTitle,
                        lessonCount = cert.lessonCount,
                        dateLabel = formatDay(cert.issuedAt),
                        code = cert.code,
                        instituteName = profile?.instituteName.orEmpty(),
                        instituteLogo = profile?.instituteImage.orEmpty(),
                    )
                )
                // The caption uses the certificate's own studentName, not the profile fallback
                // applied in the template.
                val caption = getString(
                    Res.string.courses_certificate_caption,
                    cert.studentName,
                    cert.courseTitle,
                )
                // Collects every emission of the render flow; LOADING is skipped and each SUCCESS
                // or FAILURE updates state.
                documentRepository.generatePngFile(html).collect { state ->
                    when (state.status) {
                        Status.LOADING -> Unit
                        Status.SUCCESS -> state.data?.let {
                            // Reflect the certificate code on screen.
                            _uiState.update { u ->
                                u.copy(
                                    course = u.course?.copy(certificateCode = cert.code),
                                    isSharingCertificate = false,
                                )
                            }
                            // For a code "AB12" the shared file is named "Certificate_AB12.png";
                            // certificateCode is set only if a course is already loaded.
                            shareImage(it, "Certificate_${cert.code}.png", caption)
                        }
                        Status.FAILURE -> {
                            _uiState.update { it.copy(isSharingCertificate = false) }
                            errorToast(state.message ?: failed)
                        }
                    }
                }
            }
        }

        override fun openLesson(lesson: StudentLessonDto) {
            // Any state other than exactly "open", including unknown values, gets a toast from
            // whyClosed instead of navigation.
            if (lesson.state != "open") {
                viewModelScope.launch { whyClosed(lesson).infoToast() }
                return
            }
            // Arguments travel as a JSON string, e.g. {"lessonId":5,"courseId":12,"team":true};
            // the team key appears only in team mode.
            navigateTo(
                AppScreens.CourseLessonScreen.route,
                buildJsonObject {
                    put("lessonId", JsonPrimitive(lesson.lessonId))
                    put("courseId", JsonPrimitive(courseId))
                    if (isTeam) put("team", JsonPrimitive(true))
                }.toString(),
            )
        }
    }

    /** Explains why a lesson that isn't open can't be opened yet. */
    private suspend fun whyClosed(lesson: StudentLessonDto): String = when (lesson.state) {
        "paused" -> getString(Res.string.courses_blocked_paused)
        "drip" -> getString(
            Res.string.courses_blocked_drip,
            lesson.unlockAt?.let { formatDay(it) }.orEmpty(),
        )
        "processing" -> getString(
            if (lesson.type == "quiz") Res.string.courses_coming_soon
            else Res.string.courses_blocked_processing
        )
        else -> getString(Res.string.courses_blocked_locked)
    }

    init {
        // Wrong role or the gate is off → leave the screen.
        val allowed = if (isTeam) {
            // In team mode a null featureConfig or a null flag counts as allowed; otherwise the
            // user must be a StudentUser and coursesOn must accept the config.
            sharePref.featureConfig?.lorrizaAcademyEnabled ?: true
        } else sharePref.currentUser is User.StudentUser &&
            coursesOn(sharePref.featureConfig)
        if (!allowed) navigator.navigate(NavigationCommand.Back)
    }

    private fun load() {
        // State is reset only after an earlier failure, so refreshing loaded content keeps it on
        // screen without a loading state.
        if (currentState.loadError != null) {
            _uiState.update { it.copy(isLoading = true, loadError = null) }
        }
        viewModelScope.launch {
            // Each call launches a new collector; a SUCCESS emission with null data leaves the
            // state unchanged.
            repository.studentCourse(courseId).collect { s ->
                when (s.status) {
                    Status.LOADING -> Unit
                    Status.SUCCESS -> s.data?.let {
                        _uiState.update { u ->
                            u.copy(isLoading = false, loadError = null, course = it)
                        }
                    }
                    // A null message becomes an empty string, so loadError is still non-null and
                    // the check in load treats it as a previous failure.
                    Status.FAILURE -> _uiState.update {
                        it.copy(isLoading = false, loadError = s.message.orEmpty())
                    }
                }
            }
        }
    }
}
