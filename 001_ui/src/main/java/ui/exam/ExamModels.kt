package ui.exam

import data.domain.model.ExamParts
import data.domain.useCaseModel.ExamStudentListItem
import ui.common.SectionFilter
import utils.getExamMarksString

/** The typed value of one part for one student, falling back to what has been saved for it. */
fun MarksUiState.partValue(s: ExamStudentListItem, i: Int): String =
    partText[s.studentId]?.getOrNull(i) ?: ExamParts.marks(s.componentMarks, parts.size).getOrNull(i)
        ?.let(::getExamMarksString).orEmpty()

/** The names of the parts still blank for this student — empty when they are done or absent. */
fun MarksUiState.missingOf(s: ExamStudentListItem): List<String> =
    if (!s.isPresent) emptyList() else missingPartNames(parts, s.componentMarks)

/** True once every part of this student is in. */
fun MarksUiState.isComplete(s: ExamStudentListItem): Boolean =
    missingOf(s).isEmpty()

/** Edits whose parts are not all entered. */
val MarksUiState.incompleteChanged: List<ExamStudentListItem>
    get() = changed.filterNot { isComplete(it) }

/**
 * Null unless there is an exam, grades, a present student with every part in, and numeric marks.
 */
fun MarksUiState.gradeOf(s: ExamStudentListItem): String? {
    val e = exam ?: return null; val max = e.examMaxMarks; val gb = grades
    if (gb.isEmpty() || !s.isPresent || !isComplete(s)) return null
    val gr = s.examMarks?.toDoubleOrNull() ?: return null
    return ExamParts.grade(gr, max, gb)
}

val MarksUiState.visible: List<ExamStudentListItem>
    get() {
        val base = if (sortByRoll) students.sortedBy { it.rollNumber }
        else students.sortedBy { it.name.lowercase() }
        return when (val f = section) {
            SectionFilter.All -> base
            SectionFilter.Unassigned -> base.filter { it.sectionId == null }
            is SectionFilter.Section -> base.filter { it.sectionId == f.sectionId }
        }
    }

/**
 * A student is changed when initial holds no equal item, so any differing field counts.
 */
val MarksUiState.changed: List<ExamStudentListItem>
    get() = students.filterNot { initial.contains(it) }

/**
 * A student with an examId and a pending change is counted once.
 */
val MarksUiState.entered: Int
    get() = students.count { it.examId != null || changed.contains(it) }

val MarksUiState.present: List<ExamStudentListItem>
    get() = students.filter { it.isPresent && !it.examMarks.isNullOrBlank() && isComplete(it) }

val MarksUiState.average: Double?
    get() {
        // Null rather than NaN when no present student has numeric marks.
        val nums = present.mapNotNull { it.examMarks?.toDoubleOrNull() }; return if (nums.isNotEmpty()) nums.average() else null
    }

val MarksUiState.belowPassing: Int?
    get() {
        val p = exam?.passingMarks ?: return null
        // Marks that fail to parse count as zero, so they fall below passing.
        return present.count { (it.examMarks?.toDoubleOrNull() ?: 0.0) < p }
    }
