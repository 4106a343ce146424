/*
 * Exposes a flow of nullable student entities as a flow of domain Students via
 * StudentByBatchStudentRelationIdCollector.
 */
package ui.student.repository

import data.domain.model.Student
import data.localDb.entity.StudentEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StudentByBatchStudentRelationIdFlow(
    private val upstream: Flow<StudentEntity?>,
) : Flow<Student?> {
    override suspend fun collect(collector: FlowCollector<Student?>) {
        // Each upstream emission, including null, yields exactly one downstream emission.
        upstream.collect(StudentByBatchStudentRelationIdCollector(collector))
    }
}
