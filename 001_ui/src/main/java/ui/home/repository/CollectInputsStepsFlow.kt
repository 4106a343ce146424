/*
 * A cold Flow<FirstDaySteps> over a SetupRow flow that maps each row through
 * CollectInputsStepsCollector.
 */
package ui.home.repository

import data.localDb.dao.SetupRow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.FirstDaySteps

internal class CollectInputsStepsFlow(private val source: Flow<SetupRow>) : Flow<FirstDaySteps> {
    override suspend fun collect(collector: FlowCollector<FirstDaySteps>) {
        val nested =
            CollectInputsStepsCollector<SetupRow>(collector) // new object per collection
        // Rows are handled one at a time: each is mapped and emitted downstream before the next
        // one is pulled.
        source.collect(nested)
    }
}
