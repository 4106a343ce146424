/*
 * Builds the student's exams screen state from repository flows and turns a chosen exam series
 * into a result-card PDF. Two init blocks run at construction. One reads the certificate count
 * once. The other collects past and upcoming exams at the same time, and each emission replaces
 * only its own part of StudentExamsUiState through _uiState.update. The past-exams flow also picks
 * the series that openResultCard uses, so the result-card action does nothing until that flow has
 * emitted. interActor is the screen's entry point, and openResultCard reads currentState and uses
 * resultCardMaking to block a second run while one is in progress.
 */
package ui.studentApp.exams

import androidx.lifecycle.viewModelScope
import data.domain.model.ExamParts
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.Navigator
import navigation.NavigationCommand
import org.jetbrains.compose.resources.getString
import platform.FileType
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.saveFileToDownloadFolder
import repository.ActivityLog
import repository.CertificateRepository
import repository.DocumentRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rc_failed
import lorriza.composeapp.generated.resources.rc_my_none
import ui.common.PdfReader
import ui.exam.missingPartNames
import ui.exam.partsLine
import ui.exam.resultCard.ResultCardMaker
import ui.exam.schoolResultsOn
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.getStringFromDate
import utils.studentProfile
import utils.newLocalDate

class StudentExamsViewModel(
    private val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val studentRepository: StudentRepository,
    internal val documentRepository: DocumentRepository,
    internal val resultCardMaker: ResultCardMaker,
    private val certificateRepository: CertificateRepository,
):BaseViewModel<StudentExamsUiState>(StudentExamsUiState()) {

    /**
     * Without a student profile nothing is launched. Otherwise first skips LOADING emissions and
     * stops at the first other status. A thrown error or a non-SUCCESS status leaves
     * certificateCount at its previous value.
     */
    init {
        val me = sharePref.currentUser.studentProfile
        if (me != null) {
            val studentId = me.studentId
            viewModelScope.launch {
                val r = runCatching {
                    certificateRepository.mine(studentId)
                        .first { it.status != Status.LOADING }
                }.getOrNull()
                r?.data?.takeIf { r.status == Status.SUCCESS }?.let { list ->
                    _uiState.update { it.copy(certificateCount = list.size) }
                }
            }
        }
    }

    init {
        viewModelScope.launch {
            val studentId = sharePref.currentUser.studentProfile?.studentId
            if (studentId != null) {
                // isLoading is set only when a student id exists and is cleared only by the
                // past-exams flow, so it stays true until that flow emits.
                _uiState.update { it.copy(isLoading = true) }
                // Each flow is collected in its own child launch because collect suspends for as
                // long as the flow runs, so a second collect placed after the first would never
                // start.
                launch {
                    studentRepository.collectExamsByStudentId(studentId)
                        .collect { result ->
                            val school = schoolResults()
                            val scale = if (school)
                                sharePref.featureConfig?.activeGradeScale().orEmpty()
                            else emptyList()
                            _uiState.update {
                                val items = result.map { exam ->
                                    val ps = ExamParts.parts(exam.components)
                                    // A student marked absent gets no missing-part list, no parts
                                    // line and no grade.
                                    val missing = if (exam.isPresent)
                                        missingPartNames(ps, exam.componentMarks)
                                    else emptyList()
                                    ExamItem(
                                        examId = exam.examId,
                                        date = getStringFromDate(
                                            exam.examDate,
                                            DateFormat.DD_MMM_YYYY
                                        ),
                                        topic = exam.examTopic,
                                        batchName = exam.batchName,
                                        marks = exam.examMarks,
                                        maxMarks = exam.examMaxMarks,
                                        isPresent = exam.isPresent,
                                        remarks = exam.remarks.ifBlank { null },
                                        seriesId = exam.examSeriesId,
                                        seriesName = exam.seriesName,
                                        partsLine = if (exam.isPresent) partsLine(
                                            ps,
                                            exam.componentMarks
                                        ) else null,
                                        grade = if (exam.isPresent && missing.isEmpty() && school)
                                            ExamParts.grade(exam.examMarks, exam.examMaxMarks, scale)
                                        else null,
                                        missing = if (missing.isNotEmpty()) missing.joinToString(", ") else null
                                    )
                                }
                                it.copy(
                                    isLoading = false,
                                    exams = items,
                                    resultCardSeriesId = resultCardSeries(items)
                                )
                            }
                        }
                }

                launch {
                    studentRepository.collectUpcomingExamsByStudentId(studentId, newLocalDate())
                        .collect { upcoming ->
                            _uiState.update {
                                // Both the formatted date string and the raw examDate are kept for
                                // each upcoming exam.
                                it.copy(upcomingExams = upcoming.map { e ->
                                    UpcomingExamDisplayItem(
                                        examContainerId = e.examContainerId,
                                        topic = e.examTopic,
                                        batchName = e.batchName,
                                        date = getStringFromDate(e.examDate, DateFormat.DD_MMM_YYYY),
                                        examDate = e.examDate,
                                        maxMarks = e.examMaxMarks,
                                        seriesName = e.seriesName,
                                    )
                                })
                            }
                        }
                }
            }
        }
    }

    val interActor = object : StudentExamsInterActor {
        override fun onBackPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun openCertificates() {
            navigator.navigate(NavigationCommand.To(AppScreens.StudentCertificatesScreen.route))
        }

        override fun openResultCard() {
            // Returns without any message when no series has been chosen, there is no student
            // profile, or a card is already being made. The flag is set before the coroutine
            // starts, so a second tap during generation is ignored.
            val series = currentState.resultCardSeriesId ?: return
            val studentId = sharePref.currentUser.studentProfile?.studentId ?: return
            if (currentState.resultCardMaking) return
            ActivityLog.action("student_result_card", "open")
            _uiState.update { it.copy(resultCardMaking = true) }
            viewModelScope.launch {
                // Each step is wrapped in runCatching, so a failure yields null instead of an
                // exception. The PDF step waits for the first non-LOADING result and keeps its
                // data only on SUCCESS.
                val card = runCatching {
                    resultCardMaker.makeForStudent(series, studentId)
                }.getOrNull()
                val pdf = card?.let {
                    runCatching {
                        documentRepository.generatePdfFile(it.html, false)
                            .first { r -> r.status != Status.LOADING }
                    }.getOrNull()?.takeIf { r -> r.status == Status.SUCCESS }?.data
                }
                // The flag is cleared before either outcome is handled, so the action can be
                // retried after an error toast.
                _uiState.update { it.copy(resultCardMaking = false) }
                // The message tells the two failures apart: no card at all shows rc_my_none, and a
                // card whose PDF could not be produced shows rc_failed.
                if (pdf == null) {
                    Toast.show(
                        ToastData(
                            getString(if (card == null)
                                Res.string.rc_my_none else Res.string.rc_failed),
                            ToastType.Error
                        )
                    )
                } else {
                    // card is non-null here because pdf can only be non-null when a card was made.
                    // A name such as "First Last" becomes "First_Last_Result_Card".
                    val fileName = card!!.students.first().studentName
                        .replace(" ", "_") + "_Result_Card"
                    // Fall back to saving the file when no viewer can show it
                    if (!PdfReader.showDocument(pdf, fileName)) {
                        // The save callback's result is ignored, so the user gets no toast either
                        // way.
                        saveFileToDownloadFolder(pdf, fileName, FileType.PDF) { _ -> }
                    }
                }
            }
        }
    }

    /** Result-bearing mode is on only when a feature config exists and school results are enabled. */
    internal fun schoolResults(): Boolean =
        sharePref.featureConfig != null && sharePref.schoolResultsOn()

    /**
     * Returns null when there is no feature config or it has no result-card series list, and items
     * without a seriesId are never chosen. For example, items with series [null, 4, 7] and allowed
     * {7} give 7, while allowed {9} falls back to 4.
     */
    internal fun resultCardSeries(items: List<ExamItem>): Int? {
        // Prefer an exam from a series configured for the result card,
        // otherwise the first exam that belongs to any series.
        val config = sharePref.featureConfig ?: return null
        val allowed = config.resultCard?.seriesIds ?: return null
        val withSeries = items.filter { it.seriesId != null }
        return (withSeries.firstOrNull { it.seriesId in allowed } ?: withSeries.firstOrNull())
            ?.seriesId
    }
}
