/*
 * Builds one fixed set of sample school data and renders the marks, exam form, marks pattern,
 * result card and series screens from it, each to an image file. A three-part science exam and six
 * students with mixed marking states feed a shared MarksUiState, while the other screens get their
 * own states built from the same parts, series, patterns and grades. The series screen's results
 * come from SeriesResults.forBatch over the exam above plus a second made-up exam. Every
 * destination is rendered once in light theme, then the whole list again in dark theme.
 */
package screenshot

import androidx.compose.runtime.Composable
import data.domain.model.ExamContainer
import data.domain.model.ExamParts
import data.domain.model.ExamSeries
import data.domain.model.MarksPart
import data.domain.model.MarksPattern
import data.domain.model.ResultCardSettings
import data.domain.useCaseModel.ExamCardItem
import data.domain.useCaseModel.ExamStudentListItem
import data.domain.useCaseModel.SeriesMarksRow
import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sr_parts_error
import ui.exam.ExamFormInterActor
import ui.exam.ExamFormScreen
import ui.exam.ExamFormUiState
import ui.exam.ExamViewScreen
import ui.exam.FieldError
import ui.exam.MarksInterActor
import ui.exam.MarksScreen
import ui.exam.MarksUiState
import ui.exam.PartDraft
import ui.exam.SeriesResults
import ui.exam.patterns.GradeDraft
import ui.exam.patterns.MarksPatternsInterActor
import ui.exam.patterns.MarksPatternsScreen
import ui.exam.patterns.MarksPatternsUiState
import ui.exam.patterns.PatternDraft
import ui.exam.resultCard.PreviewState
import ui.exam.resultCard.ResultCardSettingsInterActor
import ui.exam.resultCard.ResultCardSettingsScreen
import ui.exam.resultCard.ResultCardSettingsUiState
import ui.exam.seriesBatchDetail.SeriesBatchDetailInterActor
import ui.exam.seriesBatchDetail.SeriesBatchDetailScreen
import ui.exam.seriesBatchDetail.SeriesBatchDetailUiState
import ui.startUp.intro.SampleInstitute
import utils.getExamMarksString

/**
 * Renders the marks screens, the marks pattern screens and the result card settings,
 * once in light and once in dark mode.
 */
