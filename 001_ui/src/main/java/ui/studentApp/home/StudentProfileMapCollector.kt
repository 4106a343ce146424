/*
 * Forwards each UI state's studentProfile to the downstream collector, without filtering out nulls
 * or repeated values.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.FlowCollector
import utils.StudentProfile

internal class StudentProfileMapCollector(
    private val downstream: FlowCollector<StudentProfile?>
) : FlowCollector<StudentHomeUiState> {
    override suspend fun emit(value: StudentHomeUiState) {
        downstream.emit(value.studentProfile)
    }
}
