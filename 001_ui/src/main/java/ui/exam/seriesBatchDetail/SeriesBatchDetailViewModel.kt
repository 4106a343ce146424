package ui.exam.seriesBatchDetail

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import navigation.AppScreens
import navigation.Navigator
import navigation.seriesBatchNavigationJson
import navigation.toNavigationJson

import org.jetbrains.compose.resources.getString

import platform.FileType
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.saveFileToDownloadFolder

import repository.ActivityLog
import repository.DocumentRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_admit_cards_partial
import lorriza.composeapp.generated.resources.academics_admit_cards_saved
import lorriza.composeapp.generated.resources.academics_no_enrolled_students
import lorriza.composeapp.generated.resources.rc_failed
import lorriza.composeapp.generated.resources.rc_none
import lorriza.composeapp.generated.resources.rc_partial
import lorriza.composeapp.generated.resources.rc_saved_each

import ui.common.PdfReader
import ui.exam.repository.ExamRepository
import ui.exam.resultCard.ResultCardMaker

import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import ui.exam.schoolResultsOn
import utils.extractInt
import utils.getExamMarksString
import utils.getStringFromDate
import utils.newLocalDate
import utils.documentHelper.AdmitCardExamRow
import utils.documentHelper.AdmitCardStudentData
import utils.documentHelper.DocFamilyPages
import utils.documentHelper.HtmlTemplates
import utils.documentHelper.docFamily

/**
 * Detail of one batch's slice of an exam series: the exams card, admit cards and
 * result cards for this (series, batch).
 */
