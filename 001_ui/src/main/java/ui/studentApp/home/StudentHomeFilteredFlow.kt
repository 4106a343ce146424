/*
 * Wraps a flow of id and join-date pairs so that each collection routes values through
 * StudentHomeFilteredFlowCollector, which drops pairs without an id.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

internal class StudentHomeFilteredFlow(
    private val upstream: Flow<Pair<Int?, LocalDate?>>,
) : Flow<Pair<Int?, LocalDate?>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int?, LocalDate?>>) {
        upstream.collect(StudentHomeFilteredFlowCollector(collector))
    }
}
