/*
 * Maps each emitted list of subject entities to domain subjects and forwards it downstream, one
 * list per emission.
 */
package repository

import data.domain.model.Subject
import data.domain.toDomain
import data.localDb.entity.SubjectEntity

import kotlinx.coroutines.flow.FlowCollector

class SubjectListMappingCollector(
    private val downstream: FlowCollector<List<Subject>>
) : FlowCollector<List<SubjectEntity>> {
    override suspend fun emit(value: List<SubjectEntity>) {
        // An empty list is forwarded as empty.
        downstream.emit(value.map { it.toDomain() })
    }
}
