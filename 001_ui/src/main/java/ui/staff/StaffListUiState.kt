/*
 * Holds the staff list screen's state; the defaults give an empty list with both permissions off.
 */
package ui.staff

import data.domain.useCaseModel.StaffListItem
import data.localDb.enumPackage.StaffAttendanceStatus
import ui.kit.MessageDraft

data class StaffListUiState(
    val staff: List<StaffListItem> = emptyList(),
    val today: Map<Int, StaffAttendanceStatus> = emptyMap(),
    val filter: StaffFilter = StaffFilter(),
    val message: MessageDraft? = null,
    val canAdd: Boolean = false,
    val canMark: Boolean = false,
    val isLoading: Boolean = true,
)
