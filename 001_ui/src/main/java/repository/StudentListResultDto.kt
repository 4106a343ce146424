/*
 * Carries a student list result decoded with kotlinx.serialization; any key missing from the JSON
 * takes its default value.
 */
package repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * rowsData keeps each row as a raw JsonObject, so rows of any shape decode; importedCount and
 * xlsxUrl default to null, which keeps an absent key distinct from zero or empty.
 */
@Serializable
data class StudentListResultDto(
    @SerialName("id") val id: Int = 0,
    @SerialName("status") val status: String = "",
    @SerialName("rows") val rows: Int = 0,
    @SerialName("importedCount") val importedCount: Int? = null,
    @SerialName("rowsData") val rowsData: List<JsonObject> = emptyList(),
    @SerialName("warnings") val warnings: List<StudentListWarningDto> = emptyList(),
    @SerialName("xlsxUrl") val xlsxUrl: String? = null,
    @SerialName("columns") val columns: List<String> = emptyList(),
)
