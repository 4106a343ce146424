package ui.studentApp.home

import androidx.lifecycle.viewModelScope
import data.localDb.dao.DatabaseDao
import data.network.dto.StudentAwardsDto
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.ioDispatcher
import repository.AwardRepository
import repository.ChatRepository
import repository.CourseRepository
import repository.DashboardRepository
import repository.DeviceReporter
import repository.DocumentRepository
import repository.NetworkRepository
import repository.QuizRepository
import repository.StartUpRepository
import repository.StudentAuthRepository
import service.FirebaseNotificationService
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_unable_to_start_payment
import ui.student.repository.StudentRepository
import ui.student.repository.model.BatchDetails
import ui.student.repository.model.dueSnapshot
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.SnackbarController
import utils.User
import utils.getStringFromDate
import utils.newLocalDate
import utils.studentProfile

/** Fetches the sections of the student Home dashboard independently and in parallel. */
@OptIn(ExperimentalCoroutinesApi::class)
class StudentHomeViewModel(
    val navigator: Navigator,
    val sharePref: SharePref,
    val studentRepository: StudentRepository,
    val studentAuthRepository: StudentAuthRepository,
    val databaseDao: DatabaseDao,
    val startUpRepository: StartUpRepository,
    val notificationService: FirebaseNotificationService,
    val chatRepository: ChatRepository,
    val dashboardRepository: DashboardRepository,
    val networkRepository: NetworkRepository,
    val documentRepository: DocumentRepository,
    val deviceReporter: DeviceReporter,
    val awardRepository: AwardRepository,
    val courseRepository: CourseRepository,
    val quizRepository: QuizRepository
) : BaseViewModel<StudentHomeUiState>(StudentHomeUiState()) {

    override val consumePendingNavigationOnStart: Boolean = false

    /** Relation id the attendance rewards were last loaded for. */
    private var rewardsRelationId: Int? = null

    /** The running awards load, if one was started. */
    private var awardsJob: Job? = null

    /**
     * Seen counts are kept in sharePref, so they last beyond this view model.
     */
    private val celebrationMarks = object : CelebrationMarks {
        override fun seen(key: String): Int = sharePref.celebrationSeen(key)

        override fun setSeen(key: String, value: Int) {
            sharePref.setCelebrationSeen(key, value)
        }
    }

    init {
        // Apply tab switches requested from other screens.
        viewModelScope.launch {
            StudentHomeTabRequests.pending.collect { tab ->
                if (tab != null) {
                    _uiState.update { it.copy(selectedTab = tab) }
                    // Clearing the request means a later request for the same tab counts as a new
                    // value rather than a repeat.
                    StudentHomeTabRequests.pending.value = null
                }
            }
        }
        val profile = sharePref.currentUser.studentProfile
        // A null config falls back to per-feature defaults. Some sections default on, others off.
        val cfg = sharePref.featureConfig
        val onlinePaymentReady = sharePref.onlinePaymentReady
        val onlineTeachingEnabled = cfg?.onlineTeachingEnabled ?: true
        val timetableEnabled = cfg?.timetableEnabled ?: false
        val productStoreEnabled = cfg?.productStoreEnabled ?: false
        val photoGalleryEnabled = cfg?.photoGalleryEnabled ?: false
        val examsEnabled = cfg?.examsEnabled ?: true
        val homeworkEnabled = cfg?.homeworkEnabled ?: true
        val classworkEnabled = cfg?.classworkEnabled ?: true
        val fitnessTestEnabled = cfg?.fitnessTestEnabled ?: false
        val leaveManagementEnabled = cfg?.leaveManagementEnabled ?: true
        val instituteCalendarEnabled = cfg?.instituteCalendarEnabled ?: false
        val studyMaterialEnabled = cfg?.studyMaterialEnabled ?: false
        val suggestionBoxEnabled = cfg?.suggestionBoxEnabled ?: false
        // Always on, whatever the config says.
        val attendanceRewardsEnabled = true
        val awardsEnabled = cfg?.awardsEnabled ?: true
        val doubtsEnabled = cfg?.doubtsEnabled ?: true
        val coursesEnabled = cfg?.coursesEnabled ?: false
        val smartNoticesEnabled = true
        val chatEnabled = cfg?.chatEnabled ?: true
        val manualPaymentEnabled = cfg?.manualPaymentEnabled ?: false
        val hasManualPaymentSetup = sharePref.bankInfo?.isValid() ?: false
        // With no config, "admin" is used as the bearer type.
        val onlinePaymentBearer = cfg?.onlinePaymentBearerType ?: "admin"
        val studentId = profile?.studentId
        // Per-student flags use prefix plus id, e.g. HAS_QUIZ_KEY + 42 gives
        // "student_has_quiz_42".
        _uiState.update {
            it.copy(
                studentProfile = profile,
                onlinePaymentEnabled = onlinePaymentReady,
                onlineTeachingEnabled = onlineTeachingEnabled,
                timetableEnabled = timetableEnabled,
                productStoreEnabled = productStoreEnabled,
                photoGalleryEnabled = photoGalleryEnabled,
                examsEnabled = examsEnabled,
                homeworkEnabled = homeworkEnabled,
                classworkEnabled = classworkEnabled,
                fitnessTestEnabled = fitnessTestEnabled,
                leaveManagementEnabled = leaveManagementEnabled,
                instituteCalendarEnabled = instituteCalendarEnabled,
                studyMaterialEnabled = studyMaterialEnabled,
                suggestionBoxEnabled = suggestionBoxEnabled,
                attendanceRewardsEnabled = attendanceRewardsEnabled,
                awardsEnabled = awardsEnabled,
                doubtsEnabled = doubtsEnabled,
                coursesEnabled = coursesEnabled,
                smartNoticesEnabled = smartNoticesEnabled,
                chatEnabled = chatEnabled,
                manualPaymentEnabled = manualPaymentEnabled,
                hasManualPaymentSetup = hasManualPaymentSetup,
                onlinePaymentBearerType = onlinePaymentBearer,
                viewer = studentId?.let(::viewerOf),
                rememberedAttendance = studentId?.let { sharePref.uiFlag(HAS_ATTENDANCE_KEY + it) } ?: false,
                rememberedQuizzes = studentId?.let { sharePref.uiFlag(HAS_QUIZ_KEY + it) } ?: false
            )
        }

        // Register this device's push token for the student.
        profile?.let { st ->
            viewModelScope.launch {
                // Collecting drives the flow; the emitted values are ignored.
                notificationService.registerStudentToken(st.adminId, st.studentId).collect {}
            }
        }

        // Reconcile this device's push tokens with the accounts saved on it.
        viewModelScope.launch {
            val questionable = sharePref.savedUsers.toMutableList().apply {
                val current = sharePref.currentUser
                // The current user is added only when real and not already saved, so it is
                // reconciled too.
                if (current != User.None && none { it == current }) add(current)
            }
            if (questionable.isNotEmpty()) {
                notificationService.reconcileDeviceTokens(questionable).collect {}
            }
        }
        reportOpenedApp(studentId)
        // Report this device's details when due.
        viewModelScope.launch { deviceReporter.reportIfDue() }

        // Load the dashboard sections in parallel.
        viewModelScope.launch {
            launch {
                // The signed-in student's batches and fees from the local database.
                flow { emitBatchDetails(this@StudentHomeViewModel, sharePref.currentUser.studentProfile) }
                    .collect(BatchDetailsCollector(this@StudentHomeViewModel))
            }
            launch {
                val saved = sharePref.currentUser.studentProfile ?: return@launch
                val student = studentRepository.getStudentProfile(saved.studentId) ?: return@launch
                refreshSavedProfile(saved.studentId, student.pic, student.name)
            }
            launch { loadAwards() }
            launch { ExamsLoader(this@StudentHomeViewModel).load() }
            launch { UpcomingExamsLoader(this@StudentHomeViewModel).load() }
            launch { HomeworkCountLoader(this@StudentHomeViewModel).load() }
            launch { observeAppVersion() }
            launch { observeWhatsNew() }
            launch {
                // The selected batch's attendance for the shown month, reloaded when either changes.
                FilteredBatchFlow(uiState.map { it.attendanceBatchStudentItem to it.attendanceMonth }.distinctUntilChanged())
                    .flatMapLatest { shown -> flow { AttendanceTransform(this@StudentHomeViewModel).transform(this, shown) } }
                    .collect(AttendanceCollector(this@StudentHomeViewModel))
            }
            launch { loadContinueCourse() }
            launch { loadQuizzes() }
            launch {
                // The relation id is recorded before the fetch, so if a later load replaces it,
                // this result's relation is dropped in refreshCelebrations.
                val relationId = currentState.attendanceBatchStudentItem?.batchStudentRelationId
                rewardsRelationId = relationId
                // Rewards come from the student's last 400 days of attendance.
                val studentId = sharePref.currentUser.studentProfile?.studentId ?: return@launch
                val history = studentRepository.collectStudentAttendanceHistory(
                    studentId, newLocalDate().minus(DatePeriod(days = 400))
                ).first()
                val rewards = computeAttendanceRewards(history, newLocalDate())
                _uiState.update { it.copy(attendanceRewards = rewards) }
                // Awards and the exam highlight are read from state at this moment. The awards
                // load is awaited first; the exam highlight may still be null here.
                awardsJob?.join()
                refreshCelebrations(
                    CelebrationInputs(
                        relationId,
                        rewards,
                        certificateMonthLabel(newLocalDate()),
                        currentState.awards,
                        currentState.exam
                    )
                )
            }
            launch {
                // Runs after the profile was set in init, so the choice matches the published
                // profile.
                _uiState.update { it.copy(viewer = it.studentProfile?.studentId?.let(::viewerOf)) }
            }
        }
    }

    val interActor = StudentHomeInterActorImpl(this)

    /** Sends the student's last-seen time, at most once a day. */
    private fun reportOpenedApp(studentId: Int?) {
        // Zero is treated the same as no student.
        if (studentId == null || studentId == 0) return
        val today = newLocalDate().getStringFromDate(DateFormat.YYYY_MM_DD_SQL)
        // The date is saved inside collect, so the day is recorded only once the call's flow
        // emits. Otherwise the next open tries again.
        if (sharePref.lastSeenReportedOn == today) return
        viewModelScope.launch {
            networkRepository.updateStudentLastSeen(studentId, Clock.System.now().epochSeconds)
                .collect { sharePref.updateLastSeenReportedOn(today) }
        }
    }

    private data class CelebrationInputs(
        val relationId: Int?,
        val rewards: AttendanceRewards,
        val certificateLabel: String?,
        val awards: StudentAwardsDto?,
        val exam: ExamHighlight?,
    )

    /**
     * Recomputes the celebration stack from the freshly-loaded inputs and
     * publishes it into UI state. Diff-vs-marks happens inside [pickCelebrations].
     */
    private fun refreshCelebrations(inputs: CelebrationInputs) {
        /**
         * Without a profile in state, the previous stack is kept.
         */
        val profile = currentState.studentProfile ?: return
        // Only use the relation when it is the one the rewards were loaded for.
        val relationId =
            inputs.relationId?.takeIf {
                // The relation is also dropped when attendance rewards are disabled. The stack is
                // then still built, just without a relation.
                it == rewardsRelationId && currentState.attendanceRewardsEnabled
            }
        val stack = pickCelebrations(
            profile.studentId,
            relationId,
            inputs.rewards,
            inputs.certificateLabel,
            if (currentState.awardsEnabled) inputs.awards else null,
            inputs.exam,
            newLocalDate(),
            celebrationMarks
        )
        _uiState.update { it.copy(celebrations = stack) }
    }

    /** Loads the student's awards in the background; state is left unchanged
     *  when none come back. */
    fun loadAwards() {
        // Awards off → skip the call entirely.
        if (!currentState.awardsEnabled) return
        val profile = sharePref.currentUser.studentProfile ?: return
        val studentId = profile.studentId
        awardsJob = viewModelScope.launch {
            awardRepository.studentAwardsOrNull(studentId)?.let { awards ->
                _uiState.update { it.copy(awards = awards) }
            }
        }
    }

    /** Fills the saved profile's password from the centre if it was missing locally. */
    private suspend fun fillMissingStudentKey() {
        val saved = sharePref.currentUser.studentProfile ?: return
        // Only an empty password is filled. A blank one from the server is ignored below.
        if (saved.password.isNotEmpty()) return
        val full = studentRepository.getStudentProfile(saved.studentId)
        val key = full?.password?.takeIf { it.isNotBlank() } ?: return
        val current = sharePref.currentUser.studentProfile ?: return
        if (current.studentId != saved.studentId) return
        sharePref.loginAsStudent(current.copy(password = key))
    }

    /**
     * Updates the saved profile's picture and name for [studentId]. Blank values
     * keep the cached ones; nothing is saved or published when nothing changed.
     */
    fun refreshSavedProfile(studentId: Int, pic: String?, name: String?) {
        val profile = sharePref.currentUser.studentProfile ?: return
        // The signed-in student may have changed while the profile was loading.
        if (profile.studentId != studentId) return
        val newPic = pic?.takeIf { it.isNotBlank() } ?: profile.pic
        val newName = name?.takeIf { it.isNotBlank() } ?: profile.name
        // Skips both the save and the state update when nothing differs.
        if (newPic == profile.pic && newName == profile.name) return
        val updated = profile.copy(name = newName, pic = newPic)
        sharePref.loginAsStudent(updated)
        _uiState.update { it.copy(studentProfile = updated) }
    }

    /** Background fetch for the "Continue learning" tile. When no course list
     *  comes back, the state is left unchanged. */
    fun loadContinueCourse() {
        // Courses off → skip the call; the "Continue learning" tile stays hidden.
        if (!currentState.coursesEnabled) return
        viewModelScope.launch {
            // Runs first, so any password filled in is already saved before courses are requested.
            fillMissingStudentKey()
            val courses = courseRepository.studentCoursesOrNull()?.myCourses ?: return@launch
            // Only a course the student is actively engaged with, and not yet done.
            val next = courses
                .filter { !it.paused && it.lessonCount > 0 && it.progressPct < 100 }
                .sortedByDescending { it.progressPct }
                .firstOrNull()
            _uiState.update { it.copy(continueCourse = next) }
        }
    }

    /** Background fetch of the student's quizzes for the Home quiz section. */
    fun loadQuizzes() {
        // Quiz mode off → skip the call.
        if (sharePref.featureConfig?.quizEnabled == false) return
        viewModelScope.launch {
            fillMissingStudentKey()
            val result = quizRepository.studentQuizzesOrNull()
            // Set before the early return, so a failed load is visible even though quizzes stays
            // null.
            _uiState.update { it.copy(quizzesUnavailable = result == null) }
            // null ⇒ the quizzes could not be loaded; quizzes stays null.
            val quizzes = result ?: return@launch
            // Remember that this student has quizzes so Home can read it before the next fetch.
            val studentId = currentState.studentProfile?.studentId ?: 0
            // The flag is only ever set here, never cleared, even when a later fetch comes back
            // empty.
            if (quizzes.quizzes.isNotEmpty()) {
                sharePref.setUiFlag(HAS_QUIZ_KEY + studentId)
            }
            _uiState.update { it.copy(quizzes = quizzes) }
        }
    }

    fun navigateToManualPayment(batch: BatchDetails) {
        // Passes the batch id as a JSON string value, e.g. batch 12 gives {"batchId":"12"}.
        val arg = Json.encodeToString(mapOf("batchId" to batch.batchId.toString()))
        navigator.navigate(NavigationCommand.To(AppScreens.PaymentDetailsScreen.route, arg))
    }

    /** Starts an online payment of the dues on [batch]. */
    fun payBatchFeeOnline(batch: BatchDetails) {
        val student = sharePref.currentUser.studentProfile ?: return
        val studentId = student.studentId
        // Nothing to pay when the due total is zero or negative.
        if (batch.totalDue <= 0.0) return
        // Set just below before the order is requested, so repeated taps cannot start a second
        // payment.
        if (currentState.payingBatchId != null) return // a payment is already in progress
        // Snapshot the due items now; a batch with no resolvable items can't be paid.
        val selected = batch.dueSnapshot()
        // The snackbar is the only feedback; payment state is not touched.
        if (selected.isEmpty()) {
            viewModelScope.launch {
                SnackbarController.show(getString(Res.string.student_app_unable_to_start_payment))
            }; return
        }
        _uiState.update { it.copy(payingBatchId = batch.batchStudentRelationId) }
        viewModelScope.launch(ioDispatcher) {
            // Resolved before collecting, so the message is ready when the order comes back null.
            val startPaymentError = getString(Res.string.student_app_unable_to_start_payment)
            networkRepository.createOnlinePaymentOrder(
                studentId,
                batch.batchStudentRelationId,
                batch.batchId,
                batch.payableTotal,
                selected
            ).collect(PayBatchFeeOnlineCollector(this@StudentHomeViewModel, startPaymentError))
        }
    }

    /**
     * The month name is lowercased and then capitalised, so MARCH gives "March", followed by a
     * space and the year.
     */
    fun certificateMonthLabel(month: LocalDate): String =
        month.month.name.lowercase().replaceFirstChar { it.uppercase() } + " " + month.year

    /** The reusable parent/student choice remembered for [studentId], or null if not yet asked. */
    private fun viewerOf(studentId: Int): StudentViewer? = when {
        // The asked flag is checked first, so a parent flag alone still yields null.
        !sharePref.uiFlag(VIEWER_ASKED_KEY + studentId) -> null
        sharePref.uiFlag(VIEWER_PARENT_KEY + studentId) -> StudentViewer.Parent
        else -> StudentViewer.Student
    }

    /** Percent-encodes this text as UTF-8 for a URL part, with spaces as '+'. */
    fun String.encodeUrlPart(): String = buildString {
        val text = this@encodeUrlPart
        var i = 0
        while (i < text.length) {
            val c = text[i]
            // A surrogate pair is encoded together as one UTF-8 sequence.
            val end = if (c.isHighSurrogate() && i + 1 < text.length && text[i + 1].isLowSurrogate()) i + 2 else i + 1
            // Only ASCII letters and digits pass through. Non-ASCII letters and all punctuation,
            // including '-', '.' and '_', are percent-encoded.
            if (c.isLetterOrDigit() && c < '\u0080') {
                append(c)
            } else if (c == ' ') {
                append('+')
            } else {
                text.substring(i, end).encodeToByteArray().forEach { b ->
                    append('%')
                    // Adding 256 gives a value from 256 to 511, which is always three hex digits,
                    // so dropping the first keeps a zero-padded pair. Byte 0x0A gives 266, "10a",
                    // "0A"; byte 0xC3 gives 451, "1c3", "C3".
                    append(((b.toInt() and 0xff) + 256).toString(16).substring(1).uppercase())
                }
            }
            i = end
        }
    }

    companion object {
        /** Sentinel batch id meaning all batches. */
        const val ALL_BATCHES = 0

        /** Flag key prefix: the student has attendance records. */
        const val HAS_ATTENDANCE_KEY = "student_has_attendance_"

        /** Flag key prefix: the student has quizzes. */
        const val HAS_QUIZ_KEY = "student_has_quiz_"

        /** Flag key prefixes for the remembered parent/student viewer choice. */
        const val VIEWER_ASKED_KEY = "student_viewer_asked_"
        const val VIEWER_PARENT_KEY = "student_viewer_parent_"
    }
}
