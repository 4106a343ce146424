package ui.student

import data.domain.model.CustomFieldEntityType

/**
 * Collects the STUDENT-entity custom fields so the list filter can offer the active ones whose
 * keys are in [filterKeys].
 */
suspend fun StudentsViewModel.collectStudentFields(filterKeys: List<String>) {
    // Every emission of field definitions is filtered against the same filterKeys given here.
    networkRepository.collectCustomFields(CustomFieldEntityType.STUDENT.code)
        .collect(StudentsFilterKeysCollector(this, filterKeys))
}
