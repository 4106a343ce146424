/*
 * Streams student custom field definitions from the network and applies each emitted set to the
 * form.
 */
package ui.student.add

import data.domain.model.CustomFieldEntityType

internal suspend fun AddStudentViewModel.collectCustomFieldsRoutine() =
        networkRepository.collectCustomFields(CustomFieldEntityType.STUDENT.code).collect { applyCustomFields(it) }
