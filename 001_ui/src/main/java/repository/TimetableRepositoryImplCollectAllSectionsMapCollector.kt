/*
 * Converts each list of section entities that upstream emits into domain sections and hands the
 * result to the downstream collector.
 */
package repository

import data.domain.model.Section
import data.domain.toDomain
import data.localDb.entity.SectionEntity
import kotlinx.coroutines.flow.FlowCollector

class TimetableRepositoryImplCollectAllSectionsMapCollector(
    private val downstream: FlowCollector<List<Section>>
) : FlowCollector<List<SectionEntity>> {
    override suspend fun emit(value: List<SectionEntity>) {
        // map keeps element order and size, so an empty list goes downstream as an empty list.
        downstream.emit(value.map { it.toDomain() })
    }
}
