/*
 * Builds the screen state for one student's exams and homework, reading the student id and an
 * optional requested tab index from the saved bundle. The home access flags in shared preferences
 * decide which tabs exist. Then one collector runs per allowed list, plus collectors for the
 * student profile and the homework editor's draft, each merging its emissions into the ui state.
 * The interactor given to the UI hands homework actions to the editor and routes exam and homework
 * openings through the navigator with JSON parameters. Loading ends on the first list emission, or
 * at once when no tab is allowed.
 */
package ui.student.work

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.useCaseModel.StudentProfileExamModel
import data.domain.useCaseModel.StudentProfileHomeworkModel
import data.localDb.enumPackage.HomeWorkStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import repository.NetworkRepository
import ui.home.homeAccess
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.extractInt
import utils.extractNullableInt

/**
 * The initial state already carries the student id, so the first state the UI sees names the
 * student before init runs.
 */
class StudentWorkViewModel(
    bundle: SavedState?,
    private val studentRepository: StudentRepository,
    networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<StudentWorkUiState>(
    StudentWorkUiState(studentId = extractInt(bundle, KEY_STUDENT_ID))
) {
    internal val studentId = extractInt(bundle, KEY_STUDENT_ID)
    /**
     * The bundle value is an index into StudentWorkPart.entries; a missing or out-of-range index,
     * such as 5 with two entries, gives null and leaves the choice to init.
     */
    private val askedPart = extractNullableInt(bundle, KEY_PART)
        ?.let { index -> StudentWorkPart.entries.getOrNull(index) }
    /**
     * Declared before interActor because the delegation below captures this instance when the
     * object is created; declared later it would still be null there.
     */
    internal val homeworkEditor = StudentHomeworkEditor(
        scope = viewModelScope,
        networkRepository = networkRepository,
        sharePref = sharePref,
        studentId = studentId
    )
    /**
     * The explicit super<StudentWorkInterActor> calls select that interface's default navigation
     * implementations for each override.
     */
    val interActor: StudentWorkInterActor = object : StudentWorkInterActor,
        StudentHomeworkActions by homeworkEditor {
        override val navigator: Navigator = this@StudentWorkViewModel.navigator

        // Parts outside the allowed list are ignored, so a hidden tab cannot be selected.
        override fun setPart(part: StudentWorkPart) {
            if (currentState.parts.contains(part)) {
                _uiState.update { it.copy(part = part) }
            }
        }

        override fun openExam(examContainerId: Int) {
            navigateTo(
                AppScreens.MarksScreen.route,
                examContainerId.toNavigationJson("examContainerId")
            )
        }

        override fun openHomework(homeWorkContainerId: Int) {
            navigateTo(
                AppScreens.CheckHomeworkScreen.route,
                homeWorkContainerId.toNavigationJson("homeWorkContainerId")
            )
        }

        // Rows with a container id open the check screen; rows without one are edited through the
        // homework editor instead.
        override fun openHomeworkRow(homework: StudentProfileHomeworkModel) {
            val homeworkContainerId = homework.homeWorkContainerId
            if (homeworkContainerId != null) {
                openHomework(homeworkContainerId)
            } else {
                homeworkEditor.editHomework(homework)
            }
        }

        override fun backPress() {
            super<StudentWorkInterActor>.backPress()
        }

        override fun navigateTo(route: String) {
            super<StudentWorkInterActor>.navigateTo(route)
        }

        override fun navigateTo(route: String, params: String) {
            super<StudentWorkInterActor>.navigateTo(route, params)
        }

        override fun navigateToAndClear(route: String) {
            super<StudentWorkInterActor>.navigateToAndClear(route)
        }

        override fun navigateToAndClear(route: String, params: String) {
            super<StudentWorkInterActor>.navigateToAndClear(route, params)
        }

        override fun navigateToAndClearAll(route: String) {
            super<StudentWorkInterActor>.navigateToAndClearAll(route)
        }

        override fun navigateToAndClearAll(route: String, params: String) {
            super<StudentWorkInterActor>.navigateToAndClearAll(route, params)
        }
    }

    init {
        analyticsService.setCurrentScreen("ui2_student_work")

        val access = sharePref.homeAccess()
        // Order matters: with both flags set, firstOrNull picks Exams. With exams off, homework on
        // and Exams requested, the result is Homework.
        val parts = buildList {
            if (access.exams) add(StudentWorkPart.Exams)
            if (access.homework) add(StudentWorkPart.Homework)
        }
        // canGive and canDelete are copied once here and are not refreshed later.
        _uiState.update {
            it.copy(
                // The requested part is used only when it is allowed; otherwise the first allowed one.
                part = askedPart?.takeIf { part -> part in parts }
                    ?: parts.firstOrNull()
                    ?: StudentWorkPart.Exams,
                parts = parts,
                canGiveHomework = homeworkEditor.canGive,
                canDeleteHomework = homeworkEditor.canDelete
            )
        }

        // Each child launch runs its collector concurrently under this parent, so all stop when
        // viewModelScope is cancelled.
        viewModelScope.launch {
            launch {
                homeworkEditor.draft.collect { draft ->
                    _uiState.update { it.copy(homeworkDraft = draft) }
                }
            }

            launch {
                studentRepository.collectStudentProfile(studentId).collect { student ->
                    _uiState.update { it.copy(student = student) }
                }
            }

            // Lists for disallowed parts are never collected and keep their default values in the
            // state.
            if (access.exams) {
                launch {
                    studentRepository.collectExamsByStudentId(studentId).collect { exams ->
                        _uiState.update {
                            // distinctBy keeps the first entry for each examId; for example, two
                            // rows with examId 7 leave only the first, then the newest examDate
                            // comes first.
                            it.copy(
                                exams = exams.distinctBy(StudentProfileExamModel::examId)
                                    .sortedByDescending { exam -> exam.examDate },
                                isLoading = false
                            )
                        }
                    }
                }
            }
            if (access.homework) {
                launch {
                    studentRepository.collectHomeworksByStudentId(studentId).collect { homeworks ->
                        _uiState.update {
                            it.copy(
                                homework = homeworks.distinctBy(StudentProfileHomeworkModel::homeWorkId)
                                    .sortedByDescending { homework -> homework.date },
                                isLoading = false
                            )
                        }
                    }
                }
            }
            // launch does not suspend, so this check runs right away; with no parts nothing else
            // would ever clear isLoading.
            if (parts.isEmpty()) {
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Bundle keys shared by the initial state and the field reads above.
     */
    private companion object {
        const val KEY_STUDENT_ID = "id"
        const val KEY_PART = "part"
    }
}
