package ui.student

import data.domain.model.CustomFieldDef
import data.domain.model.FieldType

/** One custom field's filter row. */
data class StudentFieldFilter(val def: CustomFieldDef) {
    /** A SELECT/MULTI_SELECT field — chips of its options. */
    val byOptions: Boolean get() = def.fieldType == FieldType.SELECT || def.fieldType == FieldType.MULTI_SELECT
    /** A BOOLEAN field — a Yes/No chip row. */
    val yesNo: Boolean get() = def.fieldType == FieldType.BOOLEAN
}