fun schoolResultsScreenshots() {
    // One date shared by the exam and every student row.
    val day = LocalDate(2026, 11, 20)
    // The part maxima add up to 40 + 40 + 20 = 100, the same as examMaxMarks below.
    val parts = listOf(MarksPart("Written", 40.0), MarksPart("Oral", 40.0), MarksPart("Project", 20.0))
    // The parts are stored encoded in components, and id 1 matches the examContainerId that every
    // row uses.
    val exam = ExamContainer(
        examContainerId = 1, batchId = 1, examMaxMarks = 100.0, passingMarks = 33.0, examSeriesId = 1,
        examDate = day, lastModified = 0L, components = ExamParts.encodeParts(parts), examTopic = "Science — Term 1",
    )

    // examId is null only for a present student with no marks; absent and marked rows get their
    // id. Even ids are Female and odd ids are Male, so the list shows both.
    fun row(id: Int, name: String, roll: Int, marks: List<Double?>?, present: Boolean = true) = ExamStudentListItem(
        studentId = id,
        name = name,
        pic = null,
        gender = if (id % 2 == 0) Gender.Female else Gender.Male,
        batchId = 1,
        batchStudentRelationId = id,
        batchName = "Std 7-A",
        examId = if (marks == null && present) null else id,
        examContainerId = 1,
        examTopic = exam.examTopic,
        examDate = day,
        examMaxMarks = 100.0,
        examMarks = when {
            // An absent student shows "0" whatever marks were passed, and keeps a non-null examId.
            !present -> "0"
            // The total is the sum of the parts, so Aarav gets 34 + 36 + 18 = 88; orEmpty turns a
            // null string into "".
            marks != null -> getExamMarksString(ExamParts.total(marks)).orEmpty()
            else -> ""
        },
        isPresent = present,
        remarks = if (id == 2) "Very good project" else null,
        rollNumber = roll,
        mobileW = null,
        mobileT = null,
        componentMarks = marks?.let { ExamParts.encodeMarks(it) },
    )

    // The rows cover fully marked, absent (Meera: examId 4, marks "0", no part marks), partly
    // graded and unmarked students (Sara: examId null, marks "").
    val studentList = listOf(
        row(1, "Aarav Patel", 1, listOf(34.0, 36.0, 18.0)),
        row(2, "Diya Shah", 2, listOf(38.0, 39.0, 19.0)),
        row(3, "Kabir Mehta", 3, listOf(22.0, 28.0, 12.0)),
        row(4, "Meera Joshi", 4, null, present = false),
        row(5, "Rohan Desai", 5, listOf(30.0, null, null)), // partially graded
        row(6, "Sara Khan", 6, null),
    )

    // All three series belong to batch 1, and series 1 is the one the exam, the form and the
    // series screen point to.
    val allSeries = listOf(
        ExamSeries(1, 1, "First term 2026", null, null, 0L),
        ExamSeries(2, 1, "Unit tests", null, null, 0L),
        ExamSeries(3, 1, "Final exam", null, null, 0L),
    )

    // The default grades are reused by the marks state and both pattern screens.
    val grades = ExamParts.DEFAULT_GRADES
    // The screens count the students from the list; the admin may edit and delete.
    val marksState = MarksUiState(
        examContainerId = 1, exam = exam, isLoading = false,
        initial = studentList, students = studentList,
        canEdit = true, canDelete = true,
        series = allSeries, parts = parts, grades = grades,
    )

    // p1 reuses the exam's own parts, so it matches the exam, while p2 totals 20 + 5 = 25.
    val allPatterns = listOf(
        MarksPattern("p1", "Term exam", parts),
        MarksPattern("p2", "Unit test", listOf(MarksPart("Written", 20.0), MarksPart("Oral", 5.0))),
    )

    // Each entry's name is the base of the output file name, and its composable is what gets
    // rendered.
    val destinations = listOf(
        "01_marks_split" to @Composable { MarksScreen(uiState = marksState, interActor = fakeInterActor(MarksInterActor::class.java)) },
        "02_results_grades" to @Composable {
            // The view screen gets the same state.
            ExamViewScreen(
                uiState = marksState,
                interActor = fakeInterActor(MarksInterActor::class.java),
            )
        },
        "03_form_pattern" to @Composable {
            // patternId "p1" selects the first pattern, and the part maxima become text drafts
            // through toLong, so 40.0 shows as "40".
            ExamFormScreen(
                state = ExamFormUiState(
                    batchId = 1,
                    series = allSeries, seriesId = 1, topic = "Science — Term 1",
                    parts = parts.map { PartDraft(it.name, it.maxMarks.toLong().toString()) },
                    schoolOn = true, canManagePatterns = true, patterns = allPatterns,
                    patternId = "p1",
                ),
                interActor = fakeInterActor(ExamFormInterActor::class.java),
            )
        },
        "04_form_own_parts" to @Composable {
            // "own" is not one of the pattern ids; the blank Practical maximum together with
            // partsError shows the form's error state.
            ExamFormScreen(
                state = ExamFormUiState(
                    batchId = 1, topic = "Maths — practical",
                    schoolOn = true, canManagePatterns = true, patterns = allPatterns,
                    patternId = "own",
                    parts = listOf(PartDraft("Theory", "30"), PartDraft("Practical", "")),
                    partsError = FieldError(Res.string.sr_parts_error),
                ),
                interActor = fakeInterActor(ExamFormInterActor::class.java),
            )
        },
        "05_patterns" to @Composable {
            // seriesPatterns is keyed by the series id as a string, linking series 1 to pattern
            // p1.
            MarksPatternsScreen(
                uiState = MarksPatternsUiState(
                    patterns = allPatterns,
                    series = allSeries,
                    seriesPatterns = mapOf("1" to "p1"),
                    grades = grades.map { GradeDraft(it.minPercent.toLong().toString(), it.label) },
                ),
                interActor = fakeInterActor(MarksPatternsInterActor::class.java),
            )
        },
        "06_pattern_editor" to @Composable {
            // The editor is open on a draft of p1 with only the first three grades, which makes it
            // a shorter screen than 05_patterns.
            MarksPatternsScreen(
                uiState = MarksPatternsUiState(
                    patterns = allPatterns,
                    editing = PatternDraft("p1", "Term exam", parts.map { PartDraft(it.name, it.maxMarks.toLong().toString()) }),
                    grades = grades.take(3).map { GradeDraft(it.minPercent.toLong().toString(), it.label) },
                ),
                interActor = fakeInterActor(MarksPatternsInterActor::class.java),
            )
        },
        "07_result_card_settings" to @Composable {
            // fresh("en") gives the base settings, and copy then swaps in series 1 and 2 and the
            // bright design.
            val layout = ResultCardSettings.fresh("en").copy(seriesIds = listOf(1, 2), design = ResultCardSettings.DESIGN_BRIGHT)
            ResultCardSettingsScreen(
                state = ResultCardSettingsUiState(
                    settings = layout, series = allSeries,
                    canEdit = true, previewState = PreviewState.NoMarks,
                ),
                interActor = fakeInterActor(ResultCardSettingsInterActor::class.java),
            )
        },
        "08_result_card_words" to @Composable {
            // This card is made with "gu" instead of "en" and has term names and an extra column
            // filled in. The open keys open those sections in the screenshot.
            val layout = ResultCardSettings.fresh("gu").copy(
                seriesIds = listOf(1, 2),
                termNames = mapOf(1 to "Term 1"),
                extraColumns = listOf("Remarks"),
            )
            // The same screen as 07, but with previewState Making instead of NoMarks.
            ResultCardSettingsScreen(
                state = ResultCardSettingsUiState(
                    settings = layout, series = allSeries,
                    canEdit = true,
                    previewState = PreviewState.Making,
                    open = setOf("more", "termNames", "signatures", "show"),
                ),
                interActor = fakeInterActor(ResultCardSettingsInterActor::class.java),
            )
        },
        "09_series_result_cards" to @Composable {
            // One series in one batch, its results worked out by the app's own series rules, with
            // the result-card menu open.
            SeriesBatchDetailScreen(
                state = seriesBatchState(exam, studentList),
                interActor = fakeInterActor(SeriesBatchDetailInterActor::class.java),
            )
        },
    )


    // The light pass comes first and the dark pass second; the suffix keeps the names apart, for
    // example "01_marks_split" and "01_marks_split_dark".
    listOf(false, true).forEach { dark ->
        val sfx = if (dark) "_dark" else ""
        // Every screen is rendered 1000 dp wide as the sample admin user, with a 300 ms settle
        // time before capture.
        destinations.forEach { (name, content) ->
            renderToFile(name = "$name$sfx", group = "schoolResults", widthDp = 1000, darkTheme = dark, user = SampleInstitute.adminUser, settleMs = 300L, content = { content() })
        }
    }
}

