/*
 * Deletes the current exam container and reports the outcome: back navigation on success, an error
 * toast otherwise.
 */
package ui.exam

import data.network.Status
import kotlinx.coroutines.flow.first
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.something_went_wrong

internal suspend fun MarksViewModel.deleteExamContainerAndReport(backPress: () -> Unit) {
    // first suspends until a non-LOADING state arrives, then stops collecting; a flow that ends
    // without one throws NoSuchElementException.
    val result = networkRepository.deleteExamContainer(examContainerId)
        .first { it.status != Status.LOADING }
    when (result.status) {
        Status.SUCCESS -> backPress()
        else -> Toast.show(
            ToastData(
                result.message ?: getString(Res.string.something_went_wrong),
                ToastType.Error
            )
        )
    }
}
