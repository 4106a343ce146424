/*
 * Serializable pair of admin and staff records, read from the JSON keys "adminUser" and "staff".
 */
package data.network

import data.network.dto.AdminDto
import data.network.dto.StaffDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StaffLoginData(
    @SerialName("adminUser")
    val admin: AdminDto,
    @SerialName("staff")
    val staff: StaffDto,
)
