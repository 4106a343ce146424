/*
 * Converts each nullable student entity to a domain Student before forwarding it downstream.
 */
package ui.student.repository

import data.domain.toDomain
import data.domain.model.Student
import data.localDb.entity.StudentEntity
import kotlinx.coroutines.flow.FlowCollector

internal class StudentByBatchStudentRelationIdCollector(
    private val downstream: FlowCollector<Student?>,
) : FlowCollector<StudentEntity?> {
    override suspend fun emit(value: StudentEntity?) {
        downstream.emit(
            if (value != null) value.toDomain() else null,
        )
    }
}
