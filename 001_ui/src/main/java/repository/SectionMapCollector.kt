/*
 * Maps each emitted list of section entities to domain sections, keeping source order, and
 * forwards it downstream.
 */
package repository

import data.domain.model.Section
import data.domain.toDomain
import data.localDb.entity.SectionEntity
import kotlinx.coroutines.flow.FlowCollector

class SectionMapCollector(
    private val downstream: FlowCollector<List<Section>>,
) : FlowCollector<List<SectionEntity>> {
    override suspend fun emit(value: List<SectionEntity>) {
        val list: List<Section> =
            value.map { it.toDomain() }
        // Empty lists are forwarded too.
        downstream.emit(list)
    }
}
