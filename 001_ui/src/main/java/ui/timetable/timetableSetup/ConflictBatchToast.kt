/*
 * Shows an error toast saying the teacher is already booked, naming the conflicting batch.
 */
package ui.timetable.timetableSetup

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_another_batch
import lorriza.composeapp.generated.resources.academics_teacher_booked

/**
 * Only an exactly empty name triggers the fallback, so a name made only of spaces is shown
 * unchanged.
 */
internal suspend fun conflictBatchToast(conflictBatch: String) {
    // Fall back to a generic label when the conflicting batch has no name
    val batchName = conflictBatch.ifEmpty { getString(Res.string.academics_another_batch) }
    Toast.show(
        ToastData(
            message = getString(Res.string.academics_teacher_booked, batchName),
            type    = ToastType.Error,
        )
    )
}
