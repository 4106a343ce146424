/*
 * Exposes a flow of section entity lists as a flow of domain section lists.
 */
package repository

import data.domain.model.Section
import data.localDb.entity.SectionEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SectionMapFlow(
    private val source: Flow<List<SectionEntity>>,
) : Flow<List<Section>> {
    override suspend fun collect(collector: FlowCollector<List<Section>>) {
        // Each collect wraps the caller's collector anew.
        source.collect(SectionMapCollector(collector))
    }
}