/**
 * The series screen's state for one batch: the marks exam above and a second, plain exam of the
 * same series, with the batch's results made by [SeriesResults.forBatch].
 */
private fun seriesBatchState(exam: ExamContainer, students: List<ExamStudentListItem>): SeriesBatchDetailUiState {
    // The second exam copies the first but has id 2, a later date and components = null, so it has
    // no parts.
    val maths = exam.copy(examContainerId = 2, examTopic = "Maths — Term 1", examDate = LocalDate(2026, 11, 24), components = null)
    // Builds one SeriesMarksRow per student; part marks are kept only when the exam has
    // components, so the maths rows carry none, and a null container id falls back to 0.
    fun rows(e: ExamContainer, marksOf: (ExamStudentListItem) -> Double?) = students.map { s ->
        SeriesMarksRow(
            studentId = s.studentId, studentName = s.name, rollNumber = s.rollNumber,
            batchId = 1, batchName = s.batchName,
            examContainerId = e.examContainerId ?: 0, examTopic = e.examTopic, examDate = e.examDate,
            examMaxMarks = e.examMaxMarks, examMarks = marksOf(s), isPresent = s.isPresent,
            components = e.components, componentMarks = if (e.components != null) s.componentMarks else null,
        )
    }
    // The science marks are parsed back from the row strings: absent "0" gives 0.0 and Sara's ""
    // gives null. The maths marks are 50 + (id × 7 % 45), for example id 1 → 57, id 5 → 85, id 6 →
    // 92.
    val results = SeriesResults.forBatch(
        rows(exam) { it.examMarks?.toDoubleOrNull() } + rows(maths) { s -> (50 + s.studentId * 7 % 45).toDouble() },
    )
    // entered sets both markedCount and marksEnteredCount; presentCount counts isPresent, which is
    // 5 of 6 for this list.
    fun card(e: ExamContainer, entered: Int) = ExamCardItem(
        examContainerId = e.examContainerId ?: 0, examTopic = e.examTopic, batchId = 1, batchName = "Std 7-A",
        batchImage = 0, examDate = e.examDate, examMaxMarks = e.examMaxMarks, passingMarks = e.passingMarks,
        examTime = null, examDuration = null, examSeriesId = 1, seriesName = "First term 2026",
        studentCount = students.size, markedCount = entered, presentCount = students.count { it.isPresent },
        marksEnteredCount = entered, avgMarks = null, passCount = null,
    )
    // The science card reports 4 marked and the maths card all students; totalExams, doneExams,
    // avgMarks and maxMarks are fixed values, not derived from results.
    return SeriesBatchDetailUiState(
        seriesId = 1, batchId = 1, seriesName = "First term 2026", batchName = "Std 7-A",
        examCards = listOf(card(exam, 4), card(maths, students.size)),
        totalExams = 2, doneExams = 1, avgMarks = 142.0, maxMarks = 200.0,
        resultCardOn = true, resultCardMenu = true, results = results,
    )
}
