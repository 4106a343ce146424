/*
 * Deletes the given timetable slots one at a time through the repository, then clears the
 * grid-clearing flag, logs an analytics event and shows a toast chosen by the failure count.
 */
package ui.timetable.timetableSetup

import data.network.Status
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_cleared_slots_partial
import lorriza.composeapp.generated.resources.academics_timetable_cleared

suspend fun TimetableSetupViewModel.confirmClearGrid(toDelete: List<Int>) {
    // Counts FAILURE emissions over all delete flows; each flow is fully collected before the next
    // slot begins.
    var ref = 0
    toDelete.forEach { slotId ->
        timetableRepository.deleteSlot(slotId).collect { ds ->
            if (ds.status == Status.FAILURE) ref++
        }
    }
    _uiState.update { it.copy(isClearingGrid = false) }
    val fail = ref
    if (fail == 0) {
        track("ui2_timetable_grid_clear_done")
    } else {
        track("ui2_timetable_grid_clear_failed", fail.toString())
    }
    // For example, 5 slots with 2 failures fills the partial message with "3" and "5".
    val doneMsg = if (fail != 0) {
        getString(Res.string.academics_cleared_slots_partial, (toDelete.size - fail).toString(), toDelete.size.toString())
    } else {
        getString(Res.string.academics_timetable_cleared)
    }
    Toast.show(ToastData(doneMsg, type = if (fail > 0) ToastType.Error else ToastType.Success))
}
