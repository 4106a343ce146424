package repository

import data.localDb.entity.BatchEntity
import kotlinx.coroutines.flow.FlowCollector

class BatchDayStartsCollector<T>(
    private val downstream: FlowCollector<Map<Int, Int>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val batches = value as List<BatchEntity>
        // Batches without an id are skipped; a missing day start falls back to 8:00 (in minutes)
        val dayStarts = batches.mapNotNull { e -> e.batchId?.let { id -> id to (e.dayStartTime ?: 8 * 60) } }.toMap()
        downstream.emit(dayStarts)
    }
}
