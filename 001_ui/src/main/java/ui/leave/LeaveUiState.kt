/*
 * Holds the leave screen's immutable state: loaded items, the viewer's role and identity, filter
 * inputs, people pick lists, an optional open form and the ids being sent. The shown list
 * recomputes on every read, so a copy that changes query, status or who refilters it.
 */
package ui.leave

import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import kotlinx.datetime.LocalDate
import ui.leave.model.LeaveItem
import utils.newLocalDate

/**
 * A new instance starts as loading, with today set when it is built; copy keeps that date. A null
 * status or who lets every item through, and the query is trimmed and matched without case, so "
 * ann " keeps "Joanna".
 */
data class LeaveUiState(
    val leaves: List<LeaveItem> = emptyList(),
    val reviewableStudentIds: Set<Int> = emptySet(),
    val isAdmin: Boolean = false,
    val myStaffId: Int? = null,
    val isStudent: Boolean = false,
    val mySubjectType: LeaveSubjectType = LeaveSubjectType.STAFF,
    val mySubjectId: Int? = null,
    val myName: String = "",

    val query: String = "",
    val status: LeaveStatus? = null,
    val who: LeaveSubjectType? = null,

    val staffOptions: List<LeavePerson> = emptyList(),
    val studentOptions: List<LeavePerson> = emptyList(),

    val form: LeaveForm? = null,
    val sending: Set<Int> = emptySet(),
    val today: LocalDate = newLocalDate(),
    val isLoading: Boolean = true,
) {
    /** Leaves after search + status/subject filters, in their original order. */
    val shown: List<LeaveItem>
        get() = leaves.filter { item ->
            val l = item.leave
            (status == null || l.status == status) &&
                (who == null || l.subjectType == who) &&
                (query.isBlank() || item.subjectName.contains(query.trim(), ignoreCase = true))
        }
}
