/*
 * Describes the JSON shape of a student record for kotlinx.serialization, with each property tied
 * to a key of the same name.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * With the default Json settings, every property without a default must be present in the input,
 * even nullable ones, or decoding fails. Only lastSeen and customFields may be left out, and
 * customFields holds any JSON value as an untyped tree.
 */
@Serializable
data class StudentDto(
    @SerialName("studentId")
    var studentId: Int?,
    @SerialName("pic")
    var pic: String?,
    @SerialName("name")
    var name: String,
    @SerialName("father")
    var father: String,
    @SerialName("mother")
    var mother: String?,
    @SerialName("dob")
    var dob: String?,
    @SerialName("gender")
    var gender: Int,
    @SerialName("mobileW")
    var mobileW: String,
    @SerialName("mobileT")
    var mobileT: String,
    @SerialName("address")
    var address: String?,
    @SerialName("aadharNumber")
    var aadharNumber: String?,
    @SerialName("caste")
    var caste: String?,
    @SerialName("schoolName")
    var schoolName: String?,
    @SerialName("rollNumber")
    var rollNumber: Int?,
    @SerialName("standard")
    var standard: String?,
    @SerialName("status")
    var status: Int,
    @SerialName("password")
    var password: String,
    @SerialName("lastModified")
    var lastModified: Long,
    @SerialName("lastSeen")
    var lastSeen: Long? = null,
    @SerialName("customFields")
    var customFields: JsonElement? = null
)
