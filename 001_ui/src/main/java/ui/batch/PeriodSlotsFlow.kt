/*
 * Wraps a slot flow so that each slot list it emits is paired with the period list fixed at
 * construction. Collecting this flow collects the source once.
 */
package ui.batch

import data.domain.model.PeriodDefinition
import data.domain.model.TimetableSlot

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PeriodSlotsFlow(
    private val source: Flow<List<TimetableSlot>>,
    private val periods: List<PeriodDefinition>
) : Flow<Pair<List<PeriodDefinition>, List<TimetableSlot>>> {

    override suspend fun collect(collector: FlowCollector<Pair<List<PeriodDefinition>, List<TimetableSlot>>>) {
        source.collect(PeriodSlotsCollector(collector, periods))
    }
}
