package ui.batch

import data.domain.model.PeriodDefinition
import data.domain.model.TimetableSlot

import kotlinx.coroutines.flow.FlowCollector

// Pairs every emitted slot list with the periods it belongs to.
internal class PeriodSlotsCollector(
    private val collector: FlowCollector<Pair<List<PeriodDefinition>, List<TimetableSlot>>>,
    private val periods: List<PeriodDefinition>
) : FlowCollector<List<TimetableSlot>> {
    /**
     * The same periods list is attached to every slot list this collector receives.
     */
    override suspend fun emit(value: List<TimetableSlot>) {
        collector.emit(Pair(periods, value))
    }
}
