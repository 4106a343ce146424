/*
 * Turns an untyped upstream flow into a flow of period-definition lists by collecting upstream
 * through a collector that wraps the caller's collector.
 */
package repository

import data.domain.model.PeriodDefinition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimetableRepositoryImplCollectAllPeriodDefinitionsMapFlow(
    private val upstream: Flow<Any?>
) : Flow<List<PeriodDefinition>> {
    override suspend fun collect(collector: FlowCollector<List<PeriodDefinition>>) {
        // Nothing runs until collect is called, and each call starts its own upstream collection.
        upstream.collect(TimetableRepositoryImplCollectAllPeriodDefinitionsMapCollector(collector))
    }
}
