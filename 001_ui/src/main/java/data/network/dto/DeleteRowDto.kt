/*
 * Serializable payload of a row id, row type and last-modified timestamp, with serialized field
 * names pinned by SerialName.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteRowDto(
    @SerialName("rowId")
    val rowId: Int,
    @SerialName("rowType")
    val rowType: Int,
    @SerialName("lastModified")
    val lastModified: Long
)
