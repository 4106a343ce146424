/*
 * Room row for one enquiry in the Enquiry table, holding student details, enquiry and follow-up
 * dates, a status and a lastModified stamp.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.datetime.LocalDate

/**
 * autoGenerate is false, so callers must supply enquiryId themselves.
 */
@Entity(tableName = "Enquiry")
data class EnquiryEntity(
    @PrimaryKey(autoGenerate = false)
    var enquiryId: Int?,
    var studentName: String,
    var studentNumber: String,
    var studentAddress: String? = null,
    var topic: String? = null,
    var email: String? = null,
    var dateOfEnquiry: LocalDate,
    var followUpDate: LocalDate,
    var enquiryStatus: ActiveCloseStatus,
    var lastModified: Long
)
