/*
 * Room row for the Staff table, holding a staff member's contact details, gender, position, pay,
 * employment dates, status, password, leave settings and a last-modified timestamp.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.datetime.LocalDate

/**
 * Room does not generate staffId, so the caller supplies it; customFields, paidLeaveDays and
 * paidLeavePer default to null when omitted.
 */
@Entity(tableName = "Staff")
data class StaffEntity (
    @PrimaryKey(autoGenerate = false)
    val staffId : Int?,
    val name : String,
    val pic : String?,
    val mobile : String,
    val mobile2 : String,
    val address : String?,
    val gender : Gender,
    val position : String?,

    val salaryType : SalaryType,
    val salary : Double,

    val startDate : LocalDate,

    val endDate : LocalDate?,

    val qualification : String?,

    val status : ActiveCloseStatus,

    val password : String,
    val lastModified : Long,
    val customFields : String? = null,

    val paidLeaveDays : Double? = null,
    val paidLeavePer : String? = null

)
