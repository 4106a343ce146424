/*
 * Turns flat series mark rows into per-batch result tables, with batches ordered by name. For each
 * batch, forBatch picks the exam columns and their titles, then builds one line of printed cells
 * per student while summing graded marks. Ranks come only after every student's total is known,
 * and the toppers list is drawn from those ranks. A student with no graded exam gets no total and
 * no rank.
 */
package ui.exam

import data.domain.model.ExamParts
import data.domain.useCaseModel.SeriesMarksRow
import utils.DateFormat
import utils.getExamMarksString
import utils.getStringFromDate

/**
 * Series totals and ranks.
 *
 * Marks cells print verbatim (getExamMarksString).
 */
object SeriesResults {

    /** Group flat series rows into per-batch results, batches by name. */
    fun byBatch(rows: List<SeriesMarksRow>): List<SeriesBatchResult> =
        rows.groupBy { it.batchId }
            .values
            .sortedBy { it.first().batchName }
            .map { forBatch(it) }

    fun forBatch(group: List<SeriesMarksRow>): SeriesBatchResult {
        // There is one column per exam container, ordered by date, with the container id breaking
        // ties on the same date.
        val containers = group.distinctBy { it.examContainerId }
            .sortedWith(compareBy({ it.examDate }, { it.examContainerId }))
        // Only topics shared by two or more containers get the date appended, which keeps the
        // column titles distinct.
        val dupes = containers.groupBy { it.examTopic }.filterValues { it.size > 1 }.keys
        val titles = containers.map { c ->
            if (c.examTopic in dupes) {
                "${c.examTopic} (${getStringFromDate(c.examDate, DateFormat.DD_MMM_YYYY)})"
            } else {
                c.examTopic
            }
        }
        // A null section sorts as empty, so those students come first, and a missing roll number
        // sorts last within its section.
        val lines = group.groupBy { it.studentId }
            .values
            .sortedWith(
                compareBy(
                    { it.first().sectionName ?: "" },
                    { it.first().rollNumber ?: Int.MAX_VALUE },
                    { it.first().studentName },
                ),
            )
            .map { srows ->
                val byCont = srows.associateBy { it.examContainerId }
                var total = 0.0
                var outOf = 0.0
                var any = false
                val cells = containers.map { c ->
                    val r = byCont[c.examContainerId] ?: return@map ""
                    when {
                        // A null isPresent is not treated as absent and falls through to the
                        // checks below.
                        r.isPresent == false -> "AB" // absent
                        ExamParts.missing(r.components, r.componentMarks).isNotEmpty() ->
                            "" // split exam ungraded: unknown, not zero; no total
                        r.examMarks != null -> {
                            total += r.examMarks
                            outOf += r.examMaxMarks
                            any = true
                            getExamMarksString(r.examMarks) ?: ""
                        }
                        else -> ""
                    }
                }
                Triple(
                    srows.first(),
                    cells,
                    if (any) Pair(total, outOf) else null,
                )
            }
        val ranked = lines.mapNotNull { it.third?.first }.sortedDescending()
        val students = lines.map { (row, cells, totals) ->
            SeriesStudentResult(
                first = row,
                cells = cells,
                total = totals?.first,
                outOf = totals?.second ?: 0.0,
                rank = totals?.first?.let { t -> ranked.indexOfFirst { it == t } + 1 },
            )
        }
        // Because of ties, more than three students can be toppers, and unranked students are left
        // out through Int.MAX_VALUE.
        val toppers = students.filter { (it.rank ?: Int.MAX_VALUE) <= 3 }.sortedBy { it.rank }
        return SeriesBatchResult(
            batchId = group.first().batchId,
            batchName = group.first().batchName,
            containers = containers,
            titles = titles,
            students = students,
            toppers = toppers,
        )
    }
}
