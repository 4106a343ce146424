/*
 * Pairs a student row with a set of ints, empty by default; studentId and name are read from the
 * row on each access.
 */
package ui.enrol

import ui.batch.model.BatchShiftStudentDataModel

data class MoveStudent(val row: BatchShiftStudentDataModel,
                       val inBatches: Set<Int> = emptySet()) {
    val studentId get() = row.studentId
    val name get() = row.name
}
