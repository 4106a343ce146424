/*
 * Handles each app version result. On success it copies the server's latest and minimum versions
 * and whats-new text into the home UI state, and lets sharePref decide from the installed
 * versionCode whether the update dialog shows. Failures show an error toast and loading is
 * ignored.
 */
package ui.studentApp.home

import data.network.AppVersion
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.versionCode

internal class AppVersionCollector(private val model: StudentHomeViewModel) : FlowCollector<DataState<AppVersion>> {
    override suspend fun emit(response: DataState<AppVersion>) {
        when (response.status) {
            Status.SUCCESS -> {
                // A success with null data leaves the UI state unchanged.
                response.data?.let { version ->
                    model._uiState.update {
                        it.copy(
                            showAppUpdateDialog = model.sharePref.shouldShowUpdateDialog(versionCode, version.latest, version.minimum),
                            minimumVersion = version.minimum,
                            latestVersion = version.latest,
                            whatsNew = version.whatsNew
                        )
                    }
                }
            }
            Status.FAILURE -> {
                Toast.show(ToastData(message = response.message ?: "An error occurred", type = ToastType.Error))
            }
            Status.LOADING -> {}
        }
    }
}
