package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ===== Student Notes =====
@Serializable
data class StudentNoteDto(
    @SerialName("studentNoteId")
    val studentNoteId: Int? = null,
    @SerialName("studentId")
    val studentId: Int,
    @SerialName("note")
    val note: String,
    @SerialName("noteDate")
    val noteDate: Long,
    @SerialName("createdByStaffId")
    val createdByStaffId: Int? = null,
    @SerialName("createdAt")
    val createdAt: Long = 0L,
    @SerialName("lastModified")
    val lastModified: Long = 0L
)
