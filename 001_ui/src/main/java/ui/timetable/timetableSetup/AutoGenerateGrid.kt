/*
 * Upserts a batch of timetable slots one after another through the view model's repository, then
 * reports the outcome both as a tracked event and as a localized toast. The count of failed
 * emissions decides the event name, the message and the toast type.
 */
package ui.timetable.timetableSetup

import data.domain.model.TimetableSlot
import data.network.Status
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_generated_slots
import lorriza.composeapp.generated.resources.academics_generated_slots_partial

/**
 * Upserts every slot in [slotsToCreate], counts the failed results, tracks the outcome and
 * shows a summary toast.
 */
internal suspend fun TimetableSetupViewModel.autoGenerateGrid(slotsToCreate: List<TimetableSlot>) {
    var failCount = 0
    // collect suspends until each slot's flow completes, so the upserts run strictly in sequence.
    slotsToCreate.forEach { slot ->
        timetableRepository.upsertSlot(slot).collect { if (it.status == Status.FAILURE) failCount++ }
    }

    if (failCount == 0) {
        track("ui2_timetable_autogen_done", slotsToCreate.size.toString())
    } else {
        track("ui2_timetable_autogen_failed", failCount.toString())
    }

    val msg = if (failCount == 0) {
        getString(Res.string.academics_generated_slots, slotsToCreate.size.toString())
    } else {
        // Example: 10 slots with 3 failures gives the partial message with 7 and 10, shown as an
        // error toast.
        getString(
            Res.string.academics_generated_slots_partial,
            (slotsToCreate.size - failCount).toString(),
            slotsToCreate.size.toString()
        )
    }
    Toast.show(ToastData(msg, if (failCount > 0) ToastType.Error else ToastType.Success))
}
