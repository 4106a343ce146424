/*
 * Turns a whats-new result into an unseen-version marker. On success it takes the entry with the
 * latest date and stores its version in UI state if that version differs from the last one seen in
 * preferences. Failures show an error toast and loading is ignored.
 */
package ui.studentApp.home

import data.network.DataState
import data.network.Status
import data.network.dto.WhatsNew
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.Toast
import platform.ToastData
import platform.ToastType
import utils.DateFormat
import utils.getDateFromString

internal class WhatsNewCollector(private val model: StudentHomeViewModel) : FlowCollector<DataState<List<WhatsNew>>> {
    override suspend fun emit(value: DataState<List<WhatsNew>>) {
        when (value.status) {
            Status.SUCCESS -> {
                value.data?.let { whatsNewList ->
                    val mostRecentVersion = whatsNewList
                        .maxByOrNull { it.date.getDateFromString(DateFormat.YYYY_MM_DD_SQL) }
                        ?.version

                    // A null, empty or already seen version leaves unseenWhatsNewVersion
                    // untouched.
                    if (!mostRecentVersion.isNullOrEmpty() && mostRecentVersion != model.sharePref.lastSeenWhatsNewVersion) {
                        model._uiState.update { it.copy(unseenWhatsNewVersion = mostRecentVersion) }
                    }
                }
            }
            Status.FAILURE -> Toast.show(
                ToastData(value.message ?: "An error occurred", ToastType.Error)
            )
            Status.LOADING -> {}
        }
    }
}
