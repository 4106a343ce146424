/*
 * Defines a serializable staff record that holds contact, employment, salary, leave and login
 * fields. Start and end dates are encoded as ISO-8601 date strings, and extra values are kept as
 * JSON elements keyed by name.
 */
package data.domain.model

import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender
import data.localDb.enumPackage.SalaryType
import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer as LocalDateSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only the last three properties have defaults, so decoding still succeeds when they are missing
 * from the input.
 */
@Serializable
data class Staff(
    var staffId:Int?,
    var name: String,
    var pic: String?,
    var mobile: String,
    var mobile2: String,
    var address: String?,
    var gender: Gender,
    var position: String?,
    var salaryType: SalaryType,
    var salary:Double,
    @Serializable(with = LocalDateSerializer::class)
    var startDate: LocalDate,
    @Serializable(with = LocalDateSerializer::class)
    var endDate: LocalDate?,
    var qualification: String?,
    var status: ActiveCloseStatus,
    var password:String,
    var lastModified: Long,
    var customFields: Map<String, JsonElement> = emptyMap(),
    var paidLeaveDays: Double? = null,
    var paidLeavePer: String? = null
)
