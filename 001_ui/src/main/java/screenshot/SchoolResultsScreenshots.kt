package screenshot

import androidx.compose.runtime.Composable
import data.domain.model.ExamContainer
import data.domain.model.ExamParts
import data.domain.model.ExamSeries
import data.domain.model.MarksPart
import data.domain.model.MarksPattern
import data.domain.model.ResultCardSettings
import data.domain.useCaseModel.ExamStudentListItem
import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate
import ui.exam.ExamFormInterActor
import ui.exam.ExamFormScreen
import ui.exam.ExamFormUiState
import ui.exam.ExamViewScreen
import ui.exam.MarksInterActor
import ui.exam.MarksScreen
import ui.exam.MarksUiState
import ui.exam.PartDraft
import ui.exam.patterns.GradeDraft
import ui.exam.patterns.MarksPatternsInterActor
import ui.exam.patterns.MarksPatternsScreen
import ui.exam.patterns.MarksPatternsUiState
import ui.exam.patterns.PatternDraft
import ui.exam.resultCard.PreviewState
import ui.exam.resultCard.ResultCardSettingsInterActor
import ui.exam.resultCard.ResultCardSettingsScreen
import ui.exam.resultCard.ResultCardSettingsUiState
import ui.startUp.intro.SampleInstitute
import utils.getExamMarksString

/**
 * Renders the marks screens, the marks pattern screens and the result card settings,
 * once in light and once in dark mode.
 */
