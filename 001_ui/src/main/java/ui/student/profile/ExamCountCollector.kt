/*
 * Stores each emitted exam count in the UI state as text, replacing any earlier value.
 */
package ui.student.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ExamCountCollector(private val viewModel: StudentProfileViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        viewModel._uiState.update { it.copy(examCount = value.toString()) }
    }
}
