package ui.revenue.collected

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.revenue.MoneyWindow

@Suppress("UNCHECKED_CAST")
// Forwards each upstream value through CollectedViewModelSpecialInlinedMap2, which maps it to a MoneyWindow.
class CollectedViewModelSpecialInlinedMap1(private val flow: Flow<Any?>) : Flow<MoneyWindow> {
    override suspend fun collect(collector: FlowCollector<MoneyWindow>) {
        // Each collect starts a new upstream collection. The cast is unchecked, so no type check
        // happens here.
        flow.collect(CollectedViewModelSpecialInlinedMap2(collector) as FlowCollector<Any?>)
    }
}
