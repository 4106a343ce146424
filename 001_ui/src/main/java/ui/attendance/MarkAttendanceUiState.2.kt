package ui.attendance

import data.domain.useCaseModel.StudentAttendanceItem
import ui.common.SectionFilter
import utils.newLocalDate

/** Students in the currently selected section tab. */
val MarkAttendanceUiState.visibleStudents: List<StudentAttendanceItem>
    get() = when (val f = section) {
        // All returns every row unfiltered, so a student who sits in two sections shows up twice
        // here; doubledStudentIds lists those students.
        SectionFilter.All -> students
        // Only rows with a null sectionId count as unassigned. hasUnassigned reports such rows
        // only when at least one section exists, but this filter applies whether or not any do.
        SectionFilter.Unassigned -> students.filter { it.sectionId == null }
        is SectionFilter.Section -> students.filter { it.sectionId == f.sectionId }
    }

/** Sections exist and some students are not yet in any of them. */
val MarkAttendanceUiState.hasUnassigned: Boolean
    get() = sections.isNotEmpty() && students.any { it.sectionId == null }

/** Live headcount for [visibleStudents], reflecting unsaved edits. */
val MarkAttendanceUiState.counts: AttendanceCounts
    get() = AttendanceDraft.counts(visibleStudents, draft)

/** How many statuses differ from what is saved, including removed statuses. */
val MarkAttendanceUiState.changeCount: Int get() =
    AttendanceDraft.changes(students, draft).values.sumOf { it.size } + AttendanceDraft.removals(students, draft).size

/** How many students have a saved status. */
val MarkAttendanceUiState.markedCount: Int get() = students.count { it.attendanceStatus != null }

/** The students a message would go to: status among the picked ones and not excluded per row. */
val MarkAttendanceUiState.msgChosen: List<StudentAttendanceItem>
    get() = students.filter { it.attendanceStatus in msgStatuses && it.batchStudentRelationId !in msgExcluded }

/** Whether the selected date lies before today. */
val MarkAttendanceUiState.isPastDate: Boolean get() = date < newLocalDate()

/**
 * studentIds that appear in more than one row, e.g. a student in two sections of one course.
 * Empty in the common one-section case.
 */
val MarkAttendanceUiState.doubledStudentIds: Set<Int>
    get() = students.groupBy { it.studentId }.filterValues { it.size > 1 }.keys
