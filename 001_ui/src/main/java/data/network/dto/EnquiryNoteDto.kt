/*
 * Carries one enquiry note to and from JSON through kotlinx.serialization.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only enquiryNoteId accepts null; every key matches its property name.
 */
@Serializable
data class EnquiryNoteDto(
    @SerialName("enquiryNoteId")
    var enquiryNoteId: Int?,
    @SerialName("enquiryId")
    var enquiryId: Int,
    @SerialName("note")
    var note: String,
    @SerialName("noteDate")
    var noteDate: String,
    @SerialName("lastModified")
    var lastModified: Long
)
