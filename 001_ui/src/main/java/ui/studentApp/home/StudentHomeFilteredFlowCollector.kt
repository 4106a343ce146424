/*
 * Forwards a pair downstream only when its student id is non-null, while a null join date still
 * passes.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

internal class StudentHomeFilteredFlowCollector(
    private val downstream: FlowCollector<Pair<Int?, LocalDate?>>,
) : FlowCollector<Pair<Int?, LocalDate?>> {
    override suspend fun emit(value: Pair<Int?, LocalDate?>) {
        if (value.first != null) downstream.emit(value)
    }
}
