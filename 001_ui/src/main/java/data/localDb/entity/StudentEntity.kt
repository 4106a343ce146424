/*
 * Defines the Room table Student, holding one row per student with personal, contact, school and
 * login details plus an active or closed status.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate

@Entity("Student")
data class StudentEntity(
    @PrimaryKey(false) var studentId: Int?,
    var pic: String?,
    var name: String,
    var father: String,
    var mother: String?,
    var dob: LocalDate?,
    var gender: Gender,
    var mobileW: String,
    var mobileT: String,
    var address: String?,
    var aadharNumber: String?,
    var caste: String?,
    var schoolName: String?,
    var rollNumber: Int?,
    var standard: String?,
    var status: ActiveCloseStatus,
    var password: String,
    var lastSeen: Long? = null,
    var lastModified: Long,
    var customFields: String? = null,
)
