/*
 * Converts each emitted list of slot entities to domain timetable slots before forwarding it to
 * the downstream collector.
 */
package repository

import data.domain.model.TimetableSlot
import data.domain.toDomain
import data.localDb.entity.TimetableSlotEntity
import kotlinx.coroutines.flow.FlowCollector

class TimetableRepositoryImplCollectAllSlotsMapCollector(
    private val downstream: FlowCollector<List<TimetableSlot>>
) : FlowCollector<List<TimetableSlotEntity>> {
    override suspend fun emit(value: List<TimetableSlotEntity>) {
        // Order and size are kept by map, and an empty input yields an empty list.
        downstream.emit(value.map { it.toDomain() })
    }
}
