/*
 * Builds result-card data for a batch: from marks rows grouped by term it derives one shared
 * layout (subject order and per-term columns) and one result per student with per-subject cells,
 * totals, percentages, grades, pass status and rank. build fixes the subject order and builds
 * every term's columns with buildTerm before calling buildStudent for each student, so all
 * students share the same grid. Rank is assigned last, because it needs every student's total.
 * Part columns come from ExamParts parsing each row's components, and termUniform decides whether
 * a column has a single shared max.
 */
package data.domain.model

import data.domain.useCaseModel.SeriesMarksRow

object ResultCardBuilder {

    // Display name of a row's subject: the subject name if set, else the exam topic
    private fun subjectOf(r: SeriesMarksRow): String = (r.subjectName?.takeIf { it.isNotBlank() } ?: r.examTopic).trim()

    /** Round to 2dp, drop a decimal for whole numbers — display only. */
    fun fmt(d: Double): String {
        // Example: 7.456 * 100 = 745.6, which rounds to 746, giving 7.46.
        val r = kotlin.math.round(d * 100) / 100
        // A whole result such as 7.0 prints as "7" instead of "7.0".
        return if (r % 1.0 == 0.0) r.toLong().toString() else r.toString()
    }

    /** [termRows] is (term display name, marks rows). */
    fun build(
        settings: ResultCardSettings,
        termRows: List<Pair<String, List<SeriesMarksRow>>>,
        gradeScale: List<GradeBand>,
    ): Pair<RcBatchLayout, List<RcStudentResult>> {
        // Names are trimmed and lowercased so that the lowercase checks on subject names later in
        // this object match; blank entries are dropped.
        val excluded = settings.excludedSubjects.map { it.trim().lowercase() }.filter { it.isNotEmpty() }.toSet()
        val all = termRows.flatMap { it.second }
        // Subject columns: subjects in the batch (stable ordering), shared by all students.
        val subjectNames = all.sortedWith(compareBy({ it.examDate }, { it.examContainerId })).map { subjectOf(it) }.distinct()

        // Terms are built once, in termRows order; buildStudent indexes termRows by each term's
        // position, so both lists must stay aligned.
        val terms = termRows.map { (name, rows) -> buildTerm(settings, name, rows) }

        // Students without a section sort first (empty string); a missing roll number sorts last.
        // Name, roll and section are read from the student's first row.
        val students = all.groupBy { it.studentId }.values
            .sortedWith(compareBy({ it.first().sectionName ?: "" }, { it.first().rollNumber ?: Int.MAX_VALUE }, { it.first().studentName }))
            .map { srows -> buildStudent(settings, terms, termRows, srows.first(), subjectNames, excluded, gradeScale) }
            // rank by obtained; equal totals share the best position
            .let { ss ->
                val ranked = ss.mapNotNull { it.obtained }.sortedDescending()
                // Equal totals share a rank. With totals 90, 85, 85, 70 the ranks are 1, 2, 2, 4.
                // A student with no total gets a null rank and takes no place in the list.
                ss.map { s -> s.copy(rank = s.obtained?.let { o -> ranked.indexOfFirst { it == o } + 1 }) }
            }

        val layout = RcBatchLayout(
            batchName = all.firstOrNull()?.batchName ?: "",
            terms = terms,
            excludedShown = subjectNames.filter { it.lowercase() in excluded },
            grades = gradeScale.isNotEmpty(),
        )
        return layout to students
    }

    private fun buildTerm(settings: ResultCardSettings, name: String, rows: List<SeriesMarksRow>): RcTerm {
        // Distinct exam containers of the term.
        val containers = rows.distinctBy { it.examContainerId }
        // termTotalMax is shared only when every subject's summed container max is equal. Math at
        // 50+50 and English at 100 give 100; adding Science at 80 gives null.
        val bySubject = containers.groupBy { subjectOf(it) }
        val termTotalMax = termUniform(bySubject.values.map { cs -> cs.sumOf { it.examMaxMarks } })

        // The union of part names across the term's containers, in first-seen order.
        val partNames = containers.flatMap { c -> ExamParts.parts(c.components).map { it.name.trim() } }.distinct()
        if (partNames.isEmpty()) {
            // A single total column.
            return RcTerm(name, listOf(RcColumn(settings.label("marks"), termTotalMax, isTotal = true)))
        }
        val partCols = partNames.map { pn ->
            // a part's max that differs across a term's subjects gives no shared max (cells then show obtained/max)
            val partMaxes = bySubject.values.mapNotNull { cs ->
                val max = cs.flatMap { ExamParts.parts(it.components) }.filter { it.name.trim() == pn }.map { it.maxMarks }
                // Subjects without this part return null and are skipped, so they do not break
                // uniformity.
                if (max.isNotEmpty()) max.sum() else null
            }
            RcColumn(pn, termUniform(partMaxes), false)
        }
        // Part columns come first, followed by the term-total column.
        return RcTerm(name, partCols + RcColumn(settings.label("termTotal"), termTotalMax, isTotal = true))
    }

