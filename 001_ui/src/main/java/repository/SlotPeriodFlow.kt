/*
 * Turns a flow of TimetableSlotEntity lists into TimetableSlot lists, routing every upstream
 * emission through a SlotPeriodMapCollector around the caller's collector.
 */
package repository

import data.domain.model.TimetableSlot
import data.localDb.entity.TimetableSlotEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SlotPeriodFlow(
    private val upstream: Flow<List<TimetableSlotEntity>>,
) : Flow<List<TimetableSlot>> {
    override suspend fun collect(collector: FlowCollector<List<TimetableSlot>>) {
        // A fresh wrapper is built for each collector, so separate collections share no state
        // here.
        upstream.collect(SlotPeriodMapCollector(collector))
    }
}