fun schoolResultsScreenshots() {
    val day = LocalDate(2026, 11, 20)
    // Part maxima add up to 40 + 40 + 20 = 100, the same as groundMarks below, so the split covers
    // the whole exam.
    val parts = listOf(MarksPart("Written", 40.0), MarksPart("Oral", 40.0), MarksPart("Project", 20.0))
    val exam = ExamContainer(
        id = 1, schoolID = 1, groundMarks = 100.0, passMarks = 33.0,
        examDate = day, lastUpdated = 0L, partsJson = ExamParts.encodeParts(parts), examTopic = "Science — Term 1",
    )

    // classRoll is null only for a present student with no marks; absent and marked rows get their
    // id. Even ids are Female and odd ids are Male, so the list shows both.
    fun row(id: Int, name: String, roll: Int, marks: List<Double?>?, present: Boolean = true) = ExamStudentListItem(
        studentId = id,
        studentName = name,
        photoUrl = null,
        gender = if (id % 2 == 0) Gender.Female else Gender.Male,
        batchId = 1,
        groupId = id,
        standardSection = "Std 7-A",
        classRoll = if (marks == null && present) null else id,
        examId = 1,
        examTopic = exam.examTopic,
        date = day,
        groundMarks = 100.0,
        examMarks = when {
            // An absent student is stored as "0", while a present student with no marks gets "",
            // so the two cases look different on screen.
            !present -> "0"
            marks != null -> getExamMarksString(ExamParts.total(marks)).orEmpty()
            else -> ""
        },
        present = present,
        examRemarks = if (id == 2) "Very good project" else null,
        studentRoll = roll,
        parentIds = null,
        phoneNumbers = null,
        partMarks = marks?.let { ExamParts.encodeMarks(it) },
    )

    // The rows cover every marks state the screens draw: fully marked, absent, partly marked and
    // not yet marked.
    val studentList = listOf(
        row(1, "Aarav Patel", 1, listOf(34.0, 36.0, 18.0)),
        row(2, "Diya Shah", 2, listOf(38.0, 39.0, 19.0)),
        row(3, "Kabir Mehta", 3, listOf(22.0, 28.0, 12.0)),
        row(4, "Meera Joshi", 4, null, present = false),
        row(5, "Rohan Desai", 5, listOf(30.0, null, null)), // partially graded
        row(6, "Sara Khan", 6, null),
    )

    val grades = ExamParts.DEFAULT_GRADES
    // The student counts are fixed values and are not worked out from studentList.
    val marksState = MarksUiState(
        examId = 1, exam = exam,
        fullStudentList = studentList, studentlist = studentList,
        totalStudents = 3, gradedStudents = 2,
        isAdmin = true, examTopicChange = false,
        parts = parts, gradingScale = grades,
    )

    val allPatterns = listOf(
        MarksPattern("p1", "Term exam", parts),
        MarksPattern("p2", "Unit test", listOf(MarksPart("Written", 20.0), MarksPart("Oral", 5.0))),
    )
    val allSeries = listOf(
        ExamSeries(1, 1, "First term 2026", null, null, 0L),
        ExamSeries(2, 1, "Unit tests", null, null, 0L),
        ExamSeries(3, 1, "Final exam", null, null, 0L),
    )

    val destinations = listOf(
        "01_marks_split" to @Composable { MarksScreen(state = marksState, interActor = fakeInterActor(MarksInterActor::class.java)) },
        "02_results_grades" to @Composable {
            // The view screen gets the same state with both counts cleared to null.
            ExamViewScreen(
                state = marksState.copy(totalStudents = null, gradedStudents = null),
                interActor = fakeInterActor(MarksInterActor::class.java),
            )
        },
        "03_form_pattern" to @Composable {
            ExamFormScreen(
                state = ExamFormUiState(
                    selectedStandardID = 1,
                    allSeries = allSeries, seriesID = 1, seriesTitle = "Science — Term 1",
                    parts = parts.map { PartDraft(it.name, it.maxMarks.toLong().toString()) },
                    isAdmin = true, patterns = allPatterns,
                    selectedPattern = "p1",
                    themeUnsaved = true,
                ),
                interActor = fakeInterActor(ExamFormInterActor::class.java),
            )
        },
        "04_form_own_parts" to @Composable {
            ExamFormScreen(
                state = ExamFormUiState(
                    selectedStandardID = 1, seriesTitle = "Maths — practical",
                    isAdmin = true, patterns = allPatterns,
                    selectedPattern = "own",
                    parts = listOf(PartDraft("Theory", "30"), PartDraft("Practical", "")),
                    partsError = "Give every part a name and its marks (at least 2 parts)",
                    themeUnsaved = true,
                ),
                interActor = fakeInterActor(ExamFormInterActor::class.java),
            )
        },
        "05_patterns" to @Composable {
            MarksPatternsScreen(
                state = MarksPatternsUiState(
                    patterns = allPatterns,
                    series = allSeries,
                    assignments = mapOf("1" to "p1"),
                    scaleDraft = grades.map { GradeDraft(it.minPercent.toLong().toString(), it.label) },
                ),
                interActor = fakeInterActor(MarksPatternsInterActor::class.java),
            )
        },
        "06_pattern_editor" to @Composable {
            MarksPatternsScreen(
                state = MarksPatternsUiState(
                    patterns = allPatterns,
                    draft = PatternDraft("p1", "Term exam", parts.map { PartDraft(it.name, it.maxMarks.toLong().toString()) }),
                    scaleDraft = grades.take(3).map { GradeDraft(it.minPercent.toLong().toString(), it.label) },
                    editing = true,
                ),
                interActor = fakeInterActor(MarksPatternsInterActor::class.java),
            )
        },
        "07_result_card_settings" to @Composable {
            val layout = ResultCardSettings.fresh("en").copy(seriesIds = listOf(1, 2), theme = "bright")
            ResultCardSettingsScreen(
                state = ResultCardSettingsUiState(
                    initialLayout = layout, seriesList = allSeries,
                    isAdmin = true, resultsVisible = true,
                    showPreview = true, previewState = PreviewState.NoMarks,
                ),
                interActor = fakeInterActor(ResultCardSettingsInterActor::class.java),
            )
        },
        "08_result_card_words" to @Composable {
            // This card is made with "gu" instead of "en" and has term names and an extra field
            // filled in. The expanded keys open those sections in the screenshot.
            val layout = ResultCardSettings.fresh("gu").copy(
                seriesIds = listOf(1, 2),
                termNames = mapOf(1 to "Term 1"),
                extraFields = listOf("Remarks"),
            )
            ResultCardSettingsScreen(
                state = ResultCardSettingsUiState(
                    initialLayout = layout, seriesList = allSeries,
                    isAdmin = true,
                    previewState = PreviewState.Making,
                    expanded = setOf("more", "termNames", "signatures", "show"),
                ),
                interActor = fakeInterActor(ResultCardSettingsInterActor::class.java),
            )
        },
        "09_series_result_cards" to @Composable { SeriesResultCardsSreensShort() },
    )

    // Every destination is rendered twice, light first. Dark files get the "_dark" suffix, so
    // "01_marks_split" is followed by "01_marks_split_dark" in the same folder.
    listOf(false, true).forEach { dark ->
        val sfx = if (dark) "_dark" else ""
        destinations.forEach { (name, content) ->
            renderToFile(name = "$name$sfx", group = "schoolResults", widthDp = 1000, darkTheme = dark, user = SampleInstitute.adminUser, settleMs = 300L, content = { content() })
        }
    }
}
