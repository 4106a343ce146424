/*
 * Holds one enquiry record for kotlinx.serialization, with each JSON key fixed by @SerialName so
 * renaming a property leaves the wire format unchanged.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so with default Json settings every key must be present when
 * decoding; only enquiryId, studentAddress, topic and email accept null.
 */
@Serializable
data class EnquiryDto(
    @SerialName("enquiryId")
    var enquiryId: Int?,
    @SerialName("studentName")
    var studentName: String,
    @SerialName("studentNumber")
    var studentNumber : String,
    @SerialName("studentAddress")
    var studentAddress : String?,
    @SerialName("topic")
    var topic: String?,
    @SerialName("email")
    var email: String?,
    @SerialName("dateOfEnquiry")
    var dateOfEnquiry: String,
    @SerialName("followUpDate")
    var followUpDate : String,
    @SerialName("enquiryStatus")
    var enquiryStatus: Int,
    @SerialName("lastModified")
    var lastModified : Long,
)
