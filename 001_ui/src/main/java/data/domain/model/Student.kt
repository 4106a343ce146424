/*
 * Holds one student's record as a mutable, serializable value, with a kotlinx LocalDate birth
 * date, enum-typed gender and status, and extra named fields kept as JSON values.
 */
package data.domain.model

import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only lastSeen and customFields have defaults, so only they may be left out when constructing a
 * Student or, under kotlinx.serialization, when decoding one.
 */
@Serializable
data class Student(
    var studentId: Int?,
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
    // Custom fields: key = field name, value = JSON value (e.g. a string or a number)
    var customFields: Map<String, JsonElement> = emptyMap()
)
