/*
 * Holds the custom-field settings screen state: the chosen entity type and its live field list,
 * the add/edit editor's draft values and errors, the student filter keys, and the pending delete
 * target. The derived properties read the draft type from FieldType.entries by index and decide
 * which extra inputs that type needs.
 */
package ui.settings.customFields

import data.domain.model.CustomFieldDef
import data.domain.model.CustomFieldEntityType
import data.domain.model.FieldType

data class ManageCustomFieldsUiState(
    val selectedEntityType: CustomFieldEntityType = CustomFieldEntityType.STUDENT,
    val fields: List<CustomFieldDef> = emptyList(),
    // Add/edit editor
    val showEditor: Boolean = false,
    val editingFieldId: Int? = null,
    val editLabel: String = "",
    val editLabelError: String = "",
    val editFieldTypeIndex: Int = 0,
    val editOptionsText: String = "",
    val editOptionsError: String = "",
    val editRequired: Boolean = false,
    val editShowInList: Boolean = false,
    val editShowAsFilter: Boolean = false,
    val filterKeys: Set<String> = emptySet(),
    val editUnique: Boolean = false,
    val editPattern: String = "",
    val editPatternError: String = "",
    val isSaving: Boolean = false,
    val deleteTarget: CustomFieldDef? = null,
) {
    /**
     * Throws if editFieldTypeIndex is outside FieldType.entries, so every writer of the index must
     * keep it in range.
     */
    val selectedFieldType: FieldType get() = FieldType.entries[editFieldTypeIndex]
    val needsOptions: Boolean get() = selectedFieldType == FieldType.SELECT || selectedFieldType == FieldType.MULTI_SELECT
    val needsStartValue: Boolean get() = selectedFieldType == FieldType.AUTO_SEQUENCE
    /** Unique setting is fixed for AUTO_SEQUENCE fields. */
    val uniqueLocked: Boolean get() = selectedFieldType == FieldType.AUTO_SEQUENCE
}
