/*
 * Holds one enquiry record, with the student's contact details, the enquiry and follow-up dates,
 * and an ActiveCloseStatus, serializable through kotlinx.serialization.
 */
package data.domain.model

import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * enquiryId may be null, and lastModified falls back to 0L whenever a caller or decoded input
 * omits it.
 */
@Serializable
data class Enquiry(
    val enquiryId :Int? ,
    val studentName: String,
    val studentNumber: String,
    val studentAddress: String?,
    val topic: String?,
    val email: String?,
    val dateOfEnquiry: LocalDate,
    val followUpDate: LocalDate,
    val enquiryStatus: ActiveCloseStatus,
    val lastModified : Long = 0L
)
