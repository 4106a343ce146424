/*
 * Stores each emitted homework list in the UI state, keeping its order.
 */
package ui.student.profile

import data.domain.useCaseModel.StudentProfileHomeworkModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class HomeworkCollector(private val viewModel: StudentProfileViewModel) :
    FlowCollector<List<StudentProfileHomeworkModel>> {
    override suspend fun emit(value: List<StudentProfileHomeworkModel>) {
        // The count comes from the same list, so both stay in step; three items give "3".
        viewModel._uiState.update { it.copy(homework = value, homeWorkCount = value.size.toString()) }
    }
}
