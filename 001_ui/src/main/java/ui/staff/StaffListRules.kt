/*
 * Filters staff items by a StaffFilter and today's attendance map, and derives role chips from
 * active staff; both functions hold no state, so callers can rerun them whenever the list or
 * filter changes.
 */
package ui.staff

import data.domain.useCaseModel.StaffListItem
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.StaffAttendanceStatus

/** Pure filtering for the staff list — status view + marked-today + role chip
 *  + name/role/digit search. */
object StaffListRules {
    fun shown(
        staff: List<StaffListItem>,
        today: Map<Int, StaffAttendanceStatus>,
        f: StaffFilter,
    ): List<StaffListItem> {
        val q = f.query.trim()
        // Digits come from the trimmed query, so "98-76" searches phones for "9876"; fewer than
        // three digits never match a phone.
        val digits = q.filter(Char::isDigit)
        return staff.filter { s ->
            val statusOk = if (f.showLeft) s.status != ActiveCloseStatus.Active
            else s.status == ActiveCloseStatus.Active
            // Any entry for the staff id in today's map counts as marked, whatever its status.
            val markOk = !f.notMarkedToday || !today.containsKey(s.staffId)
            // A null role never matches a chosen chip; the stored role is trimmed before the
            // case-insensitive compare.
            val roleOk = f.position == null || s.position?.trim().equals(f.position, true)
            val queryOk = q.isEmpty() ||
                s.name.contains(q, true) ||
                s.position?.contains(q, true) == true ||
                (digits.length >= 3 && (s.mobile.contains(digits) || s.mobile2.contains(digits)))
            statusOk && markOk && roleOk && queryOk
        }
    }

    /** Roles used by at least 2 active staff — the quick-filter chips, each in
     *  its first-seen spelling. */
    fun roles(staff: List<StaffListItem>): List<String> =
        staff
            .filter { it.status == ActiveCloseStatus.Active }
            .mapNotNull { it.position?.trim()?.takeIf { p -> p.isNotEmpty() } }
            .groupBy { it.lowercase() }
            .values
            .filter { it.size >= 2 }
            .map { it.first() }
            .sortedBy { it.lowercase() }
}
