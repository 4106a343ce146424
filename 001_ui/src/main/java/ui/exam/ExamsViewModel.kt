/*
 * Builds the state for the exams screen. On start it loads batches and exam series, then merges
 * the exam cards with the series list into UI state through ExamsUiCollector. seriesCards turns
 * the flat list of exam cards into one summary card per series, with one row per batch.
 * exportSeriesExcel lays out a series' marks as rows of JSON objects under fixed column keys. It
 * then has DocumentRepository generate an Excel file, which it saves or reports with a toast. The
 * create and delete permission flags are read from SharePref once, when the initial state is
 * built.
 */
package ui.exam

import androidx.lifecycle.viewModelScope
import data.domain.model.ExamParts
import data.domain.model.ExamSeries
import data.domain.useCaseModel.ExamCardItem
import data.domain.useCaseModel.ExamStatus
import data.domain.useCaseModel.examStatus
import data.network.Status
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.FileType
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.saveFileToDownloadFolder
import repository.DocumentRepository
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_failed_generate_excel
import lorriza.composeapp.generated.resources.academics_no_students_or_exams_series
import ui.batch.repository.BatchRepository
import ui.exam.examList.model.SeriesBatchRowData
import ui.exam.examList.model.SeriesCardData
import ui.exam.repository.ExamRepository
import utils.BaseViewModel
import utils.SharePref
import utils.getExamMarksString
import utils.staffData
import utils.toastFileSaveResult

