/*
 * Turns a flow of batch lists into a flow of maps from batch id to day start minutes, converting
 * each emission with BatchDayStartsCollector.
 */
package repository

import data.localDb.entity.BatchEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BatchDayStartsFlow(
    private val upstream: Flow<List<BatchEntity>>
) : Flow<Map<Int, Int>> {
    override suspend fun collect(collector: FlowCollector<Map<Int, Int>>) {
        upstream.collect(BatchDayStartsCollector(collector))
    }
}
