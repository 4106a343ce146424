/*
 * Deletes a series by id, waits for the first non-loading status, and shows an error toast unless
 * it succeeded.
 */
package ui.exam

import data.network.Status
import kotlinx.coroutines.flow.first
import platform.Toast
import platform.ToastData
import platform.ToastType

internal suspend fun deleteSeriesAction(viewModel: ExamsViewModel, id: Int) {
    viewModel.networkRepository.deleteExamSeries(id).first { it.status != Status.LOADING }
        .let { if (it.status != Status.SUCCESS) Toast.show(ToastData(it.message ?: "", ToastType.Error)) }
}
