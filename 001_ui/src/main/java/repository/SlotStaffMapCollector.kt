package repository

import data.domain.model.TimetableSlot
import data.domain.toDomain
import data.localDb.entity.TimetableSlotEntity
import kotlinx.coroutines.flow.FlowCollector

class SlotStaffMapCollector(
    private val downstream: FlowCollector<List<TimetableSlot>>,
) : FlowCollector<List<TimetableSlotEntity>> {
    override suspend fun emit(value: List<TimetableSlotEntity>) {
        // Mapping runs in the emitting coroutine, so upstream waits until downstream has handled
        // the converted list.
        downstream.emit(value.map { it.toDomain() })
    }
}