/**
 * Exams screen: exam cards, exam series cards and the series marks export.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ExamsViewModel(
    internal val examRepository: ExamRepository,
    internal val batchRepository: BatchRepository,
    internal val networkRepository: NetworkRepository,
    private val documentRepository: DocumentRepository,
    val navigator: Navigator,
    internal val sharePref: SharePref,
) : BaseViewModel<ExamsUiState>(
    ExamsUiState(
        canCreate = sharePref.isAdmin || sharePref.currentUser.permissions.add.exams,
        canDelete = sharePref.isAdmin || sharePref.currentUser.permissions.delete.exams,
        schoolResults = sharePref.schoolResultsOn(),
    )
) {
    /**
     * This is true whenever the user lacks admin access, which is a broader check than the isAdmin
     * used for the permission flags.
     */
    internal val restrictToStaff = !sharePref.hasAdminAccess
    /**
     * This falls back to -1 when the current user has no staff data.
     */
    internal val staffScopeId = sharePref.currentUser.staffData?.staffId ?: -1

    /**
     * It is created once per view model and holds a reference to it.
     */
    val interActor: ExamsInterActor = ExamsViewModelInterActor(this)

    init {
        // Both loaders run as child coroutines of the outer launch, so they proceed alongside the
        // card collection below rather than finishing before it starts.
        analyticsService.setCurrentScreen("ui2_exams")
        viewModelScope.launch {
            launch { BatchesLoader(this@ExamsViewModel).load() }
            launch { ExamSeriesLoader(this@ExamsViewModel).load() }
            // Cards reload only when the batch filter changes; flatMapLatest cancels a load still
            // running for the previous batch.
            val cards = BatchIdFlow(uiState).distinctUntilChanged()
                .flatMapLatest { batchId -> flow { ExamCardsFlatMap(this@ExamsViewModel).collectCards(this, batchId) } }
            // Series cards are rebuilt whenever either the exam cards or the series list changes.
            combine(cards, ExamsSeriesFlow(uiState).distinctUntilChanged(), CardsAndSeriesPair()::combine)
                .collect(ExamsUiCollector(this@ExamsViewModel))
        }
    }

    /**
     * When allowCreate is true, series with no matching exams are kept as cards with zero batches
     * and zero exams. Otherwise only series that have at least one exam appear.
     */
    internal fun seriesCards(
        cards: List<ExamCardItem>,
        seriesList: List<ExamSeries>,
        today: LocalDate,
        allowCreate: Boolean
    ): List<SeriesCardData> {
        // Exams without a series are dropped, and that filter is what makes the non-null assertion
        // in groupBy hold.
        val bySeries = cards.filter { it.examSeriesId != null }.groupBy { it.examSeriesId!! }
        return seriesList
            .filter { bySeries.containsKey(it.examSeriesId) || allowCreate }
            .map { series ->
                val exams = bySeries[series.examSeriesId] ?: emptyList()
                // Take a batch with three exams: two completed with avgMarks 60 and null, and one
                // pending. That gives total 3, completed 2, and average 60.0 from the one
                // completed exam that has marks.
                val batches = exams.groupBy { it.batchId }.map { (batchId, list) ->
                    val done = list.filter { it.examStatus(today) == ExamStatus.COMPLETED }
                    // The average is only over completed exams that report avgMarks, and it is
                    // null when none do.
                    val withAvg = done.mapNotNull { it.avgMarks }
                    // Next upcoming exam of this batch in the series
                    val next = list.filter { it.examStatus(today) != ExamStatus.COMPLETED }.minByOrNull { it.examDate }
                    // groupBy never yields an empty group, so first() always finds an exam. The
                    // batch name and max marks come from that first exam.
                    SeriesBatchRowData(
                        series.examSeriesId,
                        series.name,
                        batchId,
                        list.first().batchName,
                        list.size,
                        done.size,
                        withAvg.takeIf { it.isNotEmpty() }?.average(),
                        list.first().examMaxMarks,
                        next?.examTopic,
                        next?.examDate
                    )
                }.sortedBy { it.batchName }
                // The counts here are the number of batch rows and the number of exams in the
                // series. The outer list is then ordered by start date, newest first.
                SeriesCardData(
                    series.examSeriesId,
                    series.name,
                    series.startDate,
                    series.endDate,
                    batches.size,
                    exams.size,
                    batches
                )
            }
            .sortedByDescending { it.startDate }
    }

    internal suspend fun exportSeriesExcel(seriesId: Int) {
        val rows = examRepository.getSeriesMarksRows(seriesId)
        // The early return means every later step can assume there is at least one row.
        if (rows.isEmpty()) {
            Toast.show(ToastData(getString(Res.string.academics_no_students_or_exams_series), ToastType.Warning))
            return
        }
        // "Exam Series" is used when the series is not in the loaded state.
        val seriesName = currentState.seriesList.firstOrNull { it.examSeriesId == seriesId }?.name ?: "Exam Series"
        val batchGroups = rows.groupBy { it.batchId }.values.sortedBy { it.first().batchName }
        // This is the largest number of distinct exams in any batch, and it sets the table width.
        // maxOf cannot see an empty list because of the check above.
        val maxExams = batchGroups.maxOf { g -> g.distinctBy { it.examContainerId }.size }
        val hasSection = rows.any { !it.sectionName.isNullOrBlank() }
        val leadCols = if (hasSection) 3 else 2
        val grades = sharePref.gradeScale()
        // Column keys are distinct runs of spaces, one per column
        val colKeys = List(leadCols + maxExams + 2 + (if (grades.isNotEmpty()) 2 else 0)) { " ".repeat(it + 1) }

        // Every row gets a value for all column keys. Missing positions become empty strings, and
        // values past the last key are dropped. With no section, 3 exams and a grade scale there
        // are 2+3+2+2 = 9 keys.
        fun rowOf(values: List<String>): JsonObject = buildJsonObject {
            colKeys.forEachIndexed { i, key -> put(key, JsonPrimitive(values.getOrElse(i) { "" })) }
        }

        val out = mutableListOf<JsonObject>()
        // reuse the UI grouping/ranking
        SeriesResults.byBatch(rows).forEachIndexed { index, b ->
            if (index > 0) out.add(rowOf(emptyList()))
            // Each batch starts with a title row, and from the second batch on it is preceded by a
            // blank row.
            out.add(rowOf(listOf(b.batchName)))
            // pad to the widest batch so % and Grade line up
            val pad = if (grades.isEmpty()) emptyList() else List(maxExams - b.titles.size) { "" }
            val gradeHead = if (grades.isNotEmpty()) listOf("%", "Grade") else emptyList()
            out.add(
                rowOf(
                    (if (hasSection) listOf("Roll No", "Student", "Section") else listOf("Roll No", "Student")) +
                        b.titles + pad + "Total" + "Rank" + gradeHead
                )
            )
            b.students.forEach { st ->
                val first = st.first
                // With a grade scale, a student without a percent gets two empty cells rather than
                // being skipped.
                val gradeCells = if (grades.isEmpty()) {
                    emptyList()
                } else {
                    listOf(
                        st.percent?.getExamMarksString() ?: "",
                        st.percent?.let { ExamParts.grade(it, grades) } ?: ""
                    )
                }
                out.add(
                    rowOf(
                        listOf(first.rollNumber?.toString() ?: "", first.studentName) +
                            (if (hasSection) listOf(first.sectionName ?: "") else emptyList()) +
                            st.cells + pad +
                            (st.total ?: 0.0).getExamMarksString() +
                            (st.rank?.toString() ?: "") +
                            gradeCells
                    )
                )
            }
            // The toppers row is only written for batches that have toppers.
            if (b.toppers.isNotEmpty()) {
                out.add(rowOf(listOf("Toppers: " + b.toppers.joinToString(" \u00b7 ") { t ->
                    "${t.rank}. ${t.first.studentName} (${t.total!!.getExamMarksString()})"
                })))
            }
        }
        // The flag stays set only while waiting for the generator, not while the rows are being
        // built.
        updateState { it.copy(isGeneratingDoc = true) }
        // This suspends until the first emission that is not LOADING and ignores any later ones.
        val r = documentRepository.generateExcelFile(JsonArray(out)).first { it.status != Status.LOADING }
        updateState { it.copy(isGeneratingDoc = false) }
        val bytes = r.data
        // A series named "Term 1" is saved as Term_1_Marks_ followed by the current epoch seconds.
        if (r.status == Status.SUCCESS && bytes != null) {
            saveFileToDownloadFolder(
                bytes,
                seriesName.replace(" ", "_") + "_Marks_" + Clock.System.now().epochSeconds,
                FileType.XLSX
            ) { it.toastFileSaveResult() }
            // Returning here skips the error toast below.
            return
        }
        // This is reached when generation ends in a non-success status or returns no bytes.
        Toast.show(ToastData(getString(Res.string.academics_failed_generate_excel), ToastType.Error))
    }
}
