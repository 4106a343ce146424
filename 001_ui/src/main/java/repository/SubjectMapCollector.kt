/*
 * Maps each emitted list of subject entities to domain subjects and passes the result to the
 * wrapped collector.
 */
package repository

import data.domain.model.Subject
import data.domain.toDomain
import data.localDb.entity.SubjectEntity
import kotlinx.coroutines.flow.FlowCollector

class SubjectMapCollector(
    private val downstream: FlowCollector<List<Subject>>,
) : FlowCollector<List<SubjectEntity>> {
    override suspend fun emit(value: List<SubjectEntity>) {
        val list: List<Subject> =
            value.map { it.toDomain() }
        // Returns only after the downstream emit completes.
        downstream.emit(list)
    }
}
