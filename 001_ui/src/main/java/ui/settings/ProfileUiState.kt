/*
 * Holds the profile screen state as one immutable data class; because every property is a val, a
 * change means a new instance via copy().
 */
package ui.settings

import kotlinx.datetime.LocalDate

/**
 * With all defaults, ProfileUiState() is a valid empty state: text fields are empty,
 * closedStudents is zero, sheetOpen is false and other fields are null.
 */
data class ProfileUiState(
    val isOwner: Boolean = false,
    val name: String = "",
    val pic: String? = null,
    val role: String? = null,
    val instituteName: String = "",

    val phone: String? = null,
    val email: String? = null,
    val address: String? = null,
    val instituteCode: String = "",
    val since: LocalDate? = null,
    val planTill: LocalDate? = null,

    val maxStudents: Int? = null,
    val studentsInPlan: Int? = null,
    val closedStudents: Int = 0,
    val upi: String? = null,

    val staffId: Int? = null,
    val presentThisMonth: Int? = null,
    val earnedThisMonth: Double? = null,

    val sheetOpen: Boolean = false
)
