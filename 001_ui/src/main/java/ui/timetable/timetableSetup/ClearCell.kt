package ui.timetable.timetableSetup

import data.network.Status
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_could_not_clear_slot

/**
 * Clears a single timetable cell. A failed delete is tracked and shown as an error toast.
 */
internal suspend fun TimetableSetupViewModel.clearCell(slotId: Int) {
    // Each emitted failure is tracked and toasted, so several failures show several toasts.
    timetableRepository.deleteSlot(slotId).collect { result ->
        if (result.status == Status.FAILURE) {
            track("ui2_timetable_cell_clear_failed")
            val message =
                result.message ?: getString(Res.string.academics_could_not_clear_slot)
            Toast.show(ToastData(message, type = ToastType.Error))
        }
    }
}
