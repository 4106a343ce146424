package ui.student

import data.domain.model.FieldType
import data.domain.useCaseModel.BatchListItem
import repository.StudentListJobDto
import ui.kit.MessageDraft
import ui.student.repository.model.StudentSearchItem

/** Screen snapshot for the students list. */
data class StudentsUiState(
    val students: List<StudentSearchItem> = emptyList(),
    val batches: List<BatchListItem> = emptyList(),
    val filter: StudentFilter = StudentFilter(),
    val sort: StudentSort = StudentSort.Name,
    val grouped: Boolean = false,
    val owes: Map<Int, Double> = emptyMap(),
    val connected: Set<Int> = emptySet(),
    val picked: Set<Int>? = null,
    val message: MessageDraft? = null,
    val busy: StudentsBusy? = null,
    val canAdd: Boolean = false,
    val showFees: Boolean = false,
    val canAdmission: Boolean = false,
    val isLoading: Boolean = true,
    /** Extended-field filters; each carries its field definition with key and type. */
    val fieldFilters: List<StudentFieldFilter> = emptyList(),
    val listHelpOn: Boolean = false,
    val listJob: StudentListJobDto? = null,
    val listHelpDismissed: Boolean = false,
) {
    /** Field-key → type map, passed to [StudentListRules]. */
    val fieldTypes: Map<String, FieldType> get() =
        fieldFilters.associate { it.def.fieldKey to it.def.fieldType }
}
