/*
 * Describes a custom field definition sent over the network and converted to and from JSON by
 * kotlinx.serialization; options and defaultValue stay raw JsonElement trees for callers to
 * interpret.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Properties with defaults may be missing from incoming JSON and take those values; entityType,
 * fieldKey, label and fieldType have no default, so decoding fails without them. Flags such as
 * required and isUnique are carried as Int.
 */
@Serializable
data class CustomFieldDto(
    val fieldId:         Int?         = null,
    val adminId:         Int          = 0,
    val entityType:      Int,
    val fieldKey:        String,
    val label:           String,
    val fieldType:       Int,
    val options:         JsonElement? = null,
    val required:        Int          = 0,
    @SerialName("isUnique") val isUnique: Int = 0,
    val defaultValue:    JsonElement? = null,
    val validationRegex: String?      = null,
    val minVal:          String?      = null,
    val maxVal:          String?      = null,
    val sortOrder:       Int          = 0,
    val showInList:      Int          = 0,
    val status:          Int          = 1,
    val lastModified:    Long         = 0L,
)
