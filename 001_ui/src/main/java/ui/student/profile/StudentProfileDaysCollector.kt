/*
 * Copies each emitted map of attendance day counts into the view model's UI state, leaving its
 * other fields unchanged.
 */
package ui.student.profile

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.FlowCollector

internal class StudentProfileDaysCollector(private val viewModel: StudentProfileViewModel)
    : FlowCollector<Map<Int, Int>> {
    override suspend fun emit(days: Map<Int, Int>) = viewModel._uiState.update { it.copy(attendanceDays = days) }
}
