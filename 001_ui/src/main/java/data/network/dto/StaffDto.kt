/*
 * Describes a staff record exchanged as JSON, holding identity, contact, pay, employment dates,
 * status, password, a last-modified timestamp, free-form custom fields and paid-leave settings.
 */
package data.network.dto

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class StaffDto(
    var staffId: Int?,
    var name: String,
    var pic: String?,
    var mobile: String,
    var mobile2: String,
    var address: String?,
    var gender: Int,
    var position: String?,
    var salaryType: Int,
    var salary: Double,
    var startDate: String,
    var endDate: String?,
    var qualification: String?,
    var status: Int,
    var password: String,
    var lastModified: Long,
    var customFields: JsonElement? = null,

    @EncodeDefault
    var paidLeaveDays: Double? = null,

    @EncodeDefault
    var paidLeavePer: String? = null
)
