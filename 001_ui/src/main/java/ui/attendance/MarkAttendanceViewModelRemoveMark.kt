/*
 * Deletes one attendance record by id, awaits the first non-loading result, clears the deleting
 * flag, and toasts only on failure.
 */
package ui.attendance

import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.att_delete_failed

suspend fun MarkAttendanceViewModel.removeMark(id: Int) {
    val result = networkRepository.deleteAttendance(id)
        .first { it.status != Status.LOADING }
    _uiState.update { it.copy(isDeleting = false) }
    // Success shows no toast; every other settled status is reported as a failed delete.
    if (result.status != Status.SUCCESS) {
        Toast.show(ToastData(getString(Res.string.att_delete_failed), ToastType.Error))
    }
}
