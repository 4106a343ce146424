/*
 * Adds one corner tile per staff attendance row to a lazy grid and wires each tile's taps to the
 * interactor. The status shown comes from StaffDraft.effective, given the row and the UI state's
 * draft, so draft changes appear on the tile. Corner taps are mapped to a status through
 * StaffDraft.cornerStatus and passed to cornerTap. Center taps, and secondary clicks when
 * rightClick is set, open the staff sheet.
 */
package ui.attendance.staff

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import ui.attendance.CornerName
import ui.attendance.CornerSet
import ui.attendance.CornerTile
import ui.attendance.secondaryClick
import ui.staff.attendance.model.StaffAttendanceUiItem
import ui.staff.attendance.model.getGenderEnum
import ui.theme.LorrizaAppTheme

/**
 * One quad-corner tile per staff member. Corner taps mark the corner's status, a center tap
 * (or a secondary click when [rightClick] is set) opens the staff member's sheet.
 */
internal fun LazyGridScope.cornerGridItems(
    items: List<StaffAttendanceUiItem>,
    uiState: StaffAttendanceUiState,
    rightClick: Boolean,
    interActor: StaffAttendanceInterActor,
    labels: Map<Int, String>
) {
    // An empty list adds no grid items.
    items(items) { s ->
        val status = StaffDraft.effective(s, uiState.draft)
        // In highlight, && binds tighter than ||, so an edited row is highlighted even when it has
        // no draft entry.
        CornerTile(
            staffId = s.staffId,
            pic = s.pic,
            gender = s.getGenderEnum(),
            status = status.onTile(),
            // Drafted over an existing status, or locally edited.
            highlight = s.staffId in uiState.draft && s.status != null || StaffDraft.edited(s, uiState.edits),
            attended = false,
            canEdit = uiState.canEdit,
            set = CornerSet.Staff,
            gridModifier = if (rightClick) Modifier.secondaryClick { interActor.openSheet(s) } else Modifier,
            onCornerClick = { c -> interActor.cornerTap(s, StaffDraft.cornerStatus(c)) },
            onCenterClick = { interActor.openSheet(s) },
            topStart = { CornerName(s.name.trim(), labels[s.staffId] ?: s.name.trim(), status.onTile()) },
            topEnd = {
                s.checkInTime?.let { t ->
                    Text(
                        timeOf(t),
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        color = LorrizaAppTheme.colors.textColorLight,
                        maxLines = 1
                    )
                }
            }
        )
    }
}
