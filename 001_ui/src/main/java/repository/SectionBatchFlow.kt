/*
 * Turns a flow of SectionEntity lists into a flow of domain Section lists by wrapping each
 * collector in SectionBatchMapCollector.
 */
package repository

import data.domain.model.Section
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import data.localDb.entity.SectionEntity

class SectionBatchFlow(
    private val upstream: Flow<List<SectionEntity>>,
) : Flow<List<Section>> {
    override suspend fun collect(collector: FlowCollector<List<Section>>) {
        // Each collect call starts its own upstream collection and suspends until that collection
        // ends.
        upstream.collect(SectionBatchMapCollector(collector))
    }
}
