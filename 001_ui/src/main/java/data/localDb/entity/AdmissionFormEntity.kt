package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room keeps these rows in the AdmissionForm table. formId is never generated, so each form must
 * arrive with its own id. Non-null fields such as name and mobileT become NOT NULL columns.
 */
@Entity(tableName = "AdmissionForm")
data class AdmissionFormEntity(
    @PrimaryKey(autoGenerate = false)
    var formId: Int,
    
    // Institute Info
    var adminId: Int,
    
    var status: Int,
    
    // Student Info
    var name: String,
    var father: String?,
    var mother: String?,
    var dob: String?,
    var gender: Int?,
    var mobileT: String,
    var mobileW: String?,
    var address: String?,
    var aadharNumber: String?,
    var caste: String?,
    
    // School Details
    var schoolName: String?,
    var standard: String?,
    
    // Profile Picture
    var pic: String?,
    
    // Batch to register for
    var batchId: Int?,
    
    // Custom Fields
    var customFields: String?,
    
    // Submission timestamp
    var submittedAt: Long,
    
    // Review timestamp and reviewer
    var reviewedAt: Long?,
    var reviewedBy: String?,
    
    // Linked student ID
    var studentId: Int?,
    
    // Reject reason
    var rejectReason: String?,
    
    var lastModified: Long
)
