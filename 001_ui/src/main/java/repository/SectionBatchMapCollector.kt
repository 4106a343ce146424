package repository

import data.domain.model.Section
import data.domain.toDomain
import data.localDb.entity.SectionEntity
import kotlinx.coroutines.flow.FlowCollector

class SectionBatchMapCollector(
    private val downstream: FlowCollector<List<Section>>,
) : FlowCollector<List<SectionEntity>> {
    override suspend fun emit(value: List<SectionEntity>) {
        // Size and order are kept, and an empty list is forwarded as an empty list.
        downstream.emit(value.map { it.toDomain() })
    }
}
