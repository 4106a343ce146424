/*
 * Serializable record of one staff kiosk photo, with its action, source and capture time.
 */
package repository

import kotlinx.serialization.Serializable

@Serializable
data class StaffKioskPhoto(
    val staffId: Int,
    val action: String,
    val url: String? = null,
    val markedVia: String = "face",
    val takenAt: Long,
) {
    /**
     * Exact, case-sensitive match: every other action string yields false.
     */
    val isCheckIn: Boolean get() = action == "check_in"
}
