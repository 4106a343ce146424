/*
 * Copies each emitted triple of integers unchanged into the UI state as chart data, replacing the
 * previous triple.
 */
package ui.student.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class MarksCollector(private val viewModel: StudentProfileViewModel) :
    FlowCollector<Triple<Int, Int, Int>> {
    override suspend fun emit(value: Triple<Int, Int, Int>) {
        viewModel._uiState.update {
            it.copy(
                chartData = value,
            )
        }
    }
}
