/*
 * Wraps a flow of slot entity lists so that collectors receive domain timetable slots, with
 * conversion done per emission by the slots collector.
 */
package repository

import data.domain.model.TimetableSlot
import data.localDb.entity.TimetableSlotEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimetableRepositoryImplCollectAllSlotsMapFlow(
    private val upstream: Flow<List<TimetableSlotEntity>>
) : Flow<List<TimetableSlot>> {
    override suspend fun collect(collector: FlowCollector<List<TimetableSlot>>) {
        // Runs only while collect is active, and a new upstream collection begins on every call.
        upstream.collect(TimetableRepositoryImplCollectAllSlotsMapCollector(collector))
    }
}