class SeriesBatchDetailViewModel(
    private val bundle: SavedState?,
    internal val examRepository: ExamRepository,
    private val documentRepository: DocumentRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val resultCardMaker: ResultCardMaker,
) : BaseViewModel<SeriesBatchDetailUiState>(SeriesBatchDetailUiState(resultCardOn = sharePref.schoolResultsOn())) {

    // The scopes handed in by the navigation arguments. 0 = absent.
    internal val seriesId = bundle?.extractInt("seriesId") ?: 0
    internal val batchId = bundle?.extractInt("batchId") ?: 0

    val interActor: SeriesBatchDetailInterActor = object : SeriesBatchDetailInterActor {
        override val navigator: Navigator = this@SeriesBatchDetailViewModel.navigator

        override fun navigateToExamView(examContainerId: Int) {
            navigateTo(AppScreens.MarksScreen.route, examContainerId.toNavigationJson("examContainerId"))
        }

        override fun generateAdmitCards() {
            // One admit card per student (merged exams) for this batch.
            viewModelScope.launch { doGenerateAdmitCards() }
        }

        override fun showResultCardMenu(show: Boolean) {
            _uiState.update { it.copy(resultCardMenu = show) }
        }

        override fun makeResultCards(onePdf: Boolean) {
            // Dismiss the dropdown, then run the batch generation. Guard re-entry while
            // a generation is in flight so a fast double-tap can't start two.
            _uiState.update { it.copy(resultCardMenu = false) }
            // A run in flight is marked by resultCardsProgress being non-null. doMakeResultCards
            // sets it to 0 to 1 first and clears it on every exit path.
            if (currentState.resultCardsProgress != null) return
            ActivityLog.action(
                "ui2_result_cards",
                if (onePdf) "one_pdf" else "each_pdf",
            )
            viewModelScope.launch { doMakeResultCards(onePdf) }
        }

        override fun sendToParents() {
            // Opens the result share screen for this series and batch.
            _uiState.update { it.copy(resultCardMenu = false) }
            navigateTo(
                AppScreens.ResultShareScreen.route,
                seriesBatchNavigationJson(seriesId, batchId),
            )
        }

        override fun openResultCardSettings() {
            _uiState.update { it.copy(resultCardMenu = false) }
            navigateTo(AppScreens.ResultCardSettingsScreen.route)
        }
    }

    init {
        viewModelScope.launch {
            // combine emits only after both sources have emitted, so isLoading stays true until
            // the exam list and the batch name are both in. The single batch name is then reused
            // for every later exam list emission.
            // Each exam list of this batch rebuilds the series summary and its results.
            examRepository.collectExamCardItems(batchId).collect(SeriesBatchDetailCollector(this@SeriesBatchDetailViewModel))
        }
    }

    /**
     * Generates result cards for this (series, batch) via [ResultCardMaker], then writes them.
     *
     * - [onePdf] → ONE pdf with a page per student.
     * - otherwise → one pdf PER student, saved individually with progress.
     *
     * A failed render is skipped and counted, never reported as a success.
     */
    internal suspend fun doMakeResultCards(onePdf: Boolean) {
        // Enter the generating state immediately, before the builds below.
        _uiState.update { it.copy(resultCardsProgress = 0 to 1) }
        // Fail-soft: a build/query error ends as "nothing to make".
        val batch = runCatching { resultCardMaker.make(seriesId, batchId) }.getOrNull()
        // A null result and a thrown error both end here. The progress state is cleared so another
        // run can start.
        if (batch == null) {
            _uiState.update { it.copy(resultCardsProgress = null) }
            Toast.show(ToastData(getString(Res.string.rc_none), ToastType.Error))
            return
        }
        // For example, "Batch A 2" becomes "Batch_A_2_Result_Cards", and a blank name becomes
        // "Class_Result_Cards".
        val safeName = uiState.value.batchName
            .ifBlank { "Class" }
            .replace(" ", "_") + "_Result_Cards"

        if (onePdf) {
            val pdf = runCatching { doMakeResultCardsPdf(batch.html) }.getOrNull()
            // Progress is cleared before the preview or save, so the menu can start a new run
            // while the file is being handled.
            _uiState.update { it.copy(resultCardsProgress = null) }
            if (pdf == null) {
                Toast.show(ToastData(getString(Res.string.rc_failed), ToastType.Error))
                return
            }
            // Preview first; if that is not possible, save the file instead.
            if (!PdfReader.showDocument(pdf, safeName)) {
                saveFileToDownloadFolder(pdf, safeName, FileType.PDF, true) { response ->
                    viewModelScope.launch { ShowResultToastAction(response, batch).invoke() }
                }
            }
            // Returning here keeps the one-pdf path from also running the per-student loop below.
            return
        }

        // Every student counts toward total. For example, with 30 students and 2 failed, the toast
        // shows 28, 30, 2.
        val total = batch.students.size
        var failed = 0
        batch.students.forEachIndexed { i, student ->
            _uiState.update { it.copy(resultCardsProgress = i to total) }
            val single = runCatching {
                resultCardMaker.make(seriesId, batchId, student.studentId)
            }.getOrNull()
            // A card that resolves no bytes counts as failed.
            val bytes = single?.let { runCatching { doMakeResultCardsPdf(it.html) }.getOrNull() }
            if (bytes == null) {
                failed++
                return@forEachIndexed
            }
            // For example, roll 12 and "First Last" give "12_First_Last_Result_Card". Without a
            // roll number there is no prefix.
            val roll = student.rollNumber?.let { "${it}_" }.orEmpty()
            val fileName = "$roll${student.studentName.replace(" ", "_")}_Result_Card"
            saveFileToDownloadFolder(bytes, fileName, FileType.PDF, true) { response ->
                if (response.status != Status.SUCCESS) failed++
            }
        }
        _uiState.update { it.copy(resultCardsProgress = null) }
        if (failed > 0) {
            Toast.show(
                ToastData(
                    getString(Res.string.rc_partial, total - failed, total, failed),
                    ToastType.Error,
                )
            )
        } else {
            Toast.show(
                ToastData(
                    getString(Res.string.rc_saved_each, total),
                    ToastType.Success,
                )
            )
        }
    }

    /** Renders one html to PDF bytes, awaiting the first non-loading result. Null on failure. */
    private suspend fun doMakeResultCardsPdf(html: String): ByteArray? {
        // first suspends until a non-LOADING item arrives. If the flow completes without one, it
        // throws NoSuchElementException, and the callers' runCatching turns that into null.
        val data = documentRepository.generatePdfFile(html, false)
            .first { it.status != Status.LOADING }
        // A SUCCESS that carries no data also returns null and counts as a failure.
        return if (data.status == Status.SUCCESS) data.data else null
    }

    internal suspend fun doGenerateAdmitCards() {
        // Read the series' admit card rows, then keep only this batch's.
        val admitCardItems = examRepository
            .getAdmitCardDataBySeriesId(seriesId)
            .filter { it.batchId == batchId }
        // With no rows the run stops before any progress state is set.
        if (admitCardItems.isEmpty()) {
            Toast.show(ToastData(getString(Res.string.academics_no_enrolled_students), ToastType.Error))
            return
        }
        // The series name fills the className slot of both admit card templates.
        val className = uiState.value.seriesName
        // Merge a student's rows across their exams in the series into ONE
        // student-level card, with the schedule listed once per row.
        val byStudent = admitCardItems.groupBy { it.studentId }
        val total = byStudent.size
        val format = DateFormat.EEEE_DD_MMM_YYYY
        // Today's date is formatted once and printed on every card in this run.
        val todayStr = getStringFromDate(newLocalDate(), format)
        // User-facing progress fraction.
        _uiState.update { it.copy(admitCardsProgress = 0 to total) }
        // Count failed renders and saves for the summary toast.
        var failedSaves = 0

        byStudent.entries.forEachIndexed { index, (_, rows) ->
            val first = rows.first()
            val examRows = rows
                .sortedBy { it.examDate }
                .map {
                    AdmitCardExamRow(
                        topic = it.examTopic,
                        date = getStringFromDate(it.examDate, DateFormat.DD_MMM_YYYY),
                        maxMarks = getExamMarksString(it.examMaxMarks),
                        time = it.examTime,
                        duration = it.examDuration?.let { d -> "$d min" },
                    )
                }
            val data = AdmitCardStudentData(
                studentName = first.studentName,
                fatherName = first.fatherName,
                pic = first.pic,
                gender = first.gender,
                rollNumber = first.rollNumber,
                phone = first.phone,
                batchName = first.batchName,
                exams = examRows,
            )
            val familyDetail = sharePref.docFamily()
            // The document design family picks the layout (classic or family page).
            val html = if (familyDetail.isClassic()) {
                HtmlTemplates.admitCardSinglePage(sharePref.instituteDetails, className, data, todayStr)
            } else {
                DocFamilyPages.admitCard(familyDetail, sharePref.instituteDetails, className, data, todayStr)
            }
            val roll = data.rollNumber?.let { "${it}_" }.orEmpty()
            val fileName = "$roll${data.studentName.replace(" ", "_")}_Admit_Card"

            // isPNG picks the render format. The saved file type comes separately from
            // userPrefDocType.
            val docFlow = if (sharePref.isPNG) {
                documentRepository.generatePngFile(html)
            } else {
                documentRepository.generatePdfFile(html)
            }
            // collect runs until the document flow completes, so students are processed one at a
            // time. Progress advances on a FAILURE and on a SUCCESS that carries data.
            docFlow.collect { response ->
                when (response.status) {
                    Status.SUCCESS -> response.data?.let { bytes ->
                        saveFileToDownloadFolder(bytes, fileName, sharePref.userPrefDocType) { saveResponse ->
                            if (saveResponse.status != Status.SUCCESS) failedSaves++
                        }
                        _uiState.update { it.copy(admitCardsProgress = index + 1 to total) }
                    }
                    Status.FAILURE -> {
                        failedSaves++
                        _uiState.update { it.copy(admitCardsProgress = index + 1 to total) }
                    }
                    Status.LOADING -> {}
                }
            }
        }
        _uiState.update { it.copy(admitCardsProgress = null) }
        // For example, 40 students with 3 failed saves shows 37, 40, 3. These resources take
        // string arguments.
        val saved = total - failedSaves
        if (failedSaves <= 0) {
            Toast.show(
                ToastData(
                    getString(Res.string.academics_admit_cards_saved, total.toString()),
                    ToastType.Success,
                )
            )
        } else {
            Toast.show(
                ToastData(
                    getString(
                        Res.string.academics_admit_cards_partial,
                        saved.toString(),
                        total.toString(),
                        failedSaves.toString(),
                    ),
                    ToastType.Error,
                )
            )
        }
    }
}
