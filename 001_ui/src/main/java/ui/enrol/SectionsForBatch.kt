/*
 * Feeds a collector the sections of a batch, or one empty list when id is null.
 */
package ui.enrol

import data.localDb.entity.SectionEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend inline fun MoveViewModel.flowSectionsForBatch(
    collector: FlowCollector<List<SectionEntity>>,
    id: Int?
) {
    val flow: Flow<List<SectionEntity>> = if (id != null) {
        studentRepository.collectSectionsForBatch(id)
    } else {
        // Emitting an empty list, rather than nothing, lets the collector reset its sections.
        flowOf(emptyList())
    }
    collector.emitAll(flow)
}
