/*
 * Exposes domain sections on top of a flow of section entities, converting every upstream emission
 * through the sections collector before the caller sees it.
 */
package repository

import data.domain.model.Section
import data.localDb.entity.SectionEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimetableRepositoryImplCollectAllSectionsMapFlow(
    private val upstream: Flow<List<SectionEntity>>
) : Flow<List<Section>> {
    override suspend fun collect(collector: FlowCollector<List<Section>>) {
        // Suspends until upstream completes, and each call starts a fresh upstream collection.
        upstream.collect(TimetableRepositoryImplCollectAllSectionsMapCollector(collector))
    }
}
