/*
 * Applies each new pair of sections and student options to the screen state. It replaces both
 * lists and reconciles the current audience and chosen students, so neither points at entries that
 * are no longer offered.
 */
package ui.work

import data.domain.model.Section
import data.domain.useCaseModel.HomeworkStudentOption
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StudentSelectionUpdater(
    private val viewModel: GiveWorkViewModel,
) : FlowCollector<Pair<List<Section>, List<HomeworkStudentOption>>> {

    override suspend fun emit(value: Pair<List<Section>, List<HomeworkStudentOption>>) {
        val (sections, students) = value
        viewModel._uiState.update { s ->
            // Fall back to the whole batch when the chosen section is gone,
            // and keep only chosen students that still exist.
            val audience = when (val a = s.audience) {
                is HomeworkAudience.Section ->
                    if (sections.none { it.sectionId == a.sectionId }) HomeworkAudience.WholeBatch else a
                else -> a
            }
            // Example: chosen ids {1,2} with students carrying relation ids 2 and 3 become {2}.
            // Each id is checked against the full student list, and toSet drops duplicates.
            s.copy(
                studentOptions = students,
                sections = sections,
                audience = audience,
                chosenRelationIds = s.chosenRelationIds
                    .filter { id -> students.any { it.batchStudentRelationId == id } }
                    .toSet(),
            )
        }
    }
}
