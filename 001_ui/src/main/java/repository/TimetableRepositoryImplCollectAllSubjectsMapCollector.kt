/*
 * Maps subject entity lists to domain form and forwards them to a collector whose type T the
 * caller picks.
 */
package repository

import data.domain.toDomain
import data.localDb.entity.SubjectEntity
import kotlinx.coroutines.flow.FlowCollector

class TimetableRepositoryImplCollectAllSubjectsMapCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<List<SubjectEntity>> {
    override suspend fun emit(value: List<SubjectEntity>) {
        // The cast to T is unchecked under erasure, so the list passes as is.
        downstream.emit(value.map { it.toDomain() } as T)
    }
}
