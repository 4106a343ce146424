package data.domain.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * kotlinx.serialization builds this type's serializer, so properties with defaults may be missing
 * from input and take those defaults. fieldId has no default and can be null. defaultValue holds
 * any JSON value, and minVal and maxVal are plain strings.
 */
@Serializable
data class CustomFieldDef(
    val fieldId: Int?,
    val entityType: CustomFieldEntityType,
    val fieldKey: String,
    val label: String,
    val fieldType: FieldType,
    val options: List<CustomFieldOption> = emptyList(),
    val required: Boolean = false,
    val isUnique: Boolean = false,
    val defaultValue: JsonElement? = null,
    val validationRegex: String? = null,
    val minVal: String? = null,
    val maxVal: String? = null,
    val sortOrder: Int = 0,
    val showInList: Boolean = false,
    val status: Boolean = true,
    val lastModified: Long = 0L,
)
