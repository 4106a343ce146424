/*
 * Stores each emitted list of schedule periods as the week in the view model's UI state, keeping
 * the other fields.
 */
package ui.staff

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.schedule.SchedulePeriod

internal class SchedulePeriodsCollector(private val viewModel: StaffProfileViewModel) : FlowCollector<List<SchedulePeriod>> {
    override suspend fun emit(value: List<SchedulePeriod>) {
        viewModel._uiState.update { it.copy(week = value) }
    }
}
