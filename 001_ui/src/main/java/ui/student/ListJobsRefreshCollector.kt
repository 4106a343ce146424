/*
 * After a successful refresh, picks the latest list job from the results using the known job ids
 * and stores it in the UI state.
 */
package ui.student

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import repository.StudentListJobDto
import ui.student.listhelp.StudentListHelpRules

class ListJobsRefreshCollector(
    private val known: Map<Int, Long>,
    private val viewModel: StudentsViewModel

) : FlowCollector<DataState<out List<StudentListJobDto>>> {

    /**
     * States other than success leave the UI state unchanged.
     */
    override suspend fun emit(value: DataState<out List<StudentListJobDto>>) {
        if(value.status==Status.SUCCESS){
            // A null payload counts as an empty list, and only the map's keys are used, not its
            // values.
            val latest = StudentListHelpRules.latest(value.data?: emptyList(), known.keys)
            viewModel._uiState.update {
                it.copy(listJob = latest)
            }
        }

    }
}