    private fun buildStudent(
        settings: ResultCardSettings,
        terms: List<RcTerm>,
        termRows: List<Pair<String, List<SeriesMarksRow>>>,
        first: SeriesMarksRow,
        subjectNames: List<String>,
        excluded: Set<String>,
        gradeScale: List<GradeBand>,
    ): RcStudentResult {
        val absentLabel = settings.label("absent")

        val subjects = subjectNames.map { subj ->
            var subjObt = 0.0
            var subjMax = 0.0
            var subjPresent = false
            var subjFail = false
            val termCells = terms.mapIndexed { ti, term ->
                // the student's rows for THIS subject in THIS term
                val sRows = termRows[ti].second.filter { it.studentId == first.studentId && subjectOf(it) == subj }
                // A term with no rows for this subject still yields one blank cell per column,
                // keeping the grid rectangular.
                if (sRows.isEmpty()) return@mapIndexed term.columns.map { RcCell("") }
                // A null isPresent counts as present, so the cell shows "absent" only when every
                // row is explicitly false.
                val allAbsent = sRows.all { it.isPresent == false }
                // A row counts toward totals only if it is not absent, has marks, and has no
                // component missing a mark.
                val entered = sRows.filter { it.isPresent != false && it.examMarks != null && ExamParts.missing(it.components, it.componentMarks).isEmpty() }
                val tObt = entered.sumOf { it.examMarks ?: 0.0 }
                val tMax = entered.sumOf { it.examMaxMarks }
                // The pass mark is passingMarks when positive; otherwise it is max * passPercent /
                // 100. With max 50 and 33%, the pass mark is 16.5. A score of 16.5 passes and 16
                // fails; 1e-9 absorbs float error.
                val termFail = entered.any { (it.examMarks ?: 0.0) + 1e-9 < (it.passingMarks?.takeIf { p -> p > 0 } ?: it.examMaxMarks * settings.passPercent / 100) }
                // Only entered rows feed the subject total, so terms without entered marks do not
                // lower the percentage.
                if (entered.isNotEmpty()) { subjObt += tObt; subjMax += tMax; subjPresent = true }
                if (termFail) subjFail = true

                term.columns.map { col ->
                    when {
                        // Absence overrides every column, the total included.
                        allAbsent -> RcCell(absentLabel)
                        col.isTotal -> {
                            if (entered.isEmpty()) RcCell("-")
                            else RcCell(
                                if (col.max != null) fmt(tObt) else "${fmt(tObt)}/${fmt(tMax)}",
                                failed = termFail,
                            )
                        }
                        else -> {
                            // component part column
                            var cObt = 0.0; var cMax = 0.0; var cPresent = false
                            for (r in sRows) {
                                val parts = ExamParts.parts(r.components)
                                // Marks line up with parts by index; same-named parts across rows
                                // are summed.
                                val marks = ExamParts.marks(r.componentMarks, parts.size)
                                parts.forEachIndexed { i, p ->
                                    if (p.name.trim() == col.name) {
                                        cMax += p.maxMarks
                                        val m = marks[i]
                                        if (r.isPresent != false && m != null) { cObt += m; cPresent = true }
                                    }
                                }
                            }
                            when {
                                // A cMax of 0 means no row of this subject has this part.
                                cMax == 0.0 -> RcCell("")          // part absent for this subject
                                !cPresent -> RcCell("-")
                                col.max != null -> RcCell(fmt(cObt))
                                else -> RcCell("${fmt(cObt)}/${fmt(cMax)}")
                            }
                        }
                    }
                }
            }
            // Percent and grade stay null when no term had entered marks.
            val pct = if (subjPresent && subjMax > 0) subjObt * 100 / subjMax else null
            val counted = subj.lowercase() !in excluded
            RcSubjectLine(subj, counted, termCells, subjObt.takeIf { subjPresent }, subjMax, pct, pct?.let { ExamParts.grade(it, gradeScale) }, subjFail)
        }

        // Excluded subjects and subjects without marks are left out of the totals and of the pass
        // decision.
        val countedSubjects = subjects.filter { it.counted && it.obtained != null }
        val obt = if (countedSubjects.isNotEmpty()) countedSubjects.sumOf { it.obtained ?: 0.0 } else null
        // The max sums only the subjects counted, so a subject without marks does not lower the
        // percentage.
        val countableMax = countedSubjects.sumOf { it.max }
        val pct = if (obt != null && countableMax > 0) obt * 100 / countableMax else null
        // passed stays null when no subject counts.
        return RcStudentResult(
            studentId = first.studentId,
            studentName = first.studentName,
            rollNumber = first.rollNumber,
            sectionName = first.sectionName,
            subjects = subjects,
            obtained = obt,
            max = countableMax,
            percent = pct,
            grade = pct?.let { ExamParts.grade(it, gradeScale) },
            rank = null, // filled after
            passed = if (countedSubjects.isEmpty()) null else countedSubjects.none { it.failed },
        )
    }

    /**
     * Returns the value only if all entries are equal; an empty list or differing values give
     * null.
     */
    private fun termUniform(values: List<Double>): Double? = values.distinct().singleOrNull()
}
