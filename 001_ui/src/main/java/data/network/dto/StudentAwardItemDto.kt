/*
 * Holds one student award; note and giver fields become null when absent.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class StudentAwardItemDto(
    val studentAwardId: Int,
    val awardedOn: String,
    val note: String? = null,
    val givenByStaffId: Int? = null,
    val givenByName: String? = null
)
