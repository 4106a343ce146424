package ui.attendance

import data.domain.model.Staff
import utils.SharePref
import utils.User

/**
 * User-scoped corner-tap preferences, keyed with an `"<admin>_<staff>"` suffix:
 *  - [guideShown] — how many times the corner-tap guide has shown.
 *  - [savedDays] — the saved day keys.
 *  - [useList] — whether list mode is used instead of corners.
 */
object CornerPrefs {

    /** Scope prefix for staff preferences. */
    const val STAFF = "staff_"

    /**
     * A missing admin id, or a user who is not staff, becomes 0, so such users share one suffix.
     */
    private fun who(sharePref: SharePref): String =
        "${sharePref.adminId ?: 0}_${(sharePref.currentUser as? User.StaffUser)?.staff?.staffId ?: 0}"

    /**
     * Scope goes before the user suffix, e.g. STAFF with admin 3 and staff 7 gives
     * "att_corner_guide_staff_3_7".
     */
    fun guideShown(sharePref: SharePref, scope: String = ""): Int =
        sharePref.listView("att_corner_guide_$scope${who(sharePref)}")?.toIntOrNull() ?: 0

    fun setGuideShown(sharePref: SharePref, times: Int, scope: String = "") {
        sharePref.setListView("att_corner_guide_$scope${who(sharePref)}", times.toString())
    }

    /**
     * An empty stored string splits to one blank entry, which the filter drops.
     */
    fun savedDays(sharePref: SharePref): List<String> =
        sharePref.listView("att_corner_days_${who(sharePref)}")
            ?.split(',')?.filter { it.isNotBlank() } ?: emptyList()

    fun setSavedDays(sharePref: SharePref, days: List<String>) {
        sharePref.setListView("att_corner_days_${who(sharePref)}", days.joinToString(","))
    }

    fun useList(sharePref: SharePref, scope: String = ""): Boolean =
        AttendanceDraft.isListMode(sharePref.listView("att_mode_$scope${who(sharePref)}"))

    fun setUseList(sharePref: SharePref, list: Boolean, scope: String = "") {
        sharePref.setListView("att_mode_$scope${who(sharePref)}", if (list) "list" else "corners")
    }
}
