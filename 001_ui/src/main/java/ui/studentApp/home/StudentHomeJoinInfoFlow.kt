/*
 * Adapts a flow of home UI states into id and join-date pairs by collecting upstream through
 * StudentHomeJoinInfoFlowCollector.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

internal class StudentHomeJoinInfoFlow(
    private val upstream: Flow<StudentHomeUiState>,
) : Flow<Pair<Int?, LocalDate?>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int?, LocalDate?>>) {
        upstream.collect(StudentHomeJoinInfoFlowCollector(collector))
    }
}
