package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Local mirror of an admin-defined custom field. The flags ([required],
 * [isUnique], [showInList], [status]) are stored as Int.
 */
@Entity(tableName = "CustomField")
data class CustomFieldEntity(
    @PrimaryKey(autoGenerate = false)
    val fieldId: Int?,
    val adminId: Int,
    val entityType: Int,
    val fieldKey: String,
    val label: String,
    val fieldType: Int,
    val options: String?,
    val required: Int,
    val isUnique: Int,
    val defaultValue: String?,
    val validationRegex: String?,
    val minVal: String?,
    val maxVal: String?,
    val sortOrder: Int,
    val showInList: Int,
    val status: Int,
    val lastModified: Long
)
