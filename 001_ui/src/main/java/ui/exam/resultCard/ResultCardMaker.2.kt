package ui.exam.resultCard

import data.domain.model.CustomFieldEntityType
import data.domain.model.ExamParts
import data.domain.model.ExamSeries
import data.domain.model.RcBatchLayout
import data.domain.model.RcStudentResult
import data.domain.model.ResultCardBuilder
import data.domain.model.ResultCardSettings
import data.domain.model.Student
import data.domain.useCaseModel.SeriesMarksRow
import kotlinx.coroutines.flow.first
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import repository.NetworkRepository
import ui.exam.repository.ExamRepository
import ui.student.repository.StudentRepository
import utils.DateFormat
import utils.SharePref
import utils.documentHelper.DocFamilies
import utils.documentHelper.ResultCardDoc
import utils.documentHelper.ResultCardPage
import utils.documentHelper.docFamily
import utils.getStringFromDate
import utils.newLocalDate

/**
 * Result-card renderer. Merges the result-card settings with a batch's exam marks, builds every
 * student's table, fills blank settings from the data, and renders the printable HTML.
 */
class ResultCardMaker(
    private val examRepository: ExamRepository,
    private val networkRepository: NetworkRepository,
    private val studentRepository: StudentRepository,
    private val sharePref: SharePref,
) {

    /** The saved result-card design, or fresh defaults if it has never been configured. */
    fun settings(): ResultCardSettings =
        sharePref.featureConfig?.resultCard ?: ResultCardSettings.fresh(appLang(sharePref))

    /**
     * Build the result-card sheet for [seriesId] + [batchId], merging the design with the marks of
     * every term [settings] links to the series. Returns null when no marks or no students are found.
     * [onlyStudentId] / [onlyStudentIds] limit the HTML to those students. [settings] overrides
     * the saved design (live preview).
     */
    suspend fun make(
        seriesId: Int,
        batchId: Int,
        onlyStudentId: Int? = null,
        settings: ResultCardSettings = settings(),
        previewWidthPx: Int? = null,
        onlyStudentIds: Set<Int>? = null,
    ): ResultCardBatch? {
        // If the series can't be loaded the list is empty, so term names get an empty default name
        // and only the exam dates bound the date range.
        val series = runCatching { networkRepository.collectExamSeries().first() }.getOrDefault(emptyList())

        val termIds = settings.termsFor(seriesId)
        val termsWithRows = termIds.mapNotNull { sid ->
            val rows = examRepository.getSeriesMarksRows(sid).filter { it.batchId == batchId }
            // Linked terms with no rows for this batch are dropped, so the sheet may cover fewer
            // terms than are linked.
            if (rows.isEmpty()) null
            else (settings.termName(sid, series.firstOrNull { it.examSeriesId == sid }?.name.orEmpty()) to rows)
        }
        if (termsWithRows.isEmpty()) return null

        // Grades are only computed when shown. The default scale is used when no active scale is
        // configured.
        val grades = if (settings.showGrade) sharePref.featureConfig?.activeGradeScale() ?: ExamParts.DEFAULT_GRADES else emptyList()
        val sheet = ResultCardBuilder.build(settings, termsWithRows, grades)

        // When both filters are given, a student must satisfy both.
        val results = sheet.second.filter {
            (onlyStudentId == null || it.studentId == onlyStudentId) &&
                (onlyStudentIds == null || it.studentId in onlyStudentIds)
        }
        if (results.isEmpty()) return null

        val html = html(
            saved = settings,
            layout = sheet.first,
            results = results,
            rows = termsWithRows.flatMap { it.second },
            series = series.filter { it.examSeriesId in termIds },
            previewWidthPx = previewWidthPx,
        )
        return ResultCardBatch(html, results, sheet.first)
    }

    /** One student's result card, rendered from the saved design (student-detail screen). */
    suspend fun makeForStudent(seriesId: Int, studentId: Int): ResultCardBatch? {
        val saved = settings()
        // The student's batch comes from the first linked term that has marks for them.
        val batchId = saved.termsFor(seriesId).firstNotNullOfOrNull { sid ->
            examRepository.getSeriesMarksRows(sid).firstOrNull { it.studentId == studentId }?.batchId
        } ?: return null
        // Auto fields are switched off so the student's card shows only the saved fields.
        // Custom-field definitions are then loaded only if a `cf:` key is already selected.
        return make(seriesId, batchId, onlyStudentId = studentId, settings = saved.copy(autoFields = false))
    }

    /**
     * Render one sample student's card with the given (possibly unsaved) design, at the on-screen
     * preview width.
     */
    suspend fun preview(seriesId: Int, settings: ResultCardSettings, previewWidthPx: Int): ResultCardBatch? {
        val marks = examRepository.getSeriesMarksRows(seriesId)
        val batchId = marks.firstOrNull { it.examMarks != null }?.batchId ?: return null
        // The first pass builds the whole batch only so a sample student can be picked. The second
        // pass renders just that student at the preview width.
        val sheet = make(seriesId, batchId, settings = settings) ?: return null
        // Prefer a student who has obtained marks so the preview isn't empty. The list can't be
        // empty here because make returns null when no results remain.
        val sid = (sheet.students.firstOrNull { it.obtained != null } ?: sheet.students.first()).studentId
        return make(seriesId, batchId, onlyStudentId = sid, settings = settings, previewWidthPx = previewWidthPx)
    }

    /**
     * For each student field the page can print, how many students have a value, together with the
     * number of students counted. Custom fields are counted via their toggle key (`cf:<key>`).
     */
    suspend fun fieldCounts(batch: ResultCardBatch, seriesId: Int, settings: ResultCardSettings): Pair<Int, Map<String, Int>> {
        // The batch is taken from the first row with marks in this series itself, not from the
        // linked terms.
        val batchId = examRepository.getSeriesMarksRows(seriesId).firstOrNull { it.examMarks != null }?.batchId
            ?: return 0 to emptyMap()
        // All students of the batch, falling back to the given batch's students.
        val students = make(seriesId, batchId, settings = settings)?.students ?: batch.students
        val studentById = runCatching { studentRepository.getStudentListFromIds(students.map { it.studentId }) }
            .getOrDefault(emptyList()).associateBy { it.studentId }
        val customDefs = runCatching { networkRepository.collectCustomFields(CustomFieldEntityType.STUDENT.code).first() }.getOrDefault(emptyList())
        // Definitions are fetched regardless, but they are ignored while custom fields are
        // disabled.
        val fields = if (sharePref.featureConfig?.customFieldsEnabled == true) customDefs else emptyList()
        val enabled = ResultCardSettings.STUDENT_FIELD_KEYS + fields.map { "cf:${it.fieldKey}" }
        return students.size to enabled.associateWith { key ->
            students.count { rs ->
                val st = studentById[rs.studentId]
                val value = if (key.startsWith("cf:")) st?.customFields?.get(key.removePrefix("cf:"))?.let { text(it) }
                else field(key, rs, batch.layout, st)
                !value.isNullOrBlank()
            }
        }
    }

    /**
     * Render the whole sheet to one printable HTML. [saved] is the design; blanks are filled on a
     * copy and never stored.
     */
    private suspend fun html(
        saved: ResultCardSettings,
        layout: RcBatchLayout,
        results: List<RcStudentResult>,
        rows: List<SeriesMarksRow>,
        series: List<ExamSeries>,
        previewWidthPx: Int?,
    ): String {
        // If the lookup fails the map is empty, and every student-based field comes out null.
        val studentById = runCatching { studentRepository.getStudentListFromIds(results.map { it.studentId }) }
            .getOrDefault(emptyList()).associateBy { it.studentId }
        // The earliest date among the series start dates and the exam dates sets the attendance
        // range and the school year. Both ends are null when there are no dates, and attendance is
        // then skipped.
        val examDates = (series.mapNotNull { it.startDate } + rows.map { it.examDate })
        val first = examDates.minOrNull()
        val last = (series.mapNotNull { it.endDate } + rows.map { it.examDate }).maxOrNull()

        // Custom-field definitions are only loaded when a `cf:` field may be shown.
        val customFields = if (saved.autoFields || saved.studentFields.any { it.startsWith("cf:") })
            runCatching { networkRepository.collectCustomFields(CustomFieldEntityType.STUDENT.code).first() }.getOrDefault(emptyList())
        else emptyList()
        // With custom fields disabled, no `cf:` key gets a label or becomes an auto-tick
        // candidate.
        val customDefs = if (sharePref.featureConfig?.customFieldsEnabled == true) customFields else emptyList()

        val s = filled(saved, layout, results, studentById, customDefs.map { "cf:${it.fieldKey}" }, first)

        val pages = results.map { r ->
            val st = studentById[r.studentId]
            val details = s.studentFields.mapNotNull { key ->
                val value: String? =
                    if (key.startsWith("cf:")) st?.customFields?.get(key.removePrefix("cf:"))?.let { text(it) }
                    else field(key, r, layout, st)
                val label: String? =
                    if (key.startsWith("cf:")) customDefs.firstOrNull { it.fieldKey == key.removePrefix("cf:") }?.label
                    else s.label(key)
                // A field with no label is dropped, which covers custom fields whose definition
                // wasn't loaded. A labelled field with no value prints as an empty string.
                label?.let { it to (value ?: "") }
            }
            val attendance = if (s.showAttendance && first != null && last != null)
                runCatching {
                    // Keep only this batch's summaries, matched by batch name.
                    val rows = studentRepository.getStudentAttendanceSummeryForReport(first, last, r.studentId)
                        .filter { it.batchName == layout.batchName }
                    // The pair is present days against all counted days. For example, 20 present,
                    // 3 absent and 2 on leave gives 20 to 25.
                    rows.sumOf { it.presentCount } to rows.sumOf { it.presentCount + it.absentCount + it.leaveCount }
                }.getOrNull() else null
            ResultCardPage(r, details, attendance)
        }
        return ResultCardDoc.document(sharePref.instituteDetails, DocFamilies.tokens(sharePref.docFamily()), s, layout, pages, previewWidthPx)
    }

    /**
     * Fill a blank year label and result date, and (with auto fields) tick the student fields that
     * most students have a value for. Pure — never touches storage.
     */
    private fun filled(
        s: ResultCardSettings,
        layout: RcBatchLayout,
        results: List<RcStudentResult>,
        students: Map<Int?, Student>,
        customKeys: List<String>,
        first: LocalDate?,
    ): ResultCardSettings {
        var out = s
        // The year label is only filled when an earliest date is known.
        if (s.auto && s.yearLabel.isBlank() && first != null)
            out = out.copy(yearLabel = ResultCardSettings.schoolYear(first))
        if (s.auto && s.resultDate.isBlank())
            // A blank result date becomes today's date.
            out = out.copy(resultDate = getStringFromDate(newLocalDate(), DateFormat.DD_MM_YYYY))
        if (s.autoFields && results.isNotEmpty()) {
            // Auto-tick a field only when it's filled for more than half of the students.
            val half = results.size / 2.0
            val candidates = (ResultCardSettings.STUDENT_FIELD_KEYS + customKeys).filter {
                // Fields already selected and fields in ALWAYS_THERE are never candidates.
                it !in s.studentFields && it !in ALWAYS_THERE
            }
            val auto = candidates.filter { key ->
                results.count { r ->
                    val st = students[r.studentId]
                    val v = if (key.startsWith("cf:")) st?.customFields?.get(key.removePrefix("cf:"))?.let { text(it) }
                            else field(key, r, layout, st)
                    !v.isNullOrBlank()
                } > half
            }
            // Auto-ticked fields are appended after the saved fields, keeping the saved order
            // first.
            out = out.copy(studentFields = s.studentFields + auto)
        }
        return out
    }

    /** A single built-in student field's value (null when missing). */
    private fun field(key: String, r: RcStudentResult, layout: RcBatchLayout, st: Student?): String? = when (key) {
        "rollNumber" -> r.rollNumber?.toString()
        "dob" -> st?.dob?.let { getStringFromDate(it, DateFormat.DD_MM_YYYY) }
        "father" -> st?.father
        "mother" -> st?.mother
        "mobile" -> st?.mobileW?.takeIf { it.isNotBlank() } ?: st?.mobileT
        "address" -> st?.address
        "name" -> r.studentName
        "class" -> layout.batchName
        "section" -> r.sectionName
        else -> null
    }

    /** Render a custom-field value (text, or text-array joined) as plain text. */
    private fun text(element: JsonElement): String? = when (element) {
        is JsonPrimitive -> element.contentOrNull
        is JsonArray -> element.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.joinToString(", ")
        else -> null
    }

    /** Fields that are never auto-ticked. */
    private val ALWAYS_THERE = setOf("name", "rollNumber", "class")
}
